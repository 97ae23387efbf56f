/*
 * An end-to-end Robolectric test of the slideshow editor for a photo slot on a video poster.
 * picture() writes real PNG files, and touch() dispatches a single MotionEvent. videoPosterEditor
 * copies one poster package from stubs/backend into the app's poster directory and starts
 * CutpasteActivity on it. The test taps the slot's badge, starts EditImg4VideoActivity from the
 * intent the editor fired, and adds a picture through its picker by feeding an album to
 * VideoLoaderCallback. It then rotates and drags slides, applies them, and checks the slot's
 * PreviewMedia and bitmap after the poster editor resumes.
 */
package com.belribex.pins.ui.activity;

import static com.belribex.anycam.binding.BindingActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.Parcelable;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.MotionEvent;
import android.view.View;

import com.belribex.pins.BadgeView;
import com.belribex.pins.CutpasteActivity;
import com.belribex.pins.DataBean;
import com.belribex.pins.HollowMaskDialog;
import com.belribex.pins.ImageHelper;
import com.belribex.pins.ImageItem;
import com.belribex.pins.MediaAlbum;
import com.belribex.pins.MediaFileDirs;
import com.belribex.pins.MediaItem;
import com.belribex.pins.PinsApplication;
import com.belribex.pins.PreviewMedia;
import com.belribex.pins.VideoLoaderCallback;
import com.belribex.pintu.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(application = PinsApplication.class)
public class EditImg4VideoActivityTest {

    /**
     * createTempFile adds random characters to the name. The blank bitmaps have real sizes, 64×48
     * and 48×64, so they decode as pictures, and deleteOnExit removes them when the JVM exits.
     */
    static File picture(String name, int width, int height) throws IOException {
        File file = File.createTempFile(name, ".png");
        file.deleteOnExit();
        FileOutputStream out = new FileOutputStream(file);
        Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        return file;
    }

