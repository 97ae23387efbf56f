package com.belribex.pins;

/**
 * The music list's listener: a picked piece of music opens the volume and trim panel for it, and
 * the next export renders again.
 */
public class TextOverlayListener implements MusicFragment.OnMusicSelectListener {
    public final CutpasteActivity activity;

    public TextOverlayListener(CutpasteActivity activity) {
        this.activity = activity;
    }

    public void onMusicSelected(MusicList.MusicItem music) {
        activity.needsReload = true;
        activity.showMusicVolumeFor(true, music);
    }
}
