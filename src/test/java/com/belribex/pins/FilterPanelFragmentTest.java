/*
 * Covers the filter panel in two parts. First, IndexComparator orders FilterItems by index.
 * Second, in a CutpasteActivity opened on a video poster, the panel's filter list drives the
 * editor's chosen item, its ColorFilter, the poster preview's filter and the intensity SeekBar.
 * The test fills the adapter by hand and lays the RecyclerView out so that rows exist. It then
 * taps rows through tap, which idles the main looper and lays the list out again after each click.
 */
package com.belribex.pins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.Parcelable;
import android.view.View;

import com.belribex.anycam.binding.PaymentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = PinsApplication.class)
public class FilterPanelFragmentTest {

    /**
     * Builds a FilterItem with the given id, index and intensity; free set to false marks a pro
     * filter, which the panel sends to payment.
     */
    static FilterItem filter(int id, int index, boolean free, float intensity) {
        FilterItem item = new FilterItem();
        item.id = id;
        item.index = index;
        item.name = "filter " + index;
        item.free = free;
        item.lutIntensity = intensity;
        return item;
    }

    /** The filter list is shown in the order of its indexes. */
    @Test
    public void filtersSortByIndex() {
        // The ids differ from the indexes, so the expected ids 5, 6 and 7 only come out if the
        // sort reads the indexes 1, 2 and 3.
        List<FilterItem> list = new ArrayList<>(Arrays.asList(filter(7, 3, true, 0), filter(5, 1, true, 0), filter(6, 2, true, 0)));
        Collections.sort(list, new IndexComparator());
        assertEquals(Arrays.asList(5, 6, 7), Arrays.asList(list.get(0).getId(), list.get(1).getId(), list.get(2).getId()));
    }

    /**
     * In the video poster editor the filter tab opens the panel; the hidden filter list leaves it
     * empty. On a list it holds, a tapped filter becomes the editor's filter and the preview's, with
     * the intensity bar at its intensity; the bar sets the intensity when let go, a second tap on the
     * filter hides it and a third shows it; the original picture has no bar; a pro filter opens the
     * payment screen instead.
     */
    @Test
    public void aTappedFilterAppliesToThePosterAndTheBarSetsItsIntensity() throws Exception {
        // A real temporary file gives the MediaItem a path that exists, and deleteOnExit removes
        // it when the JVM ends.
        File photo = File.createTempFile("photo", ".jpg");
        photo.deleteOnExit();
        ArrayList<MediaItem> media = new ArrayList<>();
        media.add(new MediaItem(1, photo.getPath(), 1000L, false, 0L));
        DataBean.PosterBean poster = new DataBean.PosterBean();
        poster.setVideoPoster(true);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CutpasteActivity.class)
                .putParcelableArrayListExtra("mediaList", media).putExtra("layoutType", 3).putExtra("poster", (Parcelable) poster);
        CutpasteActivity editor = Robolectric.buildActivity(CutpasteActivity.class, intent).setup().get();
        editor.tab2Button.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        FilterPanelFragment panel = editor.modeFragment;
        assertTrue(panel.isVisible());
        assertEquals(0, panel.filterAdapter.getItemCount());

        FilterItem original = filter(1, 1, true, 0f);
        FilterItem warm = filter(2, 2, true, 0.8f);
        FilterItem pro = filter(3, 3, false, 0.5f);
        panel.filterAdapter.mFilters = new ArrayList<>(Arrays.asList(original, warm, pro));
        panel.filterAdapter.notifyDataSetChanged();
        // Without a measure and a layout pass the RecyclerView creates no view holders, and
        // findViewHolderForAdapterPosition in tap would return null.
        panel.filterList.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        panel.filterList.layout(0, 0, 1080, 400);

        tap(panel, 1);
        // The tapped item itself is stored in the editor's shareDialog field. loadingDialog3 holds
        // a ColorFilter with the same id, and the preview shares that ColorFilter.
        assertSame(warm, editor.shareDialog);
        assertEquals(2, editor.loadingDialog3.getId());
        assertSame(editor.loadingDialog3, editor.posterPreviewFragment.colorFilter);
        assertTrue(editor.needsReload);
        // The bar shows the intensity times 100, so 0.8 becomes 80; after the release below, 40
        // becomes 0.4.
        assertEquals(80, panel.seekBar.getProgress());
        assertEquals(View.VISIBLE, panel.seekBar.getVisibility());

        ColorFilter applied = editor.loadingDialog3;
        panel.seekBar.setProgress(40);
        shadowOf(panel.seekBar).getOnSeekBarChangeListener().onStopTrackingTouch(panel.seekBar);
        assertEquals(0.4f, warm.getLutIntensity(), 1e-6f);
        // A new ColorFilter object replaces the one applied before, rather than the old one being
        // changed in place.
        assertNotSame(applied, editor.loadingDialog3);

        tap(panel, 1);
        assertEquals(View.INVISIBLE, panel.seekBar.getVisibility());
        tap(panel, 1);
        assertEquals(View.VISIBLE, panel.seekBar.getVisibility());

        tap(panel, 0);
        assertEquals(1, editor.loadingDialog3.getId());
        assertEquals(View.INVISIBLE, panel.seekBar.getVisibility());

        tap(panel, 2);
        assertEquals(PaymentActivity.class.getName(), shadowOf(editor).getNextStartedActivity().getComponent().getClassName());
        // The selection stays on the original row, so tapping a pro filter leaves the previous
        // selection in place.
        assertSame(original, editor.shareDialog);
    }

    /**
     * Clicks a row and idles the main looper so that posted work runs. The new layout pass then
     * binds any rows the click changed before the next lookup.
     */
    static void tap(FilterPanelFragment panel, int position) {
        panel.filterList.findViewHolderForAdapterPosition(position).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        panel.filterList.layout(0, 0, 1080, 400);
    }
}
