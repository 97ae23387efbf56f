package com.belribex.pins.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.provider.MediaStore;

import com.belribex.pins.EditLayer;
import com.belribex.pins.EditMusicInfo;
import com.belribex.pins.EventStatStorage;
import com.belribex.pins.StatEvent;
import com.belribex.pins.PinsApplication;
import com.belribex.pins.SaveActivity;
import com.belribex.pins.VideoPlayer;
import com.belribex.pintu.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = PinsApplication.class)
public class VideoPreviewActivityTest {

    /**
     * The rendered video plays in a loop; saving copies it to the project's output path, adds it
     * to the gallery, records the poster's and the music's use and goes on to the save screen.
     */
    @Test
    public void playsTheVideoAndSavesIt() throws Exception {
        File rendered = File.createTempFile("compound_video", ".mp4");
        rendered.deleteOnExit();
        FileOutputStream out = new FileOutputStream(rendered);
        out.write(new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});
        out.close();
        File saved = new File(rendered.getParentFile(), "saved_" + rendered.getName());
        saved.deleteOnExit();
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(rendered.getPath()), new ShadowMediaPlayer.MediaInfo(4000, 0));
        EditLayer project = new EditLayer();
        project.setText(saved.getPath());
        project.effect = new EditMusicInfo();
        project.effect.setMusicId("2");
        Intent intent = new Intent().putExtra("filePath", rendered.getPath()).putExtra("videoData", project)
                .putExtra("poster", "/sdcard/poster_video/2_301_0123456789abcdef0123456789abcdef.wf");
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication())
                .grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);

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
        assertEquals(Arrays.asList("731 301", "734 2"), events);
        assertEquals(SaveActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
