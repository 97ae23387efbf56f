/*
 * When the player is ready and a music clip is set, seeks to the clip's start and starts playback.
 */
package com.belribex.pins;

public class TimelineSeekCallback implements VideoPlayer.ReadyListener {
    public final CropMusicFragment owner;

    public TimelineSeekCallback(CropMusicFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void onReady() {
        if (this.owner.music != null) {
            // The int cast applies before the division, which truncates: a start of 2500 seeks to
            // 2.
            this.owner.player.seekTo2((int) this.owner.music.getStartClipTime() / 1000);
            this.owner.player.start2();
        }
    }
}
