package com.belribex.pins.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;

import com.belribex.pins.EditLayer;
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

@RunWith(RobolectricTestRunner.class)
@Config(application = PinsApplication.class)
public class VideoPreviewActivityTest {

    /**
     * The rendered video plays in a loop; saving copies it to the project's output path and goes
     * on to the save screen.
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
        Intent intent = new Intent().putExtra("filePath", rendered.getPath()).putExtra("videoData", project);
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
        assertEquals(SaveActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
