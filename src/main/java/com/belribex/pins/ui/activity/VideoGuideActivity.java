package com.belribex.pins.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.ali.fixHelper;
import com.belribex.pins.adapter.GuideHelper;
import com.belribex.pins.base.BaseActivity;
import com.belribex.pins.ui.fragment.VideoGuideFragment;

import java.util.List;

import me.relex.circleindicator.CircleIndicator;

/**
 * Full-screen guide screen. Its static accessors expose the indicator, fragment list and finished
 * flag to the listener classes in this package.
 */
public class VideoGuideActivity extends BaseActivity {

    private ViewPager   pager;
    private CircleIndicator indicator;
    private GuideHelper helper;
    private List<VideoGuideFragment> fragments;
    /**
     * access$200 sets this to true and access$800 reads it.
     */
    private boolean finished=false;

    static {
        fixHelper.fixfunc(new int[]{1618, 1619, 1620});
    }

    /**
     * Sets finished and always returns true, so the return value carries no information.
     */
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

    /**
     * Starts the guide on top of the given activity, with no extras and no intent flags.
     */
    public static void start(Activity activity){
        activity.startActivity(new Intent(activity,VideoGuideActivity.class));
    }

    @Override
    protected final native void d();

    @Override
    protected final native void e();

    @Override
    protected native void onCreate(Bundle b);
}
