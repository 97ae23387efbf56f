/*
 * Shows a swipeable guide of video pages and closes itself when the last page's video ends.
 * onCreate inflates the layout, initViews looks up the pager and dot indicator, and initData
 * builds one VideoGuideFragment per guide video, hands the list to a GuideHelper pager adapter and
 * attaches FinishListener and PageChangeListener. Those listeners reach private state only through
 * the static access$ methods: FinishListener sets finished, and PageChangeListener reads finished,
 * the fragment list and the indicator.
 */
package com.belribex.pins.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.belribex.pins.adapter.GuideHelper;
import com.belribex.pins.BaseActivity;
import com.belribex.pins.ui.fragment.VideoGuideFragment;
import com.belribex.pintu.R;

import java.util.ArrayList;
import java.util.List;

import me.relex.circleindicator.CircleIndicator;

public class VideoGuideActivity extends BaseActivity {

    private ViewPager   pager;
    private CircleIndicator indicator;
    private GuideHelper helper;
    private List<VideoGuideFragment> fragments;
    /**
     * Once access$200 sets it, it stays true, and PageChangeListener then ignores every later page
     * change.
     */
    private boolean finished=false;

    /**
     * Each page's guide picture and video (placeholders: the art is missing).
     */
    private static final int[] GUIDE_IMAGES = {R.drawable.guide_image_1, R.drawable.guide_image_2, R.drawable.guide_image_3};
    /**
     * initData loops over this array's length and indexes GUIDE_IMAGES with the same i, so
     * GUIDE_IMAGES needs at least as many entries or the loop throws
     * ArrayIndexOutOfBoundsException.
     */
    private static final int[] GUIDE_VIDEOS = {R.raw.guide_video_1, R.raw.guide_video_2, R.raw.guide_video_3};

    static boolean access$200(VideoGuideActivity activity) {
        activity.finished = true;
        return true;
    }

    static CircleIndicator access$700(VideoGuideActivity activity) {
        return activity.indicator;
    }

    static boolean access$800(VideoGuideActivity activity) {
        return activity.finished;
    }

    static List access$900(VideoGuideActivity activity) {
        return activity.fragments;
    }

    public static void start(Activity activity){
        activity.startActivity(new Intent(activity,VideoGuideActivity.class));
    }

    protected final void initViews() {
        pager = (ViewPager) findViewById(R.id.guide_pager);
        indicator = (CircleIndicator) findViewById(R.id.guide_indicator);
    }

    /**
     * One page a guide video; the end of the last one closes the guide.
     */
    protected final void initData() {
        fragments = new ArrayList<>();
        for (int i = 0; i < GUIDE_VIDEOS.length; i++) {
            fragments.add(VideoGuideFragment.newInstance(i, GUIDE_IMAGES[i], GUIDE_VIDEOS[i]));
        }
        // Only the last page gets a finish listener; an empty GUIDE_VIDEOS would make this get(-1)
        // and throw.
        fragments.get(fragments.size() - 1).listener = new FinishListener(this);
        helper = new GuideHelper(getSupportFragmentManager(), fragments);
        pager.setAdapter(helper);
        indicator.setViewPager(pager);
        pager.addOnPageChangeListener(new PageChangeListener(this));
    }

    @Override
    public void onCreate(Bundle b) {
        super.onCreate(b);
        setContentView(R.layout.video_guide);
        // initViews must follow setContentView and precede initData, which uses pager and
        // indicator.
        initViews();
        initData();
    }
}
