/*
 * Loads the videos of the target fragment once the permission is granted; a denial does nothing.
 */
package com.belribex.pins;

public class ForwardingListener implements PermissionRequestDialog.PermissionCallback {
    public final VideoPickerFragment target;

    public ForwardingListener(VideoPickerFragment target) {
        this.target = target;
    }

    @Override
    public void onGranted() {
        VideoPickerFragment.loadVideos(target);
    }

    @Override
    public void onDenied() {

    }
}
