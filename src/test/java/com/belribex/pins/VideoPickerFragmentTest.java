/*
 * These Robolectric tests drive the video picker fragment inside a bare host activity. setUp adds
 * the fragment to the host and records a copy of every confirmed selection. loaded() waits for the
 * fragment's own empty result, then feeds one album straight to a VideoLoaderCallback. tap()
 * clicks a grid cell, runs the main looper and lays the grid out again. The tests read the
 * fragment's lists, adapters, confirm text and latest toast to check which picks are accepted, and
 * check that removing from the strip lowers a video's pick count.
 */
package com.belribex.pins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;

import com.belribex.backend.Backend;
import com.belribex.pins.ui.activity.PosterSelectActivity;
import com.belribex.pintu.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class VideoPickerFragmentTest {
    /**
     * Gives each test its own directory for the clip files; JUnit deletes it after the test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** A screen that shows the picker, as the poster store and the slideshow editor do. */
    public static class Host extends BaseActivity {
        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            FrameLayout root = new FrameLayout(this);
            // The fragment transaction in setUp adds the picker to the container with this id, so
            // the root must carry it.
            root.setId(R.id.fn);
            setContentView(root);
        }

        /**
         * Overridden with an empty body, so a setLocale call on the host changes nothing.
         */
        @Override
        public void setLocale(Locale locale) {
        }
    }

    Host host;
    VideoPickerFragment picker;
    final List<List<MediaItem>> confirmed = new ArrayList<>();

    /**
     * Writes a real three-byte file so the item's path exists on disk; the last argument is the
     * clip length that the picker checks against its limits.
     */
    MediaItem video(int id, long durationMs) throws IOException {
        File file = folder.newFile("clip" + id + ".mp4");
        FileOutputStream out = new FileOutputStream(file);
        out.write(new byte[]{1, 2, 3});
        out.close();
        return new MediaItem(id, file.getPath(), 1000L + id, true, durationMs);
    }

    @Before
    public void setUp() {
        // Both storage permissions are granted before the host and the picker are created, so
        // every test starts with access already allowed.
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        host = Robolectric.buildActivity(Host.class).setup().get();
        // The second argument is the pick limit: in the first test, picks at positions 0 and 2 are
        // kept and a third pick is refused, leaving 2.
        picker = VideoPickerFragment.newInstance(0, 2);
        // commitNow attaches the fragment at once, so its views exist before the listener is set
        // and loaded() reads emptyView.
        host.getSupportFragmentManager().beginTransaction().add(R.id.fn, picker).commitNow();
        picker.selectionListener = new VideoPickerFragment.OnSelectionChangeListener() {
            @Override
            public void onSelectionChanged(ArrayList<MediaItem> list) {
                // Stores a copy, so later changes to the list the fragment passed in cannot alter
                // what the test recorded.
                confirmed.add(new ArrayList<>(list));
            }

            @Override
            public void onClear() {
            }
        };
    }

    /** The device's videos as the loader gives them, after the loader's own (empty) answer. */
    void loaded(MediaItem... items) throws InterruptedException {
        // Polls up to 1000 times, about 10 s of sleeps, until the fragment's own loader has shown
        // the empty view. Each round sleeps so background work can finish, then idles the main
        // looper to deliver its result. Without this wait, the loader's empty answer could arrive
        // after the test album and replace it.
        for (int i = 0; i < 1000 && picker.emptyView.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        MediaAlbum album = new MediaAlbum();
        album.setId("1");
        album.setName("Camera");
        album.setMediaList(new ArrayList<>(Arrays.asList(items)));
        new VideoLoaderCallback(picker).onAlbumsLoaded(new ArrayList<>(Arrays.asList(album)));
        // Holders only exist after a layout pass, which tap() needs for
        // findViewHolderForAdapterPosition.
        layout(picker.videoRecycler);
    }

    static void layout(RecyclerView view) {
        // Fixed 480×800 exact specs give the RecyclerView a size; without measure and layout it
        // binds no holders and position lookups return null.
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 800);
    }

    /** The picker's hints are toasts with the app's own text view. */
    String toast() {
        return ((android.widget.TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.lj)).getText().toString();
    }

    void tap(int position) {
        // Clicks the bound cell, runs what the click posted, then lays the grid out again so the
        // next lookup sees the updated holders.
        picker.videoRecycler.findViewHolderForAdapterPosition(position).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        layout(picker.videoRecycler);
    }

    /**
     * Picked videos go to the strip and then to the screen; a clip outside 1 s to 3 min is refused,
     * and so is a pick past the limit.
     */
    @Test
    public void picksVideosWithinTheRules() throws Exception {
        // The clips run 5 s, 0.5 s, 8 s and 9 s; only the 0.5 s clip is below the 1 s minimum.
        loaded(video(1, 5000), video(2, 500), video(3, 8000), video(4, 9000));
        assertEquals("Camera", picker.titleText.getText().toString());
        assertEquals(4, picker.videoAdapter.getItemCount());

        // Position 1 is the 500 ms clip: it is refused, nothing is picked, and the hint with
        // string fl shows.
        tap(1);
        assertEquals(0, picker.selectedList.size());
        assertEquals(host.getString(R.string.fl), toast());

        // The 5 s and 8 s clips fill the limit of 2, and the confirm text becomes visible.
        tap(0);
        tap(2);
        assertEquals(2, picker.selectedAdapter.getItemCount());
        assertEquals(View.VISIBLE, picker.confirmText.getVisibility());
        // The 9 s clip is a valid length but would be a third pick, so it is refused with string
        // ff.
        tap(3);
        assertEquals(2, picker.selectedList.size());
        assertEquals(host.getString(R.string.ff), toast());

        picker.confirmText.performClick();
        assertEquals(1, confirmed.size());
        // The confirmed list keeps pick order: ids 1 and 3.
        assertEquals(Arrays.asList(1, 3), Arrays.asList(confirmed.get(0).get(0).getId(), confirmed.get(0).get(1).getId()));
    }

    /** The strip's remove button takes a pick back, in the strip and in the grid's count. */
    @Test
    public void removingFromTheStripTakesThePickBack() throws Exception {
        loaded(video(1, 5000), video(2, 6000));
        tap(0);
        // Tapping the same cell again picks clip 1 a second time; the grid keeps a count for it
        // under key 1, which now reads 2.
        tap(0);
        assertEquals(2, picker.videoAdapter.selectedItems.get(1).getCount());

        // The strip is a separate RecyclerView and needs its own layout before its holder can be
        // found.
        layout(picker.selectedRecycler);
        picker.selectedRecycler.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.e9).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, picker.selectedList.size());
        assertEquals(1, picker.selectedAdapter.getItemCount());
        // One pick of clip 1 is left, so the grid count drops to 1 and the confirm text stays
        // visible.
        assertEquals(1, picker.videoAdapter.selectedItems.get(1).getCount());
        assertTrue(picker.confirmText.getVisibility() == View.VISIBLE);
    }
}
