/*
 * Drives the collage editor, CutpasteActivity, in Robolectric with native graphics, opening it
 * through openEditor with solid-colour photos written to a temporary folder. Gestures are real
 * MotionEvents: drag and slide send them through the root view, with positions converted to window
 * coordinates, while idle and settle advance the main looper until the editor has reacted. tap and
 * settle are shared with MainActivityTest. The tests check template switching, the spacing
 * sliders, panning and swapping photos, the free template's move, pinch and turn, the background
 * tab, and both ways of leaving, one of them with a Backend serving the ad.
 */
package com.belribex.pins;

import static com.belribex.pins.MainActivityTest.settle;
import static com.belribex.pins.MainActivityTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.support.constraint.ConstraintLayout;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

import com.belribex.pins.widget.RoundFrameLayout;
import com.belribex.pintu.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CutpasteActivityTest {
    /**
     * Gives each test an empty directory for its photos, deleted after the test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** The editor as the picker opens it, with one photo of each colour. */
    static CutpasteActivity openEditor(File dir, int layoutType, int layoutPos, int... colours) throws Exception {
        ArrayList<MediaItem> photos = new ArrayList<>();
        for (int i = 0; i < colours.length; i++) {
            File photo = MediaStoreProvider.writePhoto(dir, "photo" + i + ".png", colours[i], 60 + 10 * i, 80);
            // Each item gets id i + 1 and position i, in the order the colours are given.
            photos.add(new MediaItem(i + 1, photo.getPath(), i, false, 0L));
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CutpasteActivity.class)
                .putParcelableArrayListExtra("mediaList", photos).putExtra("layoutType", layoutType).putExtra("layoutPos", layoutPos);
        final CutpasteActivity editor = Robolectric.buildActivity(CutpasteActivity.class, intent).setup().get();
        // Type 0 is ready once the canvas layout is visible; any other type waits until the margin
        // fragment has cached one bitmap per photo.
        if (layoutType == 0) {
            settle(() -> editor.canvasFragment.canvasLayout.getVisibility() == View.VISIBLE);
        } else {
            settle(() -> editor.marginFragment.bitmapCache.size() == colours.length);
        }
        return editor;
    }

    static void idle() {
        // Advances one second of looper time so that delayed posts, such as animations and layout
        // passes, run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** A finger put down on the view at (fx, fy), held, moved to (tx, ty) and lifted, as the window delivers it. */
    static void drag(View view, float fx, float fy, float tx, float ty, long holdMillis) {
        int[] at = new int[2];
        // Events are dispatched to the root view, so positions local to the view are shifted by
        // its place in the window.
        view.getLocationInWindow(at);
        View root = view.getRootView();
        long t = SystemClock.uptimeMillis();
        // All three events share down time t and are stamped 10 ms apart.
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, at[0] + fx, at[1] + fy, 0));
        // The hold between down and move lets time-based handling such as long press fire; 0 gives
        // a plain drag.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(holdMillis));
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, at[0] + tx, at[1] + ty, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, at[0] + tx, at[1] + ty, 0));
        idle();
    }

    static void slide(SeekBar bar, float from, float to) {
        // Positions are fractions of the bar's width at its vertical centre, e.g. 0.25 to 1 on a
        // 400 px bar drags from x 100 to 400.
        drag(bar, bar.getWidth() * from, bar.getHeight() / 2f, bar.getWidth() * to, bar.getHeight() / 2f, 0);
    }

    /**
     * Another template relays the cells (three columns become three rows, the first cell's start
     * margin back to 0); the shape button turns the square canvas to 3:4.
     */
    @Test
    public void switchingTheTemplateRelaysTheCells() throws Exception {
        CutpasteActivity editor = openEditor(folder.getRoot(), 0, 0, Color.RED, Color.GREEN, Color.BLUE);
        StickerCanvasFragment canvas = editor.canvasFragment;
        View second = canvas.frameLayouts.get(1);
        // With the first template the cells sit side by side: the second starts to the right of
        // the first, at the top.
        assertTrue(second.getLeft() > 0);
        assertEquals(0, second.getTop());

        // Taps item 1 of the template list; each of the three cells then starts at x 0 and is more
        // than twice as wide as it is tall, so they are rows.
        tap(editor.layoutFragment.recyclerView, 1, 0);
        idle();
        for (int i = 0; i < 3; i++) {
            View frame = canvas.frameLayouts.get(i);
            assertEquals(0, frame.getLeft());
            assertTrue(frame.getWidth() > 2 * frame.getHeight());
        }
        // The 1 px allowance lets rows touch without a gap.
        assertTrue(canvas.frameLayouts.get(1).getTop() > canvas.frameLayouts.get(0).getBottom() - 1);

        editor.layoutFragment.imageView.performClick();
        idle();
        // Width must equal three quarters of height within 1 px, e.g. a height of 400 gives a
        // width of 300.
        assertEquals(canvas.canvasLayout.getWidth(), canvas.canvasLayout.getHeight() * 3 / 4, 1);
        // A full-width cell spans the canvas minus the margin on both sides, within 2 px.
        assertEquals(canvas.canvasWidth, canvas.frameLayouts.get(0).getWidth() + 2 * canvas.canvasMargin, 2);
    }

    /** The spacing tab's sliders widen the outer margin and the gaps, and round the corners. */
    @Test
    public void spacingSlidersChangeTheMargins() throws Exception {
        CutpasteActivity editor = openEditor(folder.getRoot(), 0, 0, Color.RED, Color.GREEN);
        StickerCanvasFragment canvas = editor.canvasFragment;
        editor.tab4Button.performClick();
        idle();
        AdjustFragment spacing = editor.spacingFragment;
        // The starting margin and gap are saved here to compare against after the sliders move.
        int margin = ((ConstraintLayout.LayoutParams) canvas.stickerLayout.getLayoutParams()).leftMargin;
        int gap = canvas.frameLayouts.get(1).getLeft() - canvas.frameLayouts.get(0).getRight();

        // Dragging to the bar's end must give exactly the maximum margin.
        slide(spacing.firstSeekBar, 0.25f, 1);
        assertEquals(spacing.maxCanvasMargin, canvas.canvasMargin);
        assertTrue(((ConstraintLayout.LayoutParams) canvas.stickerLayout.getLayoutParams()).leftMargin > margin);
        slide(spacing.secondSeekBar, 0.2f, 1);
        assertTrue(canvas.frameLayouts.get(1).getLeft() - canvas.frameLayouts.get(0).getRight() > gap);
        slide(spacing.thirdSeekBar, 0, 0.5f);
        float radius = ((RoundFrameLayout) canvas.frameLayouts.get(0)).getRoundCorners()[0];
        // Half the third slider gives a corner radius of a quarter of the cell's width, e.g. 50 px
        // on a 200 px cell, within 2 px.
        assertEquals(canvas.frameLayouts.get(0).getWidth() / 4f, radius, 2);
    }

    /**
     * A cell pans its photo (here up and down: it fills the cell's width); held and dragged onto the other cell, the two photos change places.
     */
    @Test
    public void cellPansAndSwapsItsPhotoByDrag() throws Exception {
        CutpasteActivity editor = openEditor(folder.getRoot(), 0, 1, Color.RED, Color.GREEN);
        StickerCanvasFragment canvas = editor.canvasFragment;
        // The tag identifies which photo a cell shows, so the swap can be checked by tag.
        ImageLoader2 first = (ImageLoader2) canvas.stickerViews.get(0);
        ImageLoader2 second = (ImageLoader2) canvas.stickerViews.get(1);
        Object firstPhoto = first.getTag();
        RectF before = new RectF(first.getLTRB());
        float x = first.getWidth() / 2f;
        float y = first.getHeight() / 2f;
        // No hold before moving pans the photo: its rectangle's top moves down by the 30 px
        // dragged, within 1 px.
        drag(first, x, y, x, y + 30, 0);
        assertEquals(before.top + 30, first.getLTRB().top, 1);

        int[] from = new int[2];
        int[] to = new int[2];
        first.getLocationInWindow(from);
        second.getLocationInWindow(to);
        // The target is the second cell's centre expressed in the first cell's coordinates; the
        // 600 ms hold turns the drag into a swap instead of a pan.
        drag(first, x, y, to[0] - from[0] + x, to[1] - from[1] + y, 600);
        assertEquals(firstPhoto, second.getTag());
        assertNotEquals(firstPhoto, first.getTag());
        // A red pixel in the second cell shows that the bitmap itself moved, not only the tag.
        assertEquals(Color.RED, second.getBitmap().getPixel(5, 5));
    }

    /** The free template lets a photo be dragged across the canvas, pinched larger and turned. */
    @Test
    public void freeLayoutMovesZoomsAndTurnsAPhoto() throws Exception {
        CutpasteActivity editor = openEditor(folder.getRoot(), 0, 0, Color.RED, Color.GREEN);
        StickerCanvasFragment canvas = editor.canvasFragment;
        // The free template is the last in the list, marked by getFreedom() == 1.
        int free = editor.layoutFragment.templates.size() - 1;
        assertEquals(1, editor.layoutFragment.templates.get(free).getFreedom());
        // Scrolled first so the item has a view that tap can hit.
        editor.layoutFragment.recyclerView.scrollToPosition(free);
        tap(editor.layoutFragment.recyclerView, free, 0);
        idle();
        assertTrue(canvas.stickerLayout.freedomMode);

        RoundFrameLayout photo = (RoundFrameLayout) canvas.frameLayouts.get(0);
        float x = photo.getLeft() + photo.getWidth() / 2f;
        float y = photo.getTop() + photo.getHeight() / 2f;
        int left = photo.getLeft();
        drag(canvas.stickerLayout, x, y, x + 15, y + 5, 0);
        // Dragging on the layout in free mode moves the photo itself 15 px right, within 1 px.
        assertEquals(left + 15, photo.getLeft(), 1);

        x = photo.getLeft() + photo.getWidth() / 2f;
        y = photo.getTop() + photo.getHeight() / 2f;
        float turned = photo.getCurrentRotate();
        MotionEvent.PointerProperties[] fingers = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        // The two pointers get ids 0 and 1; the first keeps the default 0.
        fingers[1].id = 1;
        MotionEvent.PointerCoords[] at = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
        at[0].x = x - 20;
        at[0].y = y;
        at[1].x = x + 20;
        at[1].y = y;
        long t = SystemClock.uptimeMillis();
        // The pointer index sits in the bits from 8 up, so 1 << 8 marks the second finger going
        // down and up.
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_POINTER_DOWN | (1 << 8), MotionEvent.ACTION_MOVE,
                MotionEvent.ACTION_POINTER_UP | (1 << 8), MotionEvent.ACTION_UP};
        for (int action : actions) {
            // The move spreads the fingers from 40 px apart horizontally to 60 px across and 20 px
            // down.
            if (action == MotionEvent.ACTION_MOVE) {
                at[0].x = x - 30;
                at[0].y = y - 10;
                at[1].x = x + 30;
                at[1].y = y + 10;
            }
            // Down and up carry one pointer; every event between them carries both.
            int pointers = action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_UP ? 1 : 2;
            canvas.stickerLayout.dispatchTouchEvent(MotionEvent.obtain(t, t, action, pointers, fingers, at, 0, 0, 1, 1, 0, 0, 0, 0));
        }
        idle();
        // Scale is the new spread over the old: hypot(60, 20) / 40 = 63.25 / 40, about 1.58.
        assertEquals(Math.hypot(60, 20) / 40, photo.getCurrentScale(), 0.01);
        // The turn is atan2(20, 60), about 18.4 degrees; adding 720 before % 360 keeps a negative
        // difference in range.
        assertEquals(Math.toDegrees(Math.atan2(20, 60)), (photo.getCurrentRotate() - turned + 720) % 360, 0.5);
    }

    /** The background tab paints the canvas a colour, a gradient, or a tiled pattern. */
    @Test
    public void backgroundTabPaintsColourGradientAndPattern() throws Exception {
        CutpasteActivity editor = openEditor(folder.getRoot(), 0, 0, Color.RED, Color.GREEN);
        StickerCanvasFragment canvas = editor.canvasFragment;
        editor.tab3Button.performClick();
        MaterialFragment panel = editor.materialFragment;
        // The colour list fills later, so the test waits until it has items to tap.
        settle(() -> panel.color.getAdapter().getItemCount() > 0);
        tap(panel.color, 2, 0);
        // Colour item 2 sets the start colour, and item 6 below sets the end colour, turning the
        // fill into a two-colour gradient.
        assertEquals("#ff5680", canvas.startColor);
        assertEquals(Color.parseColor("#ff5680"), ((GradientDrawable) canvas.canvasLayout.getBackground()).getColor().getDefaultColor());
        tap(panel.color, 6, 0);
        assertEquals("#fecfef", canvas.endColor);
        assertEquals(2, ((GradientDrawable) canvas.canvasLayout.getBackground()).getColors().length);
        tap(panel.background, 0, 0);
        assertEquals("patterns/dots.png", canvas.backgroundImagePath);
        // A pattern is drawn as a bitmap repeated across the background.
        assertEquals(Shader.TileMode.REPEAT, ((BitmapDrawable) canvas.backgroundView.getBackground()).getTileModeX());
    }

    /** With the server's leaving ad, back shows it to a user without pro; its leave button leaves. */
    @Test
    public void backShowsTheLeavingAdToAnUnpaidUser() throws Exception {
        com.belribex.backend.Backend backend = com.belribex.backend.Backend.start();
        // finally stops the backend even when an assertion fails.
        try {
            AppKeys.baseUrl = backend.url();
            // This preference enables the leaving ad on the photo editor.
            AppRatingPrefs.getInstance(RuntimeEnvironment.getApplication()).prefs.edit().putBoolean("ad_quit_pic_edit", true).apply();
            final CutpasteActivity editor = openEditor(folder.getRoot(), 0, 0, Color.RED);
            // The ad info arrives from the backend asynchronously, so the test waits for it before
            // pressing back.
            settle(() -> editor.adInfo != null);
            editor.onBackPressed();
            idle();
            assertTrue(editor.adDialog.isAdded());
            // The leave button inside the ad dialog finishes the editor.
            editor.adDialog.getView().findViewById(R.id.ad_exit).performClick();
            assertTrue(editor.isFinishing());
        } finally {
            backend.stop();
        }
    }

    /** Back asks before leaving; cancel stays, confirm leaves the editor. */
    @Test
    public void backAsksToConfirmBeforeLeaving() throws Exception {
        CutpasteActivity editor = openEditor(folder.getRoot(), 0, 0, Color.RED);
        editor.backButton.performClick();
        idle();
        assertTrue(editor.exitDialog.isAdded());
        // The dialog's listener is called directly rather than by tapping one of its buttons.
        editor.exitDialog.listener.onCancel();
        idle();
        assertTrue(!editor.exitDialog.isAdded() && !editor.isFinishing());
        // After cancelling, the system back key opens the same dialog again, and confirming it
        // finishes the editor.
        editor.onBackPressed();
        idle();
        editor.exitDialog.listener.onAffirm();
        assertTrue(editor.isFinishing());
    }
}