    static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are both now, with meta state 0; the event is recycled after
        // dispatch because obtain takes it from a shared pool.
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /** The editor of poster 301 (its package kept on the device, as the store leaves it) for the media. */
    static ActivityController<CutpasteActivity> videoPosterEditor(ArrayList<MediaItem> media) throws IOException {
        // Takes a file whose name starts with "1_301_" from the served poster files; an empty
        // match throws at index 0.
        File served = new File("stubs/backend/data/files/posters").listFiles((dir, name) -> name.startsWith("1_301_"))[0];
        File posters = MediaFileDirs.getPosterDir(RuntimeEnvironment.getApplication(), true);
        posters.mkdirs();
        // Files.copy throws if the target already exists, so the poster directory must not already
        // hold this file.
        Files.copy(served.toPath(), new File(posters, served.getName()).toPath());
        DataBean.PosterBean poster = new DataBean.PosterBean();
        poster.setVideoPoster(true);
        // The URL ends with the same file name as the copy in the poster directory.
        poster.setUrl("http://127.0.0.1/files/posters/" + served.getName());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CutpasteActivity.class)
                .putParcelableArrayListExtra("mediaList", media).putExtra("layoutType", 3).putExtra("poster", (Parcelable) poster);
        ActivityController<CutpasteActivity> editing = Robolectric.buildActivity(CutpasteActivity.class, intent).setup();
        // Runs work the editor posted during setup before the test reads its views.
        shadowOf(Looper.getMainLooper()).idle();
        return editing;
    }

    /**
     * The badge of a photo slot on a video poster (poster 301 on the device, which the editor's
     * poster row applies) opens the slideshow editor on that slot. There a
     * one-time hint shows; the add tile opens the picker and a picked picture becomes a slide;
     * rotate turns the chosen slide by 90 degrees; a slide dragged onto the next one takes its
     * place; apply renders the preview into the slot, which the poster shows on return.
     */
    @Test
    public void aPhotoSlotsSlideshowIsEditedAndComesBackToThePoster() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File first = picture("first", 64, 48);
        File second = picture("second", 48, 64);
        ArrayList<MediaItem> media = new ArrayList<>();
        // The poster starts with the first picture as its only media.
        media.add(new MediaItem(1, first.getPath(), 1000L, false, 0L));
        ActivityController<CutpasteActivity> editing = videoPosterEditor(media);
        CutpasteActivity editor = editing.get();
        BadgeView slot = (BadgeView) editor.posterPreviewFragment.mediaViews.get(0);
        PreviewMedia slides = editor.posterPreviewFragment.previewMedias.get(slot);

        // A DOWN and an UP at the badge's center make a tap on the badge rather than on the slot.
        touch(slot, MotionEvent.ACTION_DOWN, slot.badgeRect.centerX(), slot.badgeRect.centerY());
        touch(slot, MotionEvent.ACTION_UP, slot.badgeRect.centerX(), slot.badgeRect.centerY());
        Intent opened = shadowOf(editor).getNextStartedActivity();
        assertEquals(EditImg4VideoActivity.class.getName(), opened.getComponent().getClassName());
        // After the tap, ImageHelper's singleton holds this slot's PreviewMedia as its bitmapPool.
        assertSame(slides, ImageHelper.getInstance().bitmapPool);

        final EditImg4VideoActivity slideshow = Robolectric.buildActivity(EditImg4VideoActivity.class, opened).setup().get();
        // waitFor polls until the first slide is selected and pptView has been laid out.
        waitFor(() -> slideshow.selectedIndex == 0 && slideshow.pptView.getWidth() > 0);
        // The strip holds the one slide plus the add tile at position 1.
        assertEquals(2, slideshow.thumbnailAdapter.getItemCount());
        assertTrue(ShadowDialog.getLatestDialog() instanceof HollowMaskDialog);
        // A hint dialog shows on first open; it is dismissed so the steps below are not blocked by
        // it.
        ShadowDialog.getLatestDialog().dismiss();

        RecyclerView strip = slideshow.thumbnailList;
        strip.findViewHolderForAdapterPosition(1).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(slideshow.selectFragment.isVisible());
        // In this screen the picker allows up to 5 picks.
        assertEquals(5, slideshow.selectFragment.maxCount);
        MediaAlbum album = new MediaAlbum();
        album.setName("Camera");
        album.setMediaList(new ArrayList<>(Arrays.asList(new MediaItem(2, second.getPath(), 2000L, false, 0L))));
        // The album goes straight to the callback, as if the loader had found it.
        new VideoLoaderCallback(slideshow.selectFragment).onAlbumsLoaded(new ArrayList<>(Arrays.asList(album)));
        RecyclerView grid = slideshow.selectFragment.videoRecycler;
        // The grid needs a measure and layout pass before holder 0 exists.
        grid.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 480, 800);
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        slideshow.selectFragment.confirmText.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, slideshow.beanList.size());
        // The new picture is appended, and the selection moves to it at index 1.
        assertEquals(1, slideshow.selectedIndex);

        slideshow.rotateButton.performClick();
        ImageItem turned = slideshow.beanList.get(1);
        assertEquals(90f, turned.getRotate(), 0f);
        // Rotation is applied to the selected slide, the second picture; the bitmap cache is keyed
        // by the ImageItem, so the test waits until the turned item has an entry.
        waitFor(() -> slideshow.bitmapCache.containsKey(turned));

        strip.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        strip.layout(0, 0, 480, 200);
        ItemTouchHelper drag = null;
        // ItemTouchHelper attaches itself as an item decoration, so the test finds it by scanning
        // the decorations.
        for (int i = 0; i < strip.getItemDecorationCount(); i++) {
            if (strip.getItemDecorationAt(i) instanceof ItemTouchHelper) {
                drag = (ItemTouchHelper) strip.getItemDecorationAt(i);
            }
        }
        View from = strip.findViewHolderForAdapterPosition(0).itemView;
        View to = strip.findViewHolderForAdapterPosition(1).itemView;
        float y = from.getTop() + from.getHeight() / 2f;
        // The DOWN gives the helper a start point; startDrag then begins the drag without a long
        // press.
        touch(strip, MotionEvent.ACTION_DOWN, from.getLeft() + from.getWidth() / 2f, y);
        drag.startDrag(strip.getChildViewHolder(from));
        for (int step = 1; step <= 8; step++) {
            // Eight moves, each one eighth of the gap between the two cells' left edges plus 2 px,
            // so the last one passes the neighbour; if the cells start 100 px apart, the offsets
            // are 14.5, 27, … up to 102 px. Laying out after each move lets the helper see the
            // swapped positions.
            touch(strip, MotionEvent.ACTION_MOVE, from.getLeft() + from.getWidth() / 2f + step * (to.getLeft() - from.getLeft()) / 8f + 2, y);
            strip.layout(0, 0, 480, 200);
        }
        touch(strip, MotionEvent.ACTION_UP, to.getLeft() + to.getWidth() / 2f, y);
        // After the UP, the rotated second picture holds index 0.
        assertSame(turned, slideshow.beanList.get(0));

        slideshow.applyAllButton.performClick();
        // Apply renders the preview and finishes the screen; the test waits for the finish.
        waitFor(() -> slideshow.isFinishing());
        // The slot's slides now follow the dragged order: second picture, then first.
        assertEquals(Arrays.asList(second.getPath(), first.getPath()),
                Arrays.asList(slides.getBeanList().get(0).getPath(), slides.getBeanList().get(1).getPath()));
        assertTrue(slides.isAlreadyDeal());
        assertNotNull(slides.getPreviewBitmap());

        // Once the poster editor resumes, its slot shows the same bitmap object as the rendered
        // preview.
        editing.pause().resume();
        assertSame(slides.getPreviewBitmap(), slot.getBitmap());
    }
}
