/*
 * Robolectric tests for NewVideoEditActivity, the clip-trimming screen, which receives clips in
 * "intentExtraMedia" and builds one MediaPreviewFragment page per clip. screen, and the last test
 * by hand, create the activity and give each page a FrameExtractor whose track info says 1280 x
 * 720 and the clip's length, before the pages start. Ranges are set through the range view's
 * progress and then applied with onRangeDragging. Next and Back hand the trimmed clips on, and one
 * test follows them into CutpasteActivity's export.
 */
package com.belribex.pins;

import static com.belribex.anycam.binding.BindingActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;

import com.belribex.pins.widget.videoFrame.VideoWidgetView;
import com.belribex.pintu.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = PinsApplication.class)
public class NewVideoEditActivityTest {

    /** The screen for the given clips (real files), each read as a 1280 x 720 video of its length. */
    static ActivityController<NewVideoEditActivity> screen(DataBean.PosterBean poster, MediaItem... clips) throws java.io.IOException {
        ArrayList<MediaItem> list = new ArrayList<>();
        for (MediaItem clip : clips) {
            // The screen drops clips whose files are gone, so each clip gets a real temporary
            // file.
            java.io.File file = java.io.File.createTempFile("clip", ".mp4");
            file.deleteOnExit();
            clip.setPath(file.getPath());
            list.add(clip);
        }
        Intent intent = new Intent().putParcelableArrayListExtra("intentExtraMedia", list).putExtra("intentExtraPoster", (android.os.Parcelable) poster);
        // Only created, so the pages exist but have not started reading their clips.
        ActivityController<NewVideoEditActivity> controller = Robolectric.buildActivity(NewVideoEditActivity.class, intent).create();
        for (int i = 0; i < clips.length; i++) {
            // Durations are given in milliseconds, so 30000 becomes 30,000,000 µs here.
            readAsVideo((MediaPreviewFragment) controller.get().fragments.get(i), list.get(i).getPath(), clips[i].getDuration() * 1000L);
        }
        // Starting after readAsVideo lets each page read the length and size just set.
        controller.start().resume().visible();
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    /** The page's clip file, as the frame extractor reads it: a 1280 x 720 video of durationUs. */
    public static void readAsVideo(MediaPreviewFragment page, String path, long durationUs) {
        // Replaces the page's reader; the track info is set by hand rather than read from the
        // empty file.
        page.retriever = new FrameExtractor(path);
        page.retriever.info = new VideoDecoder.TrackInfo();
        page.retriever.info.durationUs = durationUs;
        page.retriever.info.width = 1280;
        page.retriever.info.height = 720;
    }

    /**
     * A clip's range is at least 1 s and at most the least of its layer, its track and 180 s, and
     * starts at that most; every page shows the project's length, the longest clip but 10 s at least.
     */
    @Test
    public void rangeLimitsAndTheProjectLength() throws java.io.IOException {
        MediaItem layered = new MediaItem(1, "", 1000L, true, 30000L);
        // The layer is 20 s, shorter than the 30 s track, so it caps the range.
        layered.setLayerDuration(20000000L);
        MediaItem longClip = new MediaItem(2, "", 1000L, true, 200000L);
        MediaItem shortClip = new MediaItem(3, "", 1000L, true, 4000L);
        NewVideoEditActivity activity = screen(null, layered, longClip, shortClip).get();

        // Each row holds the range length and the track length in µs: 20 s of 30 s (layer), 180 s
        // of 200 s (the 180 s cap), 4 s of 4 s (track).
        long[][] expected = {{20000000L, 30000000L}, {180000000L, 200000000L}, {4000000L, 4000000L}};
        for (int i = 0; i < 3; i++) {
            MediaPreviewFragment page = (MediaPreviewFragment) activity.fragments.get(i);
            VideoWidgetView.Range range = page.videoWidget.ranges.get("");
            assertEquals(expected[i][0], page.clipDurationUsec);
            assertEquals(expected[i][0], page.maxClipUsec);
            // Range progress is a fraction of the track, so the 1 s minimum for the layered clip
            // is 1,000,000 / 30,000,000, about 0.033.
            assertEquals(1000000.0 / expected[i][1], range.rangeView.minRange, 1e-6);
            // The maximum is the allowed length over the track's, e.g. 20 / 30, about 0.667.
            assertEquals((double) expected[i][0] / expected[i][1], range.rangeView.maxRange, 1e-6);
            // The project's length is the longest range, 180 s, shown on every page.
            assertEquals(activity.getString(R.string.av, 180), page.currentTimeText.getText().toString());
        }

        NewVideoEditActivity shortOnes = screen(null, new MediaItem(4, "", 1000L, true, 4000L), new MediaItem(5, "", 1000L, true, 6000L)).get();
        MediaPreviewFragment page = (MediaPreviewFragment) shortOnes.fragments.get(0);
        // The longest clip here is 6 s, below the 10 s floor, so 10 is shown.
        assertEquals(shortOnes.getString(R.string.av, 10), page.currentTimeText.getText().toString());
    }

    /**
     * Next hands the trimmed clips, in microseconds, and the poster to the editor as a video poster;
     * the editor's export reads the clip's pictures across its trimmed range, one a second (the
     * host's decoder reads no frame, so the clip's frame reader here hands out blank ones).
     */
    @Test
    public void nextOpensTheVideoPosterEditor() throws Exception {
        DataBean.PosterBean poster = new DataBean.PosterBean();
        poster.setId("301");
        poster.setVideoPoster(true);
        NewVideoEditActivity activity = screen(poster, new MediaItem(1, "", 1000L, true, 30000L)).get();
        MediaPreviewFragment page = (MediaPreviewFragment) activity.fragments.get(0);
        VideoWidgetView.Range range = page.videoWidget.ranges.get("");
        // On a 30 s track, 0.5 to 0.8 gives a start of 15 s and a length of 9 s.
        range.rangeView.setStartProgress(0.5f);
        range.rangeView.setEndProgress(0.8f);
        VideoWidgetView.onRangeDragging(page.videoWidget, range, 2);

        activity.findViewById(R.id.l2).performClick();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(CutpasteActivity.class.getName(), next.getComponent().getClassName());
        // The editor is opened in layout type 3.
        assertEquals(3, next.getIntExtra("layoutType", 0));
        assertEquals("301", ((DataBean.PosterBean) next.getParcelableExtra("poster")).getId());
        ArrayList<MediaItem> clips = next.getParcelableArrayListExtra("mediaList");
        assertEquals(15000000L, clips.get(0).getClipStartUsec());
        assertEquals(9000000L, clips.get(0).getClipDurationUsec());

        final CutpasteActivity editor = Robolectric.buildActivity(CutpasteActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        final List<Long> read = Collections.synchronizedList(new ArrayList<Long>());
        String path = clips.get(0).getPath();
        // Records each time asked for and returns a blank frame for the clip's path.
        editor.posterPreviewFragment.extractors.put(path, new FrameExtractor(path) {
            @Override
            public Bitmap getFrameAt(long time) {
                read.add(time);
                return Bitmap.createBitmap(16, 9, Bitmap.Config.ARGB_8888);
            }
        });
        editor.exportButton.performClick();
        // The export is over when the button is enabled again.
        waitFor(() -> editor.exportButton.isEnabled());
        // One frame a second from the 15 s start over the 9 s range: nine reads, 15 s through 23
        // s.
        assertEquals(Arrays.asList(15000000L, 16000000L, 17000000L, 18000000L, 19000000L, 20000000L, 21000000L, 22000000L, 23000000L), read);
    }

    /**
     * Dragging a clip's range sets the clip's start and length (shown in whole seconds); leaving the
     * screen hands the trimmed clips back.
     */
    @Test
    public void theRangeTrimsTheClipAndTheListGoesBack() throws java.io.IOException {
        // The screen drops clips whose files are gone, so the clip is a real file.
        java.io.File file = java.io.File.createTempFile("clip", ".mp4");
        file.deleteOnExit();
        String path = file.getPath();
        ArrayList<MediaItem> clips = new ArrayList<>();
        clips.add(new MediaItem(1, path, 1000L, true, 30000L));
        Intent intent = new Intent().putParcelableArrayListExtra("intentExtraMedia", clips);
        ActivityController<NewVideoEditActivity> controller = Robolectric.buildActivity(NewVideoEditActivity.class, intent).create();
        NewVideoEditActivity activity = controller.get();
        MediaPreviewFragment page = (MediaPreviewFragment) activity.fragments.get(0);
        // Set before start, as in screen.
        readAsVideo(page, path, 30000000L);
        controller.start().resume().visible();
        shadowOf(Looper.getMainLooper()).idle();

        // Before any drag, the range covers the whole 30 s clip.
        assertEquals(0L, page.clipStartUsec);
        assertEquals(30000000L, page.clipDurationUsec);

        VideoWidgetView.Range range = page.videoWidget.ranges.get("");
        // On a 30 s track, 0.25 to 0.75 gives a start of 7.5 s and a length of 0.5 × 30 = 15 s.
        range.rangeView.setStartProgress(0.25f);
        range.rangeView.setEndProgress(0.75f);
        VideoWidgetView.onRangeDragging(page.videoWidget, range, 3);

        assertEquals(7500000L, page.clipStartUsec);
        assertEquals(15000000L, page.clipDurationUsec);
        // The shown length is in whole seconds, here 15.
        assertEquals(activity.getString(R.string.as, 15), page.durationText.getText().toString());

        activity.onBackPressed();
        ShadowActivity shadow = shadowOf(activity);
        // Back sets a result carrying the trimmed list under the same key it arrived under.
        ArrayList<MediaItem> back = shadow.getResultIntent().getParcelableArrayListExtra("intentExtraMedia");
        assertEquals(7500000L, back.get(0).getClipStartUsec());
        assertEquals(15000000L, back.get(0).getClipDurationUsec());
    }
}
