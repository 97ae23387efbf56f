/*
 * Copies the activity's file to the path in its video data text. Then, on the UI thread, it
 * dismisses the loading dialog, saves that path through the image saver, and calls the activity's
 * saveAndFinish.
 */
package com.belribex.pins;

import com.belribex.pins.ui.activity.VideoPreviewActivity;

public class VideoPreviewLoader implements Runnable {
    public final VideoPreviewActivity activity;

    public VideoPreviewLoader(VideoPreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        FileNames.copy(this.activity.filePath, this.activity.videoData.text);
        // The dialog and activity calls are posted to the UI thread, since this runnable may run
        // elsewhere.
        this.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.dismissLoadingDialog();
                ImageSaver.save(activity, activity.videoData.text);
                VideoPreviewLoader.this.activity.saveAndFinish();
            }
        });
    }
}
