/*
 * Robolectric tests for the photo picker opened by MainActivity and the collage editor it leads
 * to, run against the in-memory media store filled with single-colour PNGs. Before each test,
 * setUp grants storage access and registers the media store. Each test then writes photos into a
 * temporary folder and opens the picker with openPicker, which uses settle to wait until the photo
 * grid's adapter has items. Taps go through tap, which first lays the list out at 480 x 800 so its
 * view holders exist. The editor test saves a screenshot under target/screenshots and checks the
 * colour at the centre of each cell.
 */
package com.belribex.pins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.belribex.anycam.binding.PaymentActivity;
import com.belribex.pintu.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Before
    public void setUp() {
        // Granting here lets the picker query photos as soon as it starts; the permission test
        // revokes them again itself.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(StoragePermissions.permissions);
        // Binds the in-memory provider to the media store authority, so the app's media queries
        // and the inserts made by insertPhoto both reach its table.
        MediaStoreProvider.register();
    }

    /** Runs the main looper until the background work the screen waits for has come back. */
    static void settle(BooleanSupplier done) throws InterruptedException {
        // Polls at most 500 times with a 10 ms sleep, about 5 s in all, running queued main-looper
        // work each round so results posted back from background threads get delivered; it stops
        // early once done holds and does not fail if it never does.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Runs one more second of looper time so work posted with a delay after the result also
        // runs before the caller asserts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    static void layout(View view) {
        // RecyclerView creates view holders only for positions it has laid out, so this fixed 480
        // x 800 pass is needed before findViewHolderForAdapterPosition can return one.
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 800);
    }

    static void tap(RecyclerView list, int position, int viewId) {
        layout(list);
        // A position outside the laid-out area has no holder, so this throws rather than tapping
        // nothing; a viewId of 0 clicks the whole item, any other id clicks that child.
        View item = list.findViewHolderForAdapterPosition(position).itemView;
        (viewId == 0 ? item : item.findViewById(viewId)).performClick();
        // Runs whatever the click posted to the main thread before the test asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static PhotoPickFragment openPicker(int type) throws InterruptedException {
        // The type extra picks the picker's mode; these tests pass 0, and the long-picture test
        // passes 3.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("type", type);
        // setup() runs the activity through create, start, resume and visible, so the fragment is
        // attached and loading before the wait.
        final PhotoPickFragment picker = Robolectric.buildActivity(MainActivity.class, intent).setup().get().posterFragment;
        // Photos load off the main thread, so the grid is empty until this wait sees at least one
        // item.
        settle(() -> picker.photoAdapter.getItemCount() > 0);
        return picker;
    }

    public static Bitmap screenshot(View root, String name) throws Exception {
        // The view must already be laid out; a zero width or height makes createBitmap throw.
        Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        File dir = new File("target/screenshots");
        dir.mkdirs();
        FileOutputStream out = new FileOutputStream(new File(dir, name));
        // The PNG is only for looking at; callers read pixels from the returned bitmap.
        shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        return shot;
    }

    /**
     * Three photos picked from the device's pictures, then a layout: the collage editor opens with
     * one cell per photo, each showing its photo (target/screenshots/collage-editor.png).
     */
    @Test
    public void pickingThreePhotosOpensTheEditorWithThreeCellsShowingThem() throws Exception {
        // The folder's name becomes the album name shown in the picker.
        File camera = folder.newFolder("Camera");
        // Each photo has its own colour and shape, so a cell showing the wrong photo fails the
        // pixel check.
        MediaStoreProvider.insertPhoto(camera, "red.png", Color.RED, 60, 80);
        MediaStoreProvider.insertPhoto(camera, "green.png", Color.GREEN, 80, 60);
        MediaStoreProvider.insertPhoto(camera, "blue.png", Color.BLUE, 70, 70);
        PhotoPickFragment picker = openPicker(0);
        assertEquals(3, picker.photoAdapter.getItemCount());
        for (int i = 0; i < 3; i++) {
            // The order of the taps sets the order of selection, and with it the order of cells in
            // the editor.
            tap(picker.photoGrid, i, R.id.dk);
        }
        // Layouts are offered only after photos are picked, and they arrive in the background.
        settle(() -> picker.layoutAdapter.getItemCount() > 0);
        assertEquals(View.VISIBLE, picker.selectedList.getVisibility());
        // A viewId of 0 taps the first layout item itself.
        tap(picker.selectedList, 0, 0);

        // Robolectric records started intents instead of launching them, so the editor is built
        // here from the recorded intent.
        Intent next = shadowOf(picker.getActivity()).getNextStartedActivity();
        assertEquals(CutpasteActivity.class.getName(), next.getComponent().getClassName());
        CutpasteActivity editor = Robolectric.buildActivity(CutpasteActivity.class, next).setup().get();
        StickerCanvasFragment canvas = editor.canvasFragment;
        settle(() -> canvas.canvasLayout.getVisibility() == View.VISIBLE);
        // One sticker child per picked photo.
        assertEquals(3, canvas.stickerLayout.getChildCount());
        Bitmap shot = screenshot(editor.getWindow().getDecorView(), "collage-editor.png");
        // The grid lists the newest first: blue, green, red, picked in that order.
        int[] colours = {Color.BLUE, Color.GREEN, Color.RED};
        for (int i = 0; i < 3; i++) {
            View cell = canvas.stickerViews.get(i);
            int[] at = new int[2];
            cell.getLocationInWindow(at);
            // Guards the sampling below: a cell collapsed to a few pixels would make the centre
            // pixel meaningless.
            assertTrue(cell.getWidth() > 50 && cell.getHeight() > 50);
            // getLocationInWindow gives the cell's corner in the decor view's coordinates, which
            // the screenshot shares; for example, a 200 x 300 cell at (10, 100) is sampled at
            // (110, 250).
            assertEquals(colours[i], shot.getPixel(at[0] + cell.getWidth() / 2, at[1] + cell.getHeight() / 2));
        }
    }

    /** Without storage access the picker asks for it, and lists the photos once it is given. */
    @Test
    public void pickerAsksForStorageThenListsThePhotos() throws Exception {
        // Revokes what setUp granted, so the picker starts without storage access.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(StoragePermissions.permissions);
        MediaStoreProvider.insertPhoto(folder.newFolder("Camera"), "red.png", Color.RED, 60, 80);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("type", 0);
        org.robolectric.android.controller.ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class, intent).setup();
        final PhotoPickFragment picker = screen.get().posterFragment;
        // On setup the screen requests the first storage permission.
        assertEquals(StoragePermissions.permissions[0], shadowOf(screen.get()).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(Looper.getMainLooper()).idle();
        // While access is denied, nothing is loaded into the grid.
        assertEquals(0, picker.photoAdapter.getItemCount());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(StoragePermissions.permissions);
        // Pausing and resuming makes the screen check access again and load, in place of a return
        // from the permission dialog.
        screen.pause().resume();
        settle(() -> picker.photoAdapter.getItemCount() > 0);
        assertEquals(1, picker.photoAdapter.getItemCount());
    }

    /**
     * The folder list opens and narrows the grid to one album; a tenth photo is refused; a locked
     * layout sends a user without pro to the payment screen.
     */
    @Test
    public void pickerKeepsItsLimitsAndLocks() throws Exception {
        File camera = folder.newFolder("Camera");
        File screenshots = folder.newFolder("Screenshots");
        // One photo in Screenshots and ten in Camera, so the unfiltered grid shows 11.
        MediaStoreProvider.insertPhoto(screenshots, "shot.png", Color.GRAY, 40, 40);
        for (int i = 0; i < 10; i++) {
            // The red channel steps 0, 20, ..., 180, so the ten photos are distinct.
            MediaStoreProvider.insertPhoto(camera, "photo" + i + ".png", Color.rgb(20 * i, 0, 0), 40, 40);
        }
        PhotoPickFragment picker = openPicker(0);
        assertEquals(11, picker.photoAdapter.getItemCount());
        picker.getView().findViewById(R.id.a9).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, picker.folderList.getVisibility());
        // The list opens in the window with room for its albums, below the strip of picked photos.
        assertTrue(picker.folderList.getHeight() > 0);
        // Three entries for the two albums; the entry at position 1 is Camera.
        assertEquals(3, picker.albumAdapter.getItemCount());
        picker.folderList.findViewHolderForAdapterPosition(1).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Camera", picker.folderName.getText().toString());
        // Only Camera's ten photos remain after narrowing.
        assertEquals(10, picker.photoAdapter.getItemCount());

        // All ten are tapped, one more than the picker accepts.
        for (int i = 0; i < 10; i++) {
            tap(picker.photoGrid, i, R.id.dk);
        }
        // The tenth tap is refused, leaving nine selected.
        assertEquals(9, picker.getSelectedImages().size());
        // The toast uses its own view, so its text is read from the child with id R.id.lj.
        TextView toast = ShadowToast.getLatestToast().getView().findViewById(R.id.lj);
        assertEquals(picker.getString(R.string.d9), toast.getText().toString());

        settle(() -> picker.layoutAdapter.getItemCount() > 0);
        // The layout at index 2 carries a lock of 1.
        assertEquals(1, ((CanvasConfig) picker.layoutAdapter.items.get(2)).getLock());
        tap(picker.selectedList, 2, 0);
        // The payment screen is started for a result, so it appears among the for-result intents.
        Intent next = shadowOf(picker.getActivity()).getNextStartedActivityForResult().intent;
        assertEquals(PaymentActivity.class.getName(), next.getComponent().getClassName());
    }
}
