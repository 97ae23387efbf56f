/*
 * Tests the save path that starts at the editor's share button. A click starts HdService with a
 * com.belribex.action.HD request carrying a Messenger and OutputParams; the test runs that service
 * itself and waits for the editor to start SaveActivity with the saved path. setUp grants storage
 * permissions and registers MediaStoreProvider. tearDown sets the image quality back to 0, so the
 * 2048 px setting does not carry over into other tests. Tests decode the saved file and check its
 * size and the colours at sampled points; count and chooseWatermark serve the watermark test.
 */
package com.belribex.pins;

import static com.belribex.pins.CutpasteActivityTest.idle;
import static com.belribex.pins.CutpasteActivityTest.openEditor;
import static com.belribex.pins.MainActivityTest.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Messenger;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;

import com.belribex.hd.HdService;
import com.belribex.pins.ui.fragment.WatermarkFragmentTest;

import java.io.File;
import java.util.function.IntPredicate;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SaveClickListenerTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Before
    public void setUp() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(StoragePermissions.permissions);
        MediaStoreProvider.register();
    }

    @After
    public void tearDown() {
        PaymentHelper.setImageQuality(RuntimeEnvironment.getApplication(), 0);
    }

    /** The render request the share button sent to the picture service (the bind comes first). */
    static Intent renderRequest() {
        // Started services are taken in order and skipped until one has the render action, so the
        // bind intent queued first is dropped. If none is found, getNextStartedService runs out
        // and returns null, and getAction then throws.
        Intent intent;
        do {
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        } while (!"com.belribex.action.HD".equals(intent.getAction()));
        return intent;
    }

    /** Saves as the share button does: the service renders the request, the editor hears back. */
    static Intent save(final CutpasteActivity editor) throws Exception {
        editor.shareButton.performClick();
        Intent request = renderRequest();
        assertEquals(HdService.class.getName(), request.getComponent().getClassName());
        // Robolectric does not run started services by itself, so the test builds HdService with
        // the request and delivers it with start id 1.
        Robolectric.buildService(HdService.class, request).create().startCommand(0, 1);
        // Peeking leaves the started activity queued for the next line to take.
        settle(() -> shadowOf(editor).peekNextStartedActivity() != null);
        return shadowOf(editor).getNextStartedActivity();
    }

    /**
     * A two-photo collage saves as a 1024 px JPEG with the left photo on the left and the right
     * photo on the right; the picture goes to the gallery and the save screen opens with it.
     */
    @Test
    public void twoPhotoCollageSavesAJpegOfBothPhotos() throws Exception {
        CutpasteActivity editor = openEditor(folder.getRoot(), 0, 0, Color.RED, Color.BLUE);
        idle();
        editor.shareButton.performClick();
        Intent request = renderRequest();
        assertTrue(request.getParcelableExtra("com.belribex.extra.messenger") instanceof Messenger);
        OutputParams params = request.getParcelableExtra("com.belribex.extra.hdcanvas");
        // The background, then one layer per photo.
        assertEquals(3, params.getSubHdList().size());
        // The first layer, the background, is the one flagged as the full canvas.
        assertTrue(params.getSubHdList().get(0).isFullHdCanvas());
        Robolectric.buildService(HdService.class, request).create().startCommand(0, 1);
        settle(() -> shadowOf(editor).peekNextStartedActivity() != null);

        Intent saved = shadowOf(editor).getNextStartedActivity();
        assertEquals(SaveActivity.class.getName(), saved.getComponent().getClassName());
        String path = saved.getStringExtra("photo_path");
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        assertEquals("image/jpeg", options.outMimeType);
        Bitmap picture = BitmapFactory.decodeFile(path);
        // At the default quality 0, the longer side is 1024.
        assertEquals(1024, Math.max(picture.getWidth(), picture.getHeight()));
        int left = picture.getPixel(picture.getWidth() / 4, picture.getHeight() / 2);
        int right = picture.getPixel(picture.getWidth() * 3 / 4, picture.getHeight() / 2);
        // Samples at a quarter and three quarters of the width on the middle row. The thresholds
        // 200 and 60 leave room for JPEG compression while still telling red from blue.
        assertTrue(Color.red(left) > 200 && Color.blue(left) < 60);
        assertTrue(Color.blue(right) > 200 && Color.red(right) < 60);
        assertTrue(editor.shareButton.isEnabled());

        Cursor gallery = editor.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.MediaColumns.DISPLAY_NAME, MediaStore.MediaColumns.DATA}, null, null, null);
        assertTrue(gallery.moveToFirst());
        // The query has no sort order and reads the rows of the MediaStoreProvider registered in
        // setUp. The first row's display name must be the saved file's name, and its data path
        // must decode as an image.
        assertEquals(new java.io.File(path).getName(), gallery.getString(0));
        assertNotNull(BitmapFactory.decodeFile(gallery.getString(1)));

        SaveActivity screen = Robolectric.buildActivity(SaveActivity.class, saved).setup().get();
        settle(() -> screen.merge.getDrawable() != null);
        Bitmap shown = ((com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable) screen.merge.getDrawable()).getBitmap();
        // Compares aspect ratios within 0.01, since the screen may show the picture at another
        // size.
        assertEquals(picture.getWidth() * 1f / picture.getHeight(), shown.getWidth() * 1f / shown.getHeight(), 0.01);
    }

    /** The high quality setting saves the collage at 2048 px. */
    @Test
    public void highQualitySavesAt2048() throws Exception {
        PaymentHelper.setImageQuality(RuntimeEnvironment.getApplication(), 1);
        CutpasteActivity editor = openEditor(folder.getRoot(), 0, 0, Color.RED, Color.BLUE);
        idle();
        Bitmap picture = BitmapFactory.decodeFile(save(editor).getStringExtra("photo_path"));
        assertEquals(2048, Math.max(picture.getWidth(), picture.getHeight()));
    }

    /** A long picture saves 480 px wide, its photos from top to bottom. */
    @Test
    public void longPictureSavesAtItsWidthWithThePhotosStacked() throws Exception {
        CutpasteActivity editor = openEditor(folder.getRoot(), 1, 0, Color.RED, Color.BLUE);
        idle();
        Bitmap picture = BitmapFactory.decodeFile(save(editor).getStringExtra("photo_path"));
        assertEquals(480, picture.getWidth());
        int top = picture.getPixel(picture.getWidth() / 2, picture.getHeight() / 4);
        int bottom = picture.getPixel(picture.getWidth() / 2, picture.getHeight() * 3 / 4);
        // Samples at a quarter and three quarters of the height on the middle column show the
        // photos stacked, red over blue.
        assertTrue(Color.red(top) > 200 && Color.blue(top) < 60);
        assertTrue(Color.blue(bottom) > 200 && Color.red(bottom) < 60);
    }

    /** Pixels of the picture's part (fractions of its size) that match. */
    static int count(Bitmap picture, float left, float top, float right, float bottom, IntPredicate match) {
        int found = 0;
        // Steps by 2 in both directions, so roughly a quarter of the region's pixels are tested.
        // Bounds are fractions times the size: 0.75 of a 1024 width starts at x 768, and a right
        // fraction of 1 stops before the last column.
        for (int y = (int) (picture.getHeight() * top); y < picture.getHeight() * bottom; y += 2) {
            for (int x = (int) (picture.getWidth() * left); x < picture.getWidth() * right; x += 2) {
                found += match.test(picture.getPixel(x, y)) ? 1 : 0;
            }
        }
        return found;
    }

    /** Taps the watermark style and answers its dialog with the text and picture. */
    static void chooseWatermark(CutpasteActivity editor, int style, String text, File picture) throws Exception {
        WatermarkFragmentTest.tapStyle(editor, style);
        Intent dialog = shadowOf(editor).getNextStartedActivityForResult().intent;
        // The start for a result is recorded in both of the shadow's queues. Taking it from the
        // plain queue as well keeps the peek inside save from mistaking it for the save screen.
        shadowOf(editor).getNextStartedActivity();
        // Result code -1 is Activity.RESULT_OK; the extras carry the text, the picture path and a
        // background colour.
        shadowOf(editor).receiveResult(dialog, -1, new Intent().putExtra("text", text)
                .putExtra("image", picture.getPath()).putExtra("bg", 0xffff5680));
        idle();
        // A picture loads in place of its placeholder; the screen draws its frames meanwhile, so
        // that the picture's fade-in ends.
        final View first = editor.canvasFragment.watermarkLayout.getChildAt(0);
        if (first instanceof ImageView) {
            settle(() -> ((ImageView) first).getDrawable() != null && !(((ImageView) first).getDrawable() instanceof BitmapDrawable));
            first.draw(new Canvas(Bitmap.createBitmap(first.getWidth(), first.getHeight(), Bitmap.Config.ARGB_8888)));
            idle();
        }
    }

    /**
     * The chosen watermark is in the saved picture where the canvas shows it: style 5's square
     * picture with its text in the bottom right corner, style 6's banner at the bottom middle.
     */
    @Test
    public void theChosenWatermarkIsSavedWhereTheCanvasShowsIt() throws Exception {
        CutpasteActivity editor = openEditor(folder.getRoot(), 0, 0, Color.DKGRAY, Color.BLUE);
        File mark = MediaStoreProvider.writePhoto(folder.getRoot(), "mark.png", Color.GREEN, 50, 50);
        idle();
        editor.tab5Button.performClick();
        idle();
        IntPredicate green = c -> Color.green(c) > 200 && Color.red(c) < 80 && Color.blue(c) < 80;
        IntPredicate white = c -> Color.red(c) > 200 && Color.green(c) > 200 && Color.blue(c) > 200;
        // Bounds around the bg 0xffff5680 sent in chooseWatermark: red 255 is above 220, green
        // 0x56 = 86 lies between 60 and 120, and blue 0x80 = 128 lies between 100 and 160.
        IntPredicate pink = c -> Color.red(c) > 220 && Color.green(c) > 60 && Color.green(c) < 120 && Color.blue(c) > 100 && Color.blue(c) < 160;

        chooseWatermark(editor, 5, "Bars on holiday", mark);
        Bitmap picture = BitmapFactory.decodeFile(save(editor).getStringExtra("photo_path"));
        // Style 5 needs more than 100 green samples in the bottom-right corner and more than 20
        // white ones in the bottom strip from 0.6 of the width. The upper-left three quarters must
        // have no green, so the mark lies only in the corner.
        assertTrue(count(picture, 0.75f, 0.75f, 1, 1, green) > 100);
        assertTrue(count(picture, 0.6f, 0.9f, 1, 1, white) > 20);
        assertEquals(0, count(picture, 0, 0, 0.75f, 0.75f, green));

        chooseWatermark(editor, 6, "Bars on holiday", mark);
        picture = BitmapFactory.decodeFile(save(editor).getStringExtra("photo_path"));
        assertTrue(count(picture, 0.4f, 0.9f, 0.6f, 1, pink) > 100);
        // After the second choice, no green remains anywhere in the right quarter, so style 5's
        // picture is not in the new save.
        assertEquals(0, count(picture, 0.75f, 0, 1, 1, green));
    }
}
