package com.belribex.pins.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.belribex.backend.Backend;
import com.belribex.pins.AppKeys;
import com.belribex.pins.CommonNavigator;
import com.belribex.pins.DataBean;
import com.belribex.pins.DataUtils;
import com.belribex.pins.MediaFileDirs;
import com.belribex.pins.PosterFragment;
import com.belribex.pintu.R;

import java.io.File;
import java.util.Map;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PosterSelectActivityTest {
    Backend backend;
    PosterSelectActivity activity;

    @Before
    public void setUp() throws Exception {
        backend = Backend.start();
        AppKeys.baseUrl = backend.url();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PosterSelectActivity.class)
                .putExtra("isVideoPoster", false).putExtra("jumpType", 0);
        activity = Robolectric.buildActivity(PosterSelectActivity.class, intent).setup().get();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.pagerAdapter.getCount() == 2;
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    static void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 1000 && !done.call(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("timed out", done.call());
    }

    boolean requested(String ppcId) {
        synchronized (backend.requests) {
            for (Map<String, String> request : backend.requests) {
                if (request.get("_path").endsWith("/getPoster.php") && ppcId.equals(request.get("ppcId"))) {
                    return true;
                }
            }
        }
        return false;
    }

    PosterFragment page(int index) {
        return (PosterFragment) activity.fragments.get(index);
    }

    /**
     * The store shows the picture categories as tabs over one page each; the first page loads
     * its posters, and a tapped tab turns its page and colour and loads that page's posters.
     */
    @Test
    public void categoriesBecomeTabsAndATappedTabTurnsItsPage() throws Exception {
        CommonNavigator navigator = (CommonNavigator) activity.indicator.getNavigator();
        assertEquals(2, navigator.getTitleContainer().getChildCount());
        TextView daily = (TextView) navigator.getTitleContainer().getChildAt(0);
        TextView festival = (TextView) navigator.getTitleContainer().getChildAt(1);
        assertEquals("Daily", daily.getText().toString());
        assertEquals("Festival", festival.getText().toString());
        assertFalse(activity.categoryFragment.isVisible());
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return requested("1");
            }
        });

        festival.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, activity.viewPager.getCurrentItem());
        int selected = ContextCompat.getColor(activity, R.color.c4);
        assertEquals(selected, festival.getCurrentTextColor());
        assertFalse(selected == daily.getCurrentTextColor());
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return requested("2");
            }
        });
    }

    /**
     * A free poster's card downloads the poster package (checked against its md5) and then shows
     * it as on the device; a locked poster's card opens the poster's detail instead.
     */
    @Test
    public void freePosterDownloadsAndALockedOneOpensItsDetail() throws Exception {
        final PosterFragment page = page(0);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return page.currentItems.size() == 2 && "101".equals(page.currentItems.get(0).getId());
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        final DataBean.PosterBean free = page.currentItems.get(0);
        View freeCard = page.recyclerView.findViewHolderForAdapterPosition(0).itemView;
        assertEquals(View.VISIBLE, freeCard.findViewById(R.id.e_).getVisibility());

        freeCard.findViewById(R.id.et).performClick();
        final File file = new File(MediaFileDirs.getPosterDir(activity, false), DataUtils.getFileName(free));
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return file.exists() && !free.isDownloading();
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, page.recyclerView.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.e_).getVisibility());

        page.recyclerView.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.et).performClick();
        Intent detail = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(PosterDialogActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("102", ((DataBean.PosterBean) detail.getParcelableExtra("poster")).getId());
        assertFalse(new File(MediaFileDirs.getPosterDir(activity, false), DataUtils.getFileName(page.currentItems.get(1))).exists());
    }
}
