/*
 * Opens GuideActivity and checks that it has four pages and four dots. It then clicks the third
 * dot and checks the ViewPager's page and the light dot's left margin, both measured in multiples
 * of the distance between neighbouring dots.
 */
package com.belribex.pins;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.RelativeLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GuideActivityTest {

    /**
     * The guide shows its four pages with a dot each; a click on a dot turns to its page and the
     * light dot moves over that dot.
     */
    @Test
    public void showsPagesAndDotsAndTurnsToTheClickedDot() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GuideActivity.class);
        // visible() attaches the views and lays them out, so the dots have real left positions for
        // the spacing below.
        GuideActivity activity = Robolectric.buildActivity(GuideActivity.class, intent).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(4, activity.viewPager.getAdapter().getCount());
        assertEquals(4, activity.backDotsContainer.getChildCount());

        activity.backDotsContainer.getChildAt(2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, activity.viewPager.getCurrentItem());
        int spacing = activity.backDotsContainer.getChildAt(1).getLeft() - activity.backDotsContainer.getChildAt(0).getLeft();
        // For example, with dots 30 px apart, currentPage is 30 and the light dot's left margin is
        // 60 after turning to page 2.
        assertEquals(spacing, activity.currentPage);
        assertEquals(2 * spacing, ((RelativeLayout.LayoutParams) activity.lightDot.getLayoutParams()).leftMargin);
    }
}
