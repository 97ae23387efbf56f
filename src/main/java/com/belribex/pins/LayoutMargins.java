/*
 * Plain holder of layout values (margins, size, gravity, padding, offsets, flags) with no behavior
 * of its own.
 */
package com.belribex.pins;

public class LayoutMargins {

    public int[] offsets;
    public int topMargin;
    public int bottomMargin;
    public int gravity;
    public boolean enabled;
    public int padding;
    public boolean visible;
    public int width;
    public int height;
    public int leftMargin;
    public int rightMargin;

}
