package com.belribex.pins.ui.activity;

import static com.belribex.anycam.binding.BindingActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaFormat;
import android.os.Looper;
import android.provider.MediaStore;

import com.belribex.backend.Backend;
import com.belribex.pins.AppRatingPrefs;
import com.belribex.pins.CutpasteActivity;
import com.belribex.pins.EditLayer;
import com.belribex.pins.EventStatStorage;
import com.belribex.pins.MediaFileDirs;
import com.belribex.pins.MediaItem;
import com.belribex.pins.StatEvent;
import com.belribex.pins.PinsApplication;
import com.belribex.pins.SaveActivity;
import com.belribex.pins.VideoPlayer;
import com.belribex.pintu.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = PinsApplication.class)
public class VideoPreviewActivityTest {

    @After
    public void tearDown() {
        // the preferences singleton would keep this test's application for the next
        AppRatingPrefs.instance = null;
    }

    /**
     * The video poster editor's export opens the preview with the place in the gallery for the
     * video; the export button shows an unchanged poster's last video again (the host renders
     * none, so the test leaves one where the export puts it). The video plays in a loop; saving
     * copies it to that place, adds it to the gallery, records the poster's and the music's use
     * and goes on to the save screen.
     */
    @Test
    public void playsTheVideoAndSavesIt() throws Exception {
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication())
                .grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // poster 301's music, calm.wav, kept on the device under its md5 and read as 30 s of sound
        String music = MediaFileDirs.getMusicDir(org.robolectric.RuntimeEnvironment.getApplication()) + "/"
                + Backend.md5(Files.readAllBytes(Paths.get("stubs/backend/data/files/calm.wav")));
        MediaFormat sound = MediaFormat.createAudioFormat("audio/raw", 8000, 1);
        sound.setLong(MediaFormat.KEY_DURATION, 30000000L);
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(music), sound, new byte[16000]);
        ArrayList<MediaItem> media = new ArrayList<>();
        media.add(new MediaItem(1, EditImg4VideoActivityTest.picture("photo", 64, 48).getPath(), 1000L, false, 0L));
        final CutpasteActivity editor = EditImg4VideoActivityTest.videoPosterEditor(media).get();
        editor.exportButton.performClick();
        waitFor(() -> editor.exportButton.isEnabled());
        File rendered = new File(MediaFileDirs.getCompoundDir(editor), "compound_video.mp4");
        FileOutputStream out = new FileOutputStream(rendered);
        out.write(new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});
        out.close();
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(rendered.getPath()), new ShadowMediaPlayer.MediaInfo(4000, 0));
        editor.exportButton.performClick();
        Intent intent = shadowOf(editor).getNextStartedActivity();
        File saved = new File(((EditLayer) intent.getParcelableExtra("videoData")).text);

        VideoPreviewActivity activity = Robolectric.buildActivity(VideoPreviewActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        assertEquals(VideoPlayer.PlayerState.STARTED, activity.videoPlayer.state);
        assertEquals(VideoPlayer.PlayMode.ALL_REPEAT, activity.videoPlayer.playMode);

        activity.findViewById(R.id.ez).performClick();
        for (int i = 0; i < 50 && shadowOf(activity).peekNextStartedActivity() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(saved.isFile());
        Cursor gallery = activity.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                null, MediaStore.MediaColumns.DISPLAY_NAME + "=?", new String[]{saved.getName()}, null);
        assertEquals(1, gallery.getCount());
        gallery.close();
        List<String> events = new ArrayList<>();
        for (StatEvent event : EventStatStorage.loadEvents(activity)) {
            events.add(event.getEvent() + " " + event.getSource());
        }
        assertEquals(Arrays.asList("731 301", "734 1"), events);
        assertEquals(SaveActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
