package com.belribex.pins;

/**
 * The media editor's callback: its expand toggle moves the activity's bottom panel.
 */
public class MarginLayoutListener implements MediaEditFragment.EditCallback {
    public final CutpasteActivity activity;

    public MarginLayoutListener(CutpasteActivity activity) {
        this.activity = activity;
    }
}
