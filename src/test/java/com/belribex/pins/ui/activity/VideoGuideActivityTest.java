/*
 * Builds VideoGuideActivity and walks its three pages: one indicator dot per page, the first
 * page's VideoView set to the guide_video_1 raw resource, the indicator hidden on the last page,
 * and the activity finishing when that page's video completes.
 */
package com.belribex.pins.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.VideoView;

import com.belribex.pins.ui.fragment.VideoGuideFragment;
import com.belribex.pintu.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class VideoGuideActivityTest {

    /**
     * The guide opens on its first page, which loads its video with a dot a page; on the last
     * page the dots hide, and the end of its video closes the guide.
     */
    @Test
    public void firstPagePlaysItsVideoAndTheLastVideoEndsTheGuide() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoGuideActivity.class);
        VideoGuideActivity activity = Robolectric.buildActivity(VideoGuideActivity.class, intent).setup().get();
        // Drains posted main-thread work so the pages and dots exist before they are counted and
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, ((ViewGroup) activity.findViewById(R.id.guide_indicator)).getChildCount());
        VideoGuideFragment first = (VideoGuideFragment) VideoGuideActivity.access$900(activity).get(0);
        VideoView video = (VideoView) first.getView().findViewById(R.id.guide_video);
        assertEquals("android.resource://" + activity.getPackageName() + "/" + R.raw.guide_video_1,
                shadowOf(video).getVideoPath());

        ViewPager pager = (ViewPager) activity.findViewById(R.id.guide_pager);
        // Index 2 is the last page; the change is handled once the looper is idled.
        pager.setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.guide_indicator).getVisibility());
        VideoGuideFragment last = (VideoGuideFragment) VideoGuideActivity.access$900(activity).get(2);
        VideoView lastVideo = (VideoView) last.getView().findViewById(R.id.guide_video);
        // The shadowed VideoView does not play, so the completion listener that the last page
        // registered is invoked by hand with a new MediaPlayer.
        shadowOf(lastVideo).getOnCompletionListener().onCompletion(new MediaPlayer());
        assertTrue(activity.isFinishing());
    }
}
