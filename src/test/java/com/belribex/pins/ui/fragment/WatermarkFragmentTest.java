/*
 * Opens CutpasteActivity on two generated 60x80 PNGs, clicks tab5Button, and drives the watermark
 * panel against a local backend. Styles picked by id go into the project data and onto the canvas,
 * and the round-picture style round-trips through WatermarkDialogActivity and its photo picker.
 * The weather style waits for location permission before showing the backend's weather. styles and
 * tapStyle are public static so other editor tests can pick a style the same way, while shownText
 * flattens the canvas watermark's text views into one string. tearDown clears the client's
 * location and the preferences singleton so later tests start without them.
 */
package com.belribex.pins.ui.fragment;

import static com.belribex.anycam.binding.BindingActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.belribex.backend.Backend;
import com.belribex.pins.AppKeys;
import com.belribex.pins.AppRatingPrefs;
import com.belribex.pins.CutpasteActivity;
import com.belribex.pins.AlbumListCallback;
import com.belribex.pins.MediaAlbum;
import com.belribex.pins.MediaItem;
import com.belribex.pins.PhotoPickFragment;
import com.belribex.pins.WatermarkAdapter;
import com.belribex.pins.widget.RoundImageView;
import com.belribex.pintu.R;
import com.belribex.pins.ui.activity.WatermarkDialogActivity;
import com.belribex.pins.widget.WatermarkLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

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

@RunWith(RobolectricTestRunner.class)
public class WatermarkFragmentTest {
    /**
     * Holds the generated photos; JUnit deletes it after each test, so their paths are valid only
     * within one test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    Backend backend;
    /**
     * Kept beside editor so the weather test can pause and resume the same activity.
     */
    ActivityController<CutpasteActivity> controller;
    CutpasteActivity editor;
    ArrayList<MediaItem> photos;

