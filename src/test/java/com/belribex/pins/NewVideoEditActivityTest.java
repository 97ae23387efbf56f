package com.belribex.pins;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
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

@RunWith(RobolectricTestRunner.class)
@Config(application = PinsApplication.class)
public class NewVideoEditActivityTest {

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
        // A 30 s 1280 x 720 video, as the frame extractor reads it from the file.
        page.retriever = new FrameExtractor(path);
        page.retriever.info = new VideoDecoder.TrackInfo();
        page.retriever.info.durationUs = 30000000L;
        page.retriever.info.width = 1280;
        page.retriever.info.height = 720;
        controller.start().resume().visible();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(0L, page.clipStartUsec);
        assertEquals(30000000L, page.clipDurationUsec);

        VideoWidgetView.Range range = page.videoWidget.ranges.get("");
        range.rangeView.setStartProgress(0.25f);
        range.rangeView.setEndProgress(0.75f);
        VideoWidgetView.onRangeDragging(page.videoWidget, range, 3);

        assertEquals(7500000L, page.clipStartUsec);
        assertEquals(15000000L, page.clipDurationUsec);
        assertEquals(activity.getString(R.string.as, 15), page.durationText.getText().toString());

        activity.onBackPressed();
        ShadowActivity shadow = shadowOf(activity);
        ArrayList<MediaItem> back = shadow.getResultIntent().getParcelableArrayListExtra("intentExtraMedia");
        assertEquals(7500000L, back.get(0).getClipStartUsec());
        assertEquals(15000000L, back.get(0).getClipDurationUsec());
    }
}
