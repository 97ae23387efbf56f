package com.belribex.pins.widget.layoutmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PagerGridLayoutManagerTest {
    RecyclerView recyclerView;
    PagerGridLayoutManager manager;
    final List<Integer> pages = new ArrayList<>();

    /** 20 plain items. */
    static class Items extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new RecyclerView.ViewHolder(new TextView(parent.getContext())) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ((TextView) holder.itemView).setText(String.valueOf(position));
        }

        @Override
        public int getItemCount() {
            return 20;
        }
    }

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        recyclerView = new RecyclerView(activity);
        // The music panel's grid: 2 rows of 4, pages side by side.
        manager = new PagerGridLayoutManager(2, 4, PagerGridLayoutManager.HORIZONTAL);
        manager.setPageListener(new PagerGridLayoutManager.PageListener() {
            @Override
            public void onPageSelect(int pageIndex) {
                pages.add(pageIndex);
            }
        });
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(new Items());
        FrameLayout root = new FrameLayout(activity);
        root.addView(recyclerView, new FrameLayout.LayoutParams(400, 200));
        activity.setContentView(root);
        layout();
    }

    void layout() {
        recyclerView.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        recyclerView.layout(0, 0, 400, 200);
    }

    /** Page 0 holds items 0..7 in 2 rows of 4 cells of 100 x 100. */
    @Test
    public void firstPageIsAGrid() {
        View fifth = manager.findViewByPosition(5);
        assertNotNull(fifth);
        assertEquals(100, fifth.getLeft());
        assertEquals(100, fifth.getTop());
        assertEquals(100, fifth.getWidth());
        assertNull(manager.findViewByPosition(8));
        assertEquals(3, manager.getTotalPageCount());
        assertEquals(Integer.valueOf(0), pages.get(pages.size() - 1));
    }

    /** Jumping to an item shows its page and reports the page. */
    @Test
    public void scrollToItemShowsItsPage() {
        manager.scrollToItem(17);
        layout();

        View item = manager.findViewByPosition(17);
        assertNotNull(item);
        assertEquals(100, item.getLeft());
        assertEquals(0, item.getTop());
        assertEquals(Integer.valueOf(2), pages.get(pages.size() - 1));
    }

    /** A drag that stops between pages settles on the nearest page. */
    @Test
    public void dragSnapsToTheNearestPage() {
        PagerGridSnapHelper helper = new PagerGridSnapHelper();
        helper.recyclerView = recyclerView;
        recyclerView.addOnScrollListener(helper.scrollListener);
        recyclerView.setOnFlingListener(helper);

        recyclerView.scrollBy(260, 0);
        helper.snapToCenter();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        assertEquals(400, manager.offset);
        assertEquals(Integer.valueOf(1), pages.get(pages.size() - 1));
    }
}
