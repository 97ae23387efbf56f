package com.belribex.pins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.os.Bundle;
import android.widget.FrameLayout;

import com.belribex.pintu.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class CropMusicFragmentTest {

    /** The editor that holds the music panel (a plain screen here). */
    public static class Host extends BaseActivity {
        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            FrameLayout root = new FrameLayout(this);
            root.setId(R.id.cr);
            setContentView(root);
        }

        @Override
        public void setLocale(Locale locale) {
        }
    }

    /**
     * Confirming the panel gives the music the clip chosen on the trimmer and the volume of the
     * slider, puts it in the project, and tells the editor both.
     */
    @Test
    public void confirmAppliesTheClipAndVolume() {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        CropMusicFragment panel = new CropMusicFragment();
        host.getSupportFragmentManager().beginTransaction().add(R.id.cr, panel).commitNow();
        final List<String> told = new ArrayList<>();
        panel.trimListener = new CropMusicFragment.MusicTrimListener() {
            @Override
            public void onClipChanged(EditMusicInfo music, long clipDuration) {
                told.add("clip " + clipDuration);
            }
        };
        panel.volumeListener = new CropMusicFragment.VolumeListener() {
            @Override
            public void onVolumeChanged(EditMusicInfo music, float volume) {
                told.add("volume " + volume);
            }
        };
        EditLayer project = new EditLayer();
        EditMusicInfo music = new EditMusicInfo();
        panel.editLayer = project;
        panel.music = music;
        // 60 s of music for a 15 s project, its clip starting at 20 s.
        panel.trimView.setRange(60000000L, 15000000L);
        panel.trimView.setStartClipTime(20000000L);
        panel.volumeSeekBar.setProgress(30);

        panel.confirmButton.performClick();

        assertSame(music, project.effect);
        assertEquals(20000000L, music.getStartClipTime());
        assertEquals(15000000L, music.getClipDuration());
        assertEquals(0.3f, music.getVolume(), 0.001f);
        assertEquals("[clip 15000000, volume 0.3]", told.toString());
    }
}
