package com.belribex.pins;

public class ViewInsets
{

    public int left = 0;
    public int right = 0;
    /**
     * Integer.MIN_VALUE marks a relative inset as unset.
     */
    public int start = Integer.MIN_VALUE;
    public int end = Integer.MIN_VALUE;
    public int top = 0;
    public int bottom = 0;
    public boolean rtl = false;
    public boolean hasRelative = false;

    /**
     * Stores the relative start/end insets and copies the given ones to
     * left/right according to the layout direction.
     *
     * @param start The relative starting inset
     * @param end   The relative ending inset
     */
    public void setRelativeInsets(int start, int end)
    {
        this.start = start;
        this.end = end;
        hasRelative = true;
        // rtl must be set before this call, because changing it later does not remap. In RTL the
        // end inset goes to left and the start to right. An unset side keeps its previous left or
        // right value.
        if (rtl)
        {
            if (end != Integer.MIN_VALUE) left = end;
            if (start != Integer.MIN_VALUE) right = start;
        }
        else
        {
            if (start != Integer.MIN_VALUE) left = start;
            if (end != Integer.MIN_VALUE) right = end;
        }
    }


}
