package com.belribex.pins.ui.activity;

import static com.belribex.anycam.binding.BindingActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.content.ContextCompat;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belribex.backend.Backend;
import com.belribex.pins.AppKeys;
import com.belribex.pins.AppRatingPrefs;
import com.belribex.pins.CommonNavigator;
import com.belribex.pins.CutpasteActivity;
import com.belribex.pins.DataBean;
import com.belribex.pins.DataUtils;
import com.belribex.pins.DigestUtil;
import com.belribex.pins.ExportController;
import com.belribex.pins.NewVideoEditActivityTest;
import com.belribex.pins.MainActivityTest;
import com.belribex.pins.MediaAlbum;
import com.belribex.pins.MediaFileDirs;
import com.belribex.pins.MediaItem;
import com.belribex.pins.MediaPreviewFragment;
import com.belribex.pins.NewVideoEditActivity;
import com.belribex.pins.PosterFragment;
import com.belribex.pins.UserSession;
import com.belribex.pins.VideoLoaderCallback;
import com.belribex.pins.VideoPickerFragment;
import com.belribex.pintu.R;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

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
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PosterSelectActivityTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    Backend backend;
    PosterSelectActivity activity;

    @Before
    public void setUp() throws Exception {
        backend = Backend.start();
        AppKeys.baseUrl = backend.url();
    }

    @After
    public void tearDown() {
        // the preferences singleton would keep this test's picked ratio for the next
        AppRatingPrefs.instance = null;
        backend.stop();
        UserSession.getInstance().isPaid = false;
    }

    /** The store as the home screen opens it (startWithPpcId), once its tabs are there. */
    void open(boolean video) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PosterSelectActivity.class)
                .putExtra("isVideoPoster", video).putExtra("jumpType", 0);
        activity = Robolectric.buildActivity(PosterSelectActivity.class, intent).setup().get();
        waitFor(() -> activity.pagerAdapter.getCount() == (video ? 1 : 2));
        shadowOf(Looper.getMainLooper()).idle();
    }

    boolean requested(String ppcId, String index) {
        synchronized (backend.requests) {
            for (Map<String, String> request : backend.requests) {
                if (request.get("_path").endsWith("/getPoster.php") && ppcId.equals(request.get("ppcId")) && index.equals(request.get("index"))) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The app's hints are toasts with its own text view. */
    static String toast() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.lj)).getText().toString();
    }

    PosterFragment page(int index) {
        return (PosterFragment) activity.fragments.get(index);
    }

    View card(PosterFragment page, int position) {
        return page.recyclerView.findViewHolderForAdapterPosition(position).itemView;
    }

    File downloaded(DataBean.PosterBean poster) {
        return new File(MediaFileDirs.getPosterDir(activity, DataUtils.isVideoPoster(poster)), DataUtils.getFileName(poster));
    }

    /** A finger drags across the view from (100, fromY) to (100, toY) and lifts. */
    static void drag(View view, int fromY, int toY) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, fromY, 0));
        for (int i = 1; i <= 20; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 50, MotionEvent.ACTION_MOVE, 100, fromY + (toY - fromY) * i / 20, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 1100, MotionEvent.ACTION_UP, 100, toY, 0));
    }

    /**
     * A pull down on a refresh layout. The host draws no frames, so the end of the spinner's
     * settling animation, which starts the refresh, is told to the spinner here.
     */
    static void pull(ViewGroup refreshLayout) throws Exception {
        drag(refreshLayout, 10, 400);
        Method animationEnd = View.class.getDeclaredMethod("onAnimationEnd");
        animationEnd.setAccessible(true);
        for (int i = 0; i < refreshLayout.getChildCount(); i++) {
            if (refreshLayout.getChildAt(i).getAnimation() != null) {
                animationEnd.invoke(refreshLayout.getChildAt(i));
            }
        }
    }

    /**
     * The store shows the picture categories as tabs over one page each; the first page loads
     * its posters, and a tapped tab turns its page and colour and loads that page's posters.
     */
    @Test
    public void categoriesBecomeTabsAndATappedTabTurnsItsPage() throws Exception {
        open(false);
        CommonNavigator navigator = (CommonNavigator) activity.indicator.getNavigator();
        assertEquals(2, navigator.getTitleContainer().getChildCount());
        TextView daily = (TextView) navigator.getTitleContainer().getChildAt(0);
        TextView festival = (TextView) navigator.getTitleContainer().getChildAt(1);
        assertEquals("Daily", daily.getText().toString());
        assertEquals("Festival", festival.getText().toString());
        assertFalse(activity.categoryFragment.isVisible());
        waitFor(() -> requested("1", "1"));

        festival.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, activity.viewPager.getCurrentItem());
        int selected = ContextCompat.getColor(activity, R.color.c4);
        assertEquals(selected, festival.getCurrentTextColor());
        assertFalse(selected == daily.getCurrentTextColor());
        waitFor(() -> requested("2", "1"));
    }

    /**
     * Opened from a home poster card (startWithPpcId), the store turns to the card's category and
     * hands the card's poster to that page.
     */
    @Test
    public void aHomePosterCardOpensItsCategory() throws Exception {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        PosterSelectActivity.startWithPpcId(home, "2", "201", false);
        activity = Robolectric.buildActivity(PosterSelectActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        waitFor(() -> activity.pagerAdapter.getCount() == 2);
        assertEquals(1, activity.viewPager.getCurrentItem());
        assertEquals("201", page(1).selectedId);
        waitFor(() -> requested("2", "1"));
    }

    /**
     * A page lists its category's posters of the picked ratio, fifty at a time: scrolling to the
     * end fetches the next page, and pulling the list down starts again from the first.
     */
    @Test
    public void pagesListThePostersOfTheirRatioPageByPage() throws Exception {
        open(false);
        final PosterFragment daily = page(0);
        waitFor(() -> daily.currentItems.size() == 2 && "101".equals(daily.currentItems.get(0).getId()));
        daily.ratio11Button.performClick();
        waitFor(() -> daily.currentItems.size() == 1 && "103".equals(daily.currentItems.get(0).getId()));
        assertTrue(daily.ratio11Button.isSelected());

        synchronized (backend) {
            JsonArray posters = backend.data.getAsJsonArray("posters");
            JsonObject festival = posters.get(3).getAsJsonObject();
            for (int i = 0; i < 54; i++) {
                JsonObject more = festival.deepCopy();
                more.addProperty("ppId", String.valueOf(1000 + i));
                posters.add(more);
            }
        }
        activity.viewPager.setCurrentItem(1);
        final PosterFragment page = page(1);
        waitFor(() -> page.currentItems.size() == 50 && page.currentItems.get(0).getImage() != null);
        page.recyclerView.scrollToPosition(49);
        shadowOf(Looper.getMainLooper()).idle();
        drag(page.recyclerView, 300, 100);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        waitFor(() -> page.currentItems.size() == 55);
        assertTrue(requested("2", "2"));

        page.recyclerView.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();
        backend.requests.clear();
        pull(page.refreshLayout);
        waitFor(() -> requested("2", "1") && page.currentItems.size() == 50);
    }

    /**
     * The category grid shown while the categories are missing: when the stand-in could not be
     * reached, a pull on it asks again, and the tabs come.
     */
    @Test
    public void aPullOnTheCategoryGridLoadsTheCategoriesAgain() throws Exception {
        AppKeys.baseUrl = "http://127.0.0.1:9/";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PosterSelectActivity.class);
        activity = Robolectric.buildActivity(PosterSelectActivity.class, intent).setup().get();
        waitFor(() -> !activity.categoryFragment.swipeRefresh.isRefreshing() && activity.posterCategories.isEmpty());
        assertTrue(activity.categoryFragment.isVisible());

        AppKeys.baseUrl = backend.url();
        pull(activity.categoryFragment.swipeRefresh);
        waitFor(() -> activity.pagerAdapter.getCount() == 2);
        assertFalse(activity.categoryFragment.isVisible());
    }

    /**
     * A free poster's card downloads the poster package and checks it against the md5 the
     * stand-in reports: a package that arrives corrupted is refused with a hint and the card still
     * offers the download; a sound one is kept and the card shows it as on the device. An older
     * file of the poster goes when the list comes.
     */
    @Test
    public void aFreePosterDownloadsWithItsMd5CheckedAndACorruptedOneIsRefused() throws Exception {
        File data = folder.newFolder("data");
        try (Stream<Path> files = Files.walk(Paths.get("stubs/backend/data"))) {
            for (Path file : (Iterable<Path>) files::iterator) {
                Path to = data.toPath().resolve(Paths.get("stubs/backend/data").relativize(file).toString());
                if (!Files.isDirectory(to)) {
                    Files.copy(file, to);
                }
            }
        }
        backend.stop();
        backend = new Backend(data);
        AppKeys.baseUrl = backend.url();
        File older = new File(MediaFileDirs.getPosterDir(RuntimeEnvironment.getApplication(), false), "1_101_0123456789abcdef0123456789abcdef.wf");
        older.getParentFile().mkdirs();
        older.createNewFile();
        open(false);
        final PosterFragment page = page(0);
        waitFor(() -> page.currentItems.size() == 2 && "101".equals(page.currentItems.get(0).getId()));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(older.exists());
        final DataBean.PosterBean free = page.currentItems.get(0);
        assertEquals(View.VISIBLE, card(page, 0).findViewById(R.id.e_).getVisibility());
        Path served = data.toPath().resolve("files/posters/" + DataUtils.getFileName(free));
        byte[] sound = Files.readAllBytes(served);

        Files.write(served, Arrays.copyOf(sound, sound.length - 1));
        card(page, 0).findViewById(R.id.et).performClick();
        waitFor(() -> free.getProgress() == 0 && !free.isDownloading());
        assertEquals(activity.getString(R.string.dc), toast());
        assertEquals(View.VISIBLE, card(page, 0).findViewById(R.id.e_).getVisibility());

        Files.write(served, sound);
        card(page, 0).findViewById(R.id.et).performClick();
        waitFor(() -> free.getProgress() == 0 && !free.isDownloading());
        assertEquals(free.getMd5(), DigestUtil.fileMd5(downloaded(free)));
        assertEquals(View.GONE, card(page, 0).findViewById(R.id.e_).getVisibility());
    }

    /**
     * A locked poster's card opens the poster's detail for an unpaid user; once paid there, the
     * detail's button answers OK and the store downloads the poster.
     */
    @Test
    public void aLockedPosterDownloadsOnceItsDetailIsTakenByAPaidUser() throws Exception {
        open(false);
        final PosterFragment page = page(0);
        waitFor(() -> page.currentItems.size() == 2 && "102".equals(page.currentItems.get(1).getId()));
        shadowOf(Looper.getMainLooper()).idle();
        card(page, 1).findViewById(R.id.et).performClick();
        Intent detail = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(PosterDialogActivity.class.getName(), detail.getComponent().getClassName());
        final DataBean.PosterBean locked = detail.getParcelableExtra("poster");
        assertEquals("102", locked.getId());
        assertFalse(downloaded(locked).exists());

        PosterDialogActivity dialog = Robolectric.buildActivity(PosterDialogActivity.class, detail).setup().get();
        dialog.titleView.performClick();
        Intent payment = shadowOf(dialog).getNextStartedActivityForResult().intent;
        UserSession.getInstance().isPaid = true;
        shadowOf(dialog).receiveResult(payment, Activity.RESULT_OK, null);
        dialog.titleView.performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(dialog).getResultCode());
        shadowOf(activity).receiveResult(detail, Activity.RESULT_OK, null);
        waitFor(() -> downloaded(locked).exists() && !page.currentItems.get(1).isDownloading());
        assertEquals(locked.getMd5(), DigestUtil.fileMd5(downloaded(locked)));
    }

    /**
     * A picture poster on the device opens the photo picker for as many photos as the poster
     * takes (jumpType 0).
     */
    @Test
    public void aPicturePosterOnTheDeviceOpensThePhotoPickerForItsPhotoCount() throws Exception {
        open(false);
        final PosterFragment page = page(0);
        waitFor(() -> page.currentItems.size() == 2 && "101".equals(page.currentItems.get(0).getId()));
        shadowOf(Looper.getMainLooper()).idle();
        card(page, 0).findViewById(R.id.et).performClick();
        waitFor(() -> downloaded(page.currentItems.get(0)).exists() && !page.currentItems.get(0).isDownloading());

        card(page, 0).findViewById(R.id.et).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.posterDetailFragment.isVisible());
        assertEquals("101", activity.posterDetailFragment.poster.getId());
        assertEquals(1, activity.posterDetailFragment.posterIndex);
        assertEquals(activity.getString(R.string.da) + 1 + activity.getString(R.string.d_),
                activity.posterDetailFragment.emptyHint.getText().toString());
    }

    /**
     * A video poster downloads with its music, its card showing the progress of both; on the
     * device it opens the video picker for as many clips as the poster takes, and the picked
     * clips go to the trimming screen, whose answer updates the picks. The trimming screen's Next
     * opens the editor on the poster with the clip in its slot (target/screenshots/video-poster.png;
     * the host reads no frame of the clip, so the slot shows only its video badge).
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aVideoPosterDownloadsWithItsMusicAndItsClipsGoThroughTheTrimmingScreenIntoItsSlot() throws Exception {
        open(true);
        final PosterFragment page = page(0);
        waitFor(() -> page.currentItems.size() == 1 && "301".equals(page.currentItems.get(0).getId()));
        shadowOf(Looper.getMainLooper()).idle();
        final DataBean.PosterBean poster = page.currentItems.get(0);
        card(page, 0).findViewById(R.id.et).performClick();
        final File music = new File(MediaFileDirs.getMusicDir(activity), poster.getMusicMd5());
        for (int i = 0; i < 1000 && !(music.exists() && poster.getMusicMd5().equals(DigestUtil.fileMd5(music))); i++) {
            Thread.sleep(10);
        }
        // the grid's progress: the poster fills the first half of the bar, its music the second
        List<Integer> shown = new ArrayList<>(Arrays.asList(poster.getProgress()));
        for (int i = 0; i < 1000 && poster.isDownloading(); i++) {
            if (shadowOf(Looper.getMainLooper()).isIdle()) {
                Thread.sleep(10);
            } else {
                shadowOf(Looper.getMainLooper()).runOneTask();
            }
            if (poster.isDownloading() && poster.getProgress() != shown.get(shown.size() - 1)) {
                shown.add(poster.getProgress());
            }
        }
        assertTrue(shown.toString(), shown.contains(50) && shown.get(shown.size() - 1) == 100);
        List<Integer> sorted = new ArrayList<>(shown);
        Collections.sort(sorted);
        assertEquals(sorted, shown);
        assertEquals(poster.getMd5(), DigestUtil.fileMd5(downloaded(poster)));
        assertEquals(poster.getMusicMd5(), DigestUtil.fileMd5(music));

        card(page, 0).findViewById(R.id.et).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        VideoPickerFragment picker = activity.posterFragment;
        assertTrue(picker.isVisible());
        assertEquals(1, picker.maxCount);
        File clip = folder.newFile("clip.mp4");
        MediaAlbum album = new MediaAlbum();
        album.setId("1");
        album.setName("Camera");
        album.setMediaList(new ArrayList<>(Arrays.asList(new MediaItem(7, clip.getPath(), 1L, true, 5000))));
        new VideoLoaderCallback(picker).onAlbumsLoaded(new ArrayList<>(Arrays.asList(album)));
        picker.videoRecycler.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        picker.videoRecycler.layout(0, 0, 480, 800);
        picker.videoRecycler.findViewHolderForAdapterPosition(0).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        picker.confirmText.performClick();

        Intent trim = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(NewVideoEditActivity.class.getName(), trim.getComponent().getClassName());
        assertEquals("301", ((DataBean.PosterBean) trim.getParcelableExtra("intentExtraPoster")).getId());
        ArrayList<MediaItem> trimmed = trim.getParcelableArrayListExtra("intentExtraMedia");
        assertEquals(7, trimmed.get(0).getId());
        trimmed.get(0).setClipStartUsec(1000000L);
        shadowOf(activity).receiveResult(trim, Activity.RESULT_CANCELED, new Intent().putExtra("intentExtraMedia", trimmed));
        assertEquals(1000000L, picker.selectedList.get(0).getClipStartUsec());

        ActivityController<NewVideoEditActivity> trimming = Robolectric.buildActivity(NewVideoEditActivity.class, trim).create();
        MediaPreviewFragment clipPage = (MediaPreviewFragment) trimming.get().fragments.get(0);
        NewVideoEditActivityTest.readAsVideo(clipPage, clip.getPath(), 5000000L);
        trimming.start().resume().visible();
        shadowOf(Looper.getMainLooper()).idle();
        trimming.get().findViewById(R.id.l2).performClick();
        Intent edit = shadowOf(trimming.get()).getNextStartedActivity();
        CutpasteActivity editor = Robolectric.buildActivity(CutpasteActivity.class, edit).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ExportController preview = editor.posterPreviewFragment;
        assertEquals(1, preview.items.size());
        MediaItem slotClip = (MediaItem) preview.mediaViews.get(0).getTag();
        assertEquals(clip.getPath(), slotClip.getPath());
        assertEquals(5000000L, slotClip.getClipDurationUsec());
        assertEquals("Clips", preview.textView.textBeans.get(0).getText());
        MainActivityTest.screenshot(editor.getWindow().getDecorView(), "video-poster.png");
    }
}
