/*
 * On a click, copies the trim view's clip start and duration and the volume seek bar's position
 * into the editor's music object, then tells the editor's trim and volume listeners. Each step is
 * skipped when its target is null.
 */
package com.belribex.pins;

import android.view.View;

public class ClipEditClickListener implements View.OnClickListener{
   public final CropMusicFragment editor;

    public ClipEditClickListener(CropMusicFragment editor) {
        this.editor = editor;
    }

    @Override
    public void onClick(View v) {
        long startTime = editor.trimView.getStartClipTime();
        long duration = editor.trimView.getClipDuration();

        if (editor.editLayer != null) {
            editor.editLayer.effect = editor.music;
        }
        if (editor.music != null) {
            editor.music.setStartClipTime(startTime);
            editor.music.setClipDuration(duration);
            editor.music.setAlreadyEdit(true);
        }
        if (editor.trimListener != null) {
            // The listener is still called when music is null, and then it receives null.
            editor.trimListener.onClipChanged(editor.music, duration);
        }

        // Volume is the bar's fraction of its maximum: progress 30 of max 100 gives 0.3. The float
        // cast comes before the division, so it does not truncate to 0.
        float volume = (float) editor.volumeSeekBar.getProgress() / editor.volumeSeekBar.getMax();
        if (editor.music != null) {
            editor.music.setVolume(volume);
        }
        if (editor.volumeListener != null) {
            editor.volumeListener.onVolumeChanged(editor.music, volume);
        }
    }
}
