/*
 * Puts four items in a 1000x800 RecyclerView driven by PosterLayoutManager and checks where the
 * pages land. The test expects 20 as the gap between pages and 1.128 as the current page's scale.
 */
package com.belribex.pins.ui.custom;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.belribex.pins.ImageListAdapter;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PosterLayoutManagerTest {

    /**
     * Children are positioned only during layout, so this runs again after scrollToPosition before
     * any position is read.
     */
    private static void layout(RecyclerView recyclerView) {
        recyclerView.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        recyclerView.layout(0, 0, 1000, 800);
    }

    /**
     * The poster detail's previews: one page per preview, the current one centred and enlarged,
     * and scrollToPosition (the auto scroll's step) moves the current page.
     */
    @Test
    public void previewsPageOneByOneWithTheCurrentOneCentredAndEnlarged() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView recyclerView = new RecyclerView(activity);
        activity.setContentView(recyclerView, new ViewGroup.LayoutParams(1000, 800));
        PosterLayoutManager layoutManager = new PosterLayoutManager(20, 0, 1.128f);
        recyclerView.setLayoutManager(layoutManager);
        // Four null entries give four items; their images are not checked.
        recyclerView.setAdapter(new ImageListAdapter(activity, Arrays.asList(null, null, null, null), null));
        layout(recyclerView);
        assertEquals(0, layoutManager.getCurrentPosition());

        layoutManager.scrollToPosition(2);
        layout(recyclerView);
        assertEquals(2, layoutManager.getCurrentPosition());
        View current = layoutManager.findViewByPosition(2);
        // Centred means equal margins: a page w wide starts at (1000 - w) / 2, so a 600-wide page
        // would start at 200.
        assertEquals((1000 - current.getWidth()) / 2, current.getLeft());
        assertEquals(1.128f, current.getScaleX(), 0.001f);
        View next = layoutManager.findViewByPosition(3);
        // The next page sits one gap past the current page's right edge and keeps scale 1, unlike
        // the current page.
        assertEquals(current.getRight() + 20, next.getLeft());
        assertEquals(1f, next.getScaleX(), 0.001f);
    }
}
