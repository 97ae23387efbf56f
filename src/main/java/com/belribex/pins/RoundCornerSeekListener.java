/*
 * Applies seek bar progress as a corner rounding amount. It passes the raw value to the canvas
 * fragment's ratio setter and converts it to a pixel radius for each image view in the margin
 * fragment. Both fragments are looked up through the host's callback on every change.
 */
package com.belribex.pins;

import android.widget.SeekBar;

import com.belribex.pins.widget.RoundImageView;

public class RoundCornerSeekListener
implements SeekBar.OnSeekBarChangeListener
{
    public final AdjustFragment host;

    public RoundCornerSeekListener(AdjustFragment f)
    {
        host = f;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int i, boolean fromUser)
    {
        // Changes are ignored until the host has a callback. When it has one, it must be a
        // CutpasteSeekHandler, or the cast fails. Changes made in code and by the user are both
        // handled.
        if (host.callback != null)
        {
            float progress = i;
            CutpasteActivity activity = ((CutpasteActivity.CutpasteSeekHandler) host.callback).activity;
            // Either fragment may be null, and each is updated on its own.
            if (activity.canvasFragment != null)
                activity.canvasFragment.setCornerRadiusRatio(progress);
            if (activity.marginFragment != null)
            {
                // progress is a percentage of half the shorter side
                for (int j = 0; j < activity.marginFragment.imageViews.size(); j++)
                {
                    RoundImageView view = activity.marginFragment.imageViews.get(j);
                    float width = view.getWidth();
                    float height = view.getHeight();
                    // For a 200x100 view at progress 50, the result is 100 / 2 * 0.5 = 25. Square
                    // views take the width branch, which gives the same value.
                    view.setRoundCornerRadius(width > height ? height / 2.0F * (progress / 100.0F) : progress / 100.0F * (width / 2.0F));
                }
            }
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar)
    {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar)
    {

    }
}
