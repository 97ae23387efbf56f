/*
 * Runs off the UI thread: saves the video to the gallery, then returns to the UI thread, where the
 * loading dialog is dismissed and the share button re-enabled in either outcome. A failure shows a
 * toast; a success stores the saved path in the project data and opens the save screen.
 */
package com.belribex.pins;

/**
 * Saves an already rendered poster video (compound_video.mp4) to the gallery off the UI thread
 * and opens the save screen with it.
 */
public class ComposeVideoTask implements Runnable {
    public final CutpasteActivity activity;
    public final String videoPath;

    public ComposeVideoTask(CutpasteActivity activity, String videoPath) {
        this.activity = activity;
        this.videoPath = videoPath;
    }

    @Override
    public void run() {
        String saved;
        try {
            saved = ExportController.saveToGallery(activity, videoPath);
        } catch (java.io.IOException e) {
            // A failed save becomes null, which takes the toast path below.
            saved = null;
        }
        // Copied into a final local so the UI-thread Runnable can capture it.
        final String output = saved;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.dismissLoadingDialog();
                activity.shareButton.setEnabled(true);
                if (output == null) {
                    activity.showToastResource(com.belribex.pintu.R.string.ge);
                    return;
                }
                // Set before launching so the project data passed on already holds the saved path.
                activity.getProjectData().setText(output);
                SaveActivity.launch(activity, output, true, activity.getProjectData());
            }
        });
    }
}
