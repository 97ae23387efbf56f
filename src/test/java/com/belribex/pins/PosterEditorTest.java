/*
 * Runs the poster editor end to end under Robolectric. It writes a red PNG and copies two posters
 * from the Backend's data folder into the app's poster dir. It opens CutpasteActivity with the
 * intent a store picker sends, then checks the preview slot, the poster text and the row's lock
 * marks. Next it follows the row's button into PosterSelectActivity, waits for the store's pages
 * and poster 201, clicks that card twice and feeds the returned intent into the same editor
 * through newIntent. setUp points AppKeys.baseUrl at the Backend and registers the test on the
 * default EventBus; tearDown undoes both.
 */
package com.belribex.pins;

import static com.belribex.anycam.binding.BindingActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.os.Parcelable;
import android.view.View;

import com.belribex.backend.Backend;
import com.belribex.pins.ui.activity.PosterSelectActivity;
import com.belribex.pintu.R;
import com.google.gson.JsonElement;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PosterEditorTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    Backend backend;
    /**
     * Collects each ImageSelectEvent posted while the test is registered; the test reads only the
     * first.
     */
    final List<ImageSelectEvent> events = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        backend = Backend.start();
        AppKeys.baseUrl = backend.url();
        // Registration has to come before the store clicks, or the event for the picked poster
        // would not be recorded.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        backend.stop();
    }

    @Subscribe
    public void onEvent(ImageSelectEvent event) {
        events.add(event);
    }

    /**
     * Measures and lays out the whole decor view at exactly 1080 by 1920, then idles the main
     * looper. The test reads view holders, slot views and bitmaps only after this has run.
     */
    static void layout(CutpasteActivity editor) {
        View root = editor.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The colour at the middle of the photo shown in slot index of the poster. */
    static int slotColour(ExportController preview, int index) {
        // The cast takes the slot's view to be a BadgeView and samples its bitmap's centre pixel,
        // for example (100, 150) for a 200 by 300 bitmap. getBitmap is null for an empty slot, as
        // the second poster's second slot shows.
        Bitmap shown = ((BadgeView) preview.mediaViews.get(index)).getBitmap();
        return shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2);
    }

    /** A poster as the stand-in lists it. */
    DataBean.PosterBean poster(String ppId) {
        // Scans the Backend's "posters" array for a matching ppId and parses that element with
        // JsonCallback's Gson; returns null when no poster has that id.
        for (JsonElement poster : backend.data.getAsJsonArray("posters")) {
            if (ppId.equals(poster.getAsJsonObject().get("ppId").getAsString())) {
                return JsonCallback.gson.fromJson(poster, DataBean.PosterBean.class);
            }
        }
        return null;
    }

    /**
     * The editor shows the picked photo in the poster's slot, under the poster's text, and its
     * poster row the posters on the device, a locked one marked; the row's button opens the store
     * for that photo count, and a poster picked there (downloaded first) comes back to the same
     * editor, which shows the photo in the new poster.
     */
    @Test
    public void showsThePhotosInTheAppliedPoster() throws Exception {
        File photo = folder.newFile("red.png");
        Bitmap red = Bitmap.createBitmap(200, 300, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            red.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ArrayList<MediaItem> photos = new ArrayList<>();
        photos.add(new MediaItem(1, photo.getPath(), 0, false, 0));
        DataBean.PosterBean daily = poster("101");
        // Poster 102's file name is kept so that the row entry that must show the lock can be told
        // apart.
        String locked = DataUtils.getFileName(poster("102"));
        File posters = MediaFileDirs.getPosterDir(RuntimeEnvironment.getApplication(), false);
        posters.mkdirs();
        for (String name : new String[]{DataUtils.getFileName(daily), locked}) {
            // Copies each poster file from the Backend's files/posters folder into the device
            // poster dir, so the row lists exactly these two until the store adds a third.
            Files.copy(new File(backend.dataDir, "files/posters/" + name).toPath(), new File(posters, name).toPath());
        }

        // what the photo picker of the store sends for a poster
        Intent picked = new Intent(RuntimeEnvironment.getApplication(), CutpasteActivity.class)
                .putParcelableArrayListExtra("mediaList", photos).putExtra("layoutType", 2).putExtra("poster", (Parcelable) daily);
        // setup() runs the editor through create, start and resume with one photo, layoutType 2
        // and poster 101.
        ActivityController<CutpasteActivity> controller = Robolectric.buildActivity(CutpasteActivity.class, picked).setup();
        CutpasteActivity editor = controller.get();
        layout(editor);
        ExportController preview = editor.posterPreviewFragment;
        PosterListFragment row = editor.posterChooserFragment;
        assertEquals(2, row.posterPaths.size());
        for (int i = 0; i < 2; i++) {
            View lock = row.posterList.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.ej);
            // For each of the two rows, the view R.id.ej must be visible exactly when that row's
            // path ends with the locked poster's file name, and gone otherwise.
            assertEquals(row.posterPaths.get(i).endsWith(locked) ? View.VISIBLE : View.GONE, lock.getVisibility());
        }
        assertEquals(1, preview.items.size());
        assertEquals(Color.RED, slotColour(preview, 0));
        assertEquals("Daily", preview.textView.textBeans.get(0).getText());

        row.selectButton.performClick();
        Intent store = shadowOf(editor).getNextStartedActivity();
        assertEquals(PosterSelectActivity.class.getName(), store.getComponent().getClassName());
        assertEquals(1, store.getIntExtra("jumpType", 0));
        // layout_num is 1, the count of photos picked; jumpType is 1.
        assertEquals(1, store.getIntExtra("layout_num", 0));

        final PosterSelectActivity shop = Robolectric.buildActivity(PosterSelectActivity.class, store).setup().get();
        // The test waits until the adapter has two pages before switching to the second one.
        waitFor(() -> shop.pagerAdapter.getCount() == 2);
        shop.viewPager.setCurrentItem(1);
        final PosterFragment festival = (PosterFragment) shop.fragments.get(1);
        waitFor(() -> festival.currentItems.size() == 1 && "201".equals(festival.currentItems.get(0).getId()));
        View card = festival.recyclerView.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.et);
        // The first click starts the download. Only after isDownloading turns false does the
        // second click pick the poster, post the event and start the editor again.
        card.performClick();
        waitFor(() -> !festival.currentItems.get(0).isDownloading());
        card.performClick();
        assertEquals("201", events.get(0).poster.getId());
        Intent back = shadowOf(shop).getNextStartedActivity();
        assertEquals(CutpasteActivity.class.getName(), back.getComponent().getClassName());
        // layoutType 2 from the first intent comes back unchanged.
        assertEquals(2, back.getIntExtra("layoutType", 0));

        // newIntent delivers the intent to the existing editor, so row and preview are the same
        // objects read before; layout is run again because the new poster changes the slots.
        controller.newIntent(back);
        layout(editor);
        assertEquals(3, row.posterPaths.size());
        // The new poster has two slots but only one photo was picked, so slot 0 keeps the red
        // photo and slot 1 has no bitmap. The row now lists three posters, counting the downloaded
        // one.
        assertEquals(2, preview.items.size());
        assertEquals(Color.RED, slotColour(preview, 0));
        assertNull(((BadgeView) preview.mediaViews.get(1)).getBitmap());
        assertEquals("Festival", preview.textView.textBeans.get(0).getText());
    }
}