    @Before
    public void setUp() throws Exception {
        backend = Backend.start();
        AppKeys.baseUrl = backend.url();
        photos = new ArrayList<>();
        // Two photos with ids 1 and 2; the dialog test offers only the first to the picker.
        for (int i = 1; i <= 2; i++) {
            File photo = folder.newFile("photo" + i + ".png");
            Bitmap bitmap = Bitmap.createBitmap(60, 80, Bitmap.Config.ARGB_8888);
            try (FileOutputStream out = new FileOutputStream(photo)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            photos.add(new MediaItem(i, photo.getPath(), i, false, 0));
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CutpasteActivity.class)
                .putParcelableArrayListExtra("mediaList", photos).putExtra("layoutType", 0);
        controller = Robolectric.buildActivity(CutpasteActivity.class, intent).setup();
        editor = controller.get();
        // Lets the editor finish its posted setup before the tab click, and the second idle lets
        // the panel attach before panel() reads it.
        shadowOf(Looper.getMainLooper()).idle();
        editor.tab5Button.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void tearDown() {
        backend.stop();
        // The location is set statically on the client, so it is cleared to keep it out of later
        // tests.
        AMapLocationClient.setLocation(null);
        AppRatingPrefs.instance = null;
    }

    WatermarkFragment panel() {
        return editor.watermarkFragment;
    }

    /** The style row, laid out wide enough for every style. */
    public static RecyclerView styles(CutpasteActivity editor) {
        RecyclerView row = editor.watermarkFragment.mRvWatermark;
        // With a narrower width, later positions would have no bound holder and
        // findViewHolderForAdapterPosition would return null.
        row.measure(View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        row.layout(0, 0, 3000, 200);
        return row;
    }

    public static void tapStyle(CutpasteActivity editor, int id) {
        // Styles are addressed by id, not position: indexOf maps the id to its adapter position in
        // watermarkIds, and an id missing from the list gives -1 and no holder. Idling afterwards
        // runs any work the click posted.
        styles(editor).findViewHolderForAdapterPosition(editor.watermarkFragment.watermarkAdapter.watermarkIds.indexOf(id)).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    WatermarkLayout canvasWatermark() {
        return editor.canvasFragment.watermarkLayout;
    }

    String shownText() {
        StringBuilder text = new StringBuilder();
        // Only TextView children count, each followed by "|", so a canvas showing one text reads
        // "Good day|"; other views are skipped.
        for (int i = 0; i < canvasWatermark().getChildCount(); i++) {
            if (canvasWatermark().getChildAt(i) instanceof TextView) {
                text.append(((TextView) canvasWatermark().getChildAt(i)).getText()).append("|");
            }
        }
        return text.toString();
    }

    /**
     * The watermark tab lists the twelve styles with their previews; a tapped style goes into the
     * project and onto the canvas, and the first style (none) takes it off again.
     */
    @Test
    public void aTappedStyleGoesOnTheCanvasAndTheFirstTakesItOff() {
        assertTrue(panel().isVisible());
        assertEquals(12, panel().watermarkAdapter.getItemCount());
        for (int i = 0; i < 12; i++) {
            WatermarkAdapter.ViewHolder style = (WatermarkAdapter.ViewHolder) styles(editor).findViewHolderForAdapterPosition(i);
            assertNotNull(style.previewImage.getDrawable());
        }

        tapStyle(editor, 10);
        assertEquals(10, editor.getProjectData().watermark.mode);
        assertEquals(10, editor.canvasFragment.watermarkMode);
        assertTrue(canvasWatermark().getChildCount() > 0);
        // Style 10 starts no activity, unlike style 4, which opens the dialog.
        assertEquals(null, shadowOf(editor).getNextStartedActivity());

        // Id 0 takes the watermark off: the mode returns to 0 and the canvas layout is emptied.
        tapStyle(editor, 0);
        assertEquals(0, editor.getProjectData().watermark.mode);
        assertEquals(0, canvasWatermark().getChildCount());
    }

    /**
     * The round-picture style opens the watermark dialog (request 100) with the panel's text,
     * picture and colour; the photo picked in the dialog's photo picker and the text entered there
     * show on the canvas, the picture round, and the editor's buttons, hidden meanwhile, come back.
     */
    @Test
    public void aTextAndPictureEnteredInTheDialogShowOnTheCanvas() throws Exception {
        tapStyle(editor, 4);
        // The request intent is kept both to build the dialog and to pass to receiveResult later,
        // so the editor sees the result as the answer to its own request.
        Intent request = shadowOf(editor).getNextStartedActivityForResult().intent;
        assertEquals(WatermarkDialogActivity.class.getName(), request.getComponent().getClassName());
        assertEquals(2, request.getIntExtra("type", -1));
        assertTrue(request.getBooleanExtra("is_circle", false));
        assertEquals(View.INVISIBLE, editor.backButton.getVisibility());

        WatermarkDialogActivity dialog = Robolectric.buildActivity(WatermarkDialogActivity.class, request).setup().get();
        dialog.imageView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        PhotoPickFragment picker = dialog.photoPickFragment;
        assertTrue(picker.isVisible());
        MediaAlbum album = new MediaAlbum();
        album.setId("1");
        album.setName("Camera");
        // The picker gets its album through AlbumListCallback here, so its grid holds exactly one
        // item, the first photo.
        album.setMediaList(new ArrayList<>(Arrays.asList(photos.get(0))));
        new AlbumListCallback(picker).onAlbumsLoaded(new ArrayList<>(Arrays.asList(album)));
        // Laid out by hand so position 0 has a holder whose dk view can be clicked.
        picker.photoGrid.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        picker.photoGrid.layout(0, 0, 480, 800);
        picker.photoGrid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.dk).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(picker.isVisible());
        dialog.textInput.setText("Good day");
        dialog.doneButton.performClick();
        // The shadowed activities pass no result between them, so the dialog's result code and
        // intent are delivered to the editor by hand along with the original request.
        shadowOf(editor).receiveResult(request, shadowOf(dialog).getResultCode(), shadowOf(dialog).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(photos.get(0).getPath(), canvasWatermark().getImagePath());
        RoundImageView picture = (RoundImageView) canvasWatermark().getChildAt(0);
        // The test expects the corner radius to equal the picture's layout width.
        assertEquals(picture.getLayoutParams().width, (int) picture.roundCornerRadius);
        assertEquals("Good day|", shownText());
        assertEquals(View.VISIBLE, editor.backButton.getVisibility());
    }

    /**
     * The weather style asks for the location permission; once it is granted, the place the
     * location service reports and the stand-in's weather for its latitude and longitude show on
     * the canvas.
     */
    @Test
    public void theWeatherStyleShowsTheStandInsWeatherForTheGivenLocation() throws Exception {
        // Set before the style is chosen; this latitude and longitude are the ones expected later
        // in the backend request.
        AMapLocationClient.setLocation(new AMapLocation(39.98, 116.31, "Beijing", "Beijing", "Haidian"));
        tapStyle(editor, 9);
        // The permission is not yet granted, so the tap only requests ACCESS_FINE_LOCATION.
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, shadowOf(editor).getLastRequestedPermission().requestedPermissions[0]);

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // Granting through the shadow delivers no permission result, so the activity is cycled
        // through pause and resume, after which the weather is expected to appear.
        controller.pause().resume();
        // The weather arrives asynchronously, so waitFor polls until the canvas text combines the
        // temperature with the district and the city.
        waitFor(() -> shownText().equals("21\u00b0 Haidian Beijing|"));
        synchronized (backend.requests) {
            // The last recorded request is the weather call: its path is stored under _path, and
            // the coordinates arrive as the strings 39.98 and 116.31.
            Map<String, String> weather = backend.requests.get(backend.requests.size() - 1);
            assertEquals("/mall/getWeather.php", weather.get("_path"));
            assertEquals("39.98", weather.get("lat"));
            assertEquals("116.31", weather.get("lng"));
        }
    }
}
