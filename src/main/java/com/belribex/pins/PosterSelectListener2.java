package com.belribex.pins;

/**
 * The poster preview's listener: any change to the poster makes the next export render again.
 */
public class PosterSelectListener2 implements ExportController.SelectListener {
    public final CutpasteActivity activity;

    public PosterSelectListener2(CutpasteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChanged() {
        activity.needsReload = true;
    }
}
