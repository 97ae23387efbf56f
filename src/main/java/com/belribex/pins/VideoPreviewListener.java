/*
 * Handles the permission dialog's result for the video preview screen.
 */
package com.belribex.pins;

import com.belribex.pins.ui.activity.VideoPreviewActivity;

import java.io.File;

public class VideoPreviewListener implements PermissionRequestDialog.PermissionCallback
{
    public final VideoPreviewActivity activity;
    public VideoPreviewListener(VideoPreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGranted()
    {
        // Nothing happens unless both a path and video data are set. An existing file at
        // videoData.text is saved straight away; otherwise a loading dialog is shown and
        // VideoPreviewLoader runs on a new thread.
        if(!(this.activity.filePath == null || this.activity.videoData == null)){
            this.activity.controlsView.setEnabled(false);
            if(new File(this.activity.videoData.text).exists()){
                this.activity.saveAndFinish();
            }else{
                this.activity.showLoadingDialog(false);
                new Thread(new VideoPreviewLoader(this.activity)).start();
            }
        }
    }

    @Override
    public void onDenied()
    {

    }

}
