/*
 * Permission result handler for a StickerCanvasFragment: granting starts the fragment's location
 * request, while denying saves "UNKNOWN" as the location and switches the current watermark mode
 * off when it counts as a watermark mode.
 */
package com.belribex.pins;

public class CardViewDismissListener implements PermissionRequestDialog.PermissionCallback {
    public final StickerCanvasFragment fragment;

    public CardViewDismissListener(StickerCanvasFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onGranted() {
        this.fragment.requestLocation();
    }

    @Override
    public void onDenied() {
        AppRatingPrefs.getInstance(this.fragment.getActivity()).setLocation("UNKNOWN");
        if (this.fragment.isWatermarkMode(this.fragment.watermarkMode)) {
            this.fragment.setWatermarkMode(this.fragment.watermarkMode, false);
        }
    }
}
