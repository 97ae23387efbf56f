/*
 * Opens the video editor on a temporary one-byte file that ShadowMediaExtractor reports as a 40 s,
 * 1280x720 AVC track. It checks the label of the first cut, then checks what the R.id.j2 button
 * hands on to CutpasteActivity.
 */
package com.belribex.pins;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaFormat;
import android.os.Parcelable;
import android.widget.TextView;

import com.belribex.pintu.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class VideoEditActivityTest {

    /**
     * A 40 s video opens with a first cut of 15 s, and the cut goes on to the editor with the
     * poster as a one-clip list.
     */
    @Test
    public void opensWithAFifteenSecondCutAndPassesItOn() throws Exception {
        File file = File.createTempFile("clip", ".mp4");
        file.deleteOnExit();
        // The file only has to exist at this path. Its duration comes from the format registered
        // with ShadowMediaExtractor, not from its single byte.
        Files.write(file.toPath(), new byte[1]);
        MediaFormat format = MediaFormat.createVideoFormat("video/avc", 1280, 720);
        // 40000000 microseconds is 40 s. From that the activity starts with a 15 s cut, shown as
        // "00:15" and passed on as 15000000 µs from start 0.
        format.setLong(MediaFormat.KEY_DURATION, 40000000L);
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(file.getPath()), format, new byte[1]);
        DataBean.PosterBean poster = new DataBean.PosterBean();
        poster.setId("7");

        // The poster is cast to Parcelable to select that putExtra overload, so its id 7 can be
        // read back from the next intent.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoEditActivity.class)
                .putExtra("video", new MediaItem(1, file.getPath(), 1000L, true, 40000L))
                .putExtra("poster", (Parcelable) poster);
        VideoEditActivity activity = Robolectric.buildActivity(VideoEditActivity.class, intent).setup().get();
        assertEquals("00:15", ((TextView) activity.findViewById(R.id.jc)).getText().toString());

        activity.findViewById(R.id.j2).performClick();
        // The started intent must carry a mediaList holding exactly one clip, plus the same
        // poster.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(CutpasteActivity.class.getName(), next.getComponent().getClassName());
        ArrayList<MediaItem> clips = next.getParcelableArrayListExtra("mediaList");
        assertEquals(1, clips.size());
        assertEquals(0L, clips.get(0).getClipStartUsec());
        assertEquals(15000000L, clips.get(0).getClipDurationUsec());
        assertEquals("7", ((DataBean.PosterBean) next.getParcelableExtra("poster")).getId());
    }
}
