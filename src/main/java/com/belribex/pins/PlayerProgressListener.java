package com.belribex.pins;

/**
 * Loops the music panel's player over the music's clip: once the position passes the clip end it
 * goes back to the clip start.
 */
public class PlayerProgressListener implements VideoPlayer.ProgressListener {
    public final CropMusicFragment owner;

    public PlayerProgressListener(CropMusicFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onProgress(int position, int duration) {
        EditMusicInfo music = owner.music;
        if (music == null || owner.player == null) {
            return;
        }
        long start = music.getStartClipTime();
        if (position >= (start + music.getClipDuration()) / 1000) {
            owner.player.seekTo2((int) (start / 1000));
        }
    }
}
