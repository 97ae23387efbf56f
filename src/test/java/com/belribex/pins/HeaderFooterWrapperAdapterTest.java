/*
 * Checks HeaderFooterWrapperAdapter around a five-item inner adapter in a three-column grid. The
 * footer adds one position with its own view type and a full-row span. Change notices from the
 * inner adapter reach the wrapper's observers at the same positions.
 */
package com.belribex.pins;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HeaderFooterWrapperAdapterTest {

    /**
     * A minimal inner adapter with a fixed five rows of empty Views, so that only the wrapper's
     * bookkeeping is under test.
     */
    static class Items extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new RecyclerView.ViewHolder(new View(parent.getContext())) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        }

        @Override
        public int getItemCount() {
            return 5;
        }
    }

    /**
     * The poster grid shows its posters plus a blank footer that spans every column, and a
     * progress update on one poster reaches the grid through the wrapper.
     */
    @Test
    public void footerSpansTheGridAndItemChangesPassThrough() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Items items = new Items();
        HeaderFooterWrapperAdapter wrapper = new HeaderFooterWrapperAdapter(items);
        wrapper.setFooterView(new View(activity));
        RecyclerView recyclerView = new RecyclerView(activity);
        GridLayoutManager layoutManager = new GridLayoutManager(activity, 3);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(wrapper);

        // Five items plus the footer make six. With no header set, the items keep positions 0 to 4
        // and the footer takes 5.
        assertEquals(6, wrapper.getItemCount());
        assertEquals(-2, wrapper.getItemViewType(5));
        // GridLayoutManager's default lookup gives every position one span, so the 3 here comes
        // from the lookup the wrapper installs on the grid once setAdapter attaches it.
        assertEquals(3, layoutManager.getSpanSizeLookup().getSpanSize(5));
        assertEquals(1, layoutManager.getSpanSizeLookup().getSpanSize(4));

        final List<String> changes = new ArrayList<>();
        wrapper.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                changes.add(positionStart + "+" + itemCount);
            }

            // Forwards to the two-argument form, so a change reported with or without a payload is
            // recorded the same way.
            @Override
            public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                onItemRangeChanged(positionStart, itemCount);
            }
        });
        items.notifyItemChanged(2);
        // Position 2 arrives unshifted, because no header sits in front of the items.
        assertEquals("[2+1]", changes.toString());
    }
}
