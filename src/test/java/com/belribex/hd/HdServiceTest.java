/*
 * Tests HdService by calling onHandleIntent directly with an intent that carries a reply Messenger
 * and an OutputParams canvas, then idling the main looper so the Messenger's handler records each
 * path sent back. One test renders a two-layer collage to a JPEG and checks its size and pixels;
 * the other sends no canvas and expects an empty path.
 */
package com.belribex.hd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;

import com.belribex.pins.ImageDescriptor;
import com.belribex.pins.OutputParams;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HdServiceTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** The paths the client is sent. */
    final List<String> replies = new ArrayList<>();
    /**
     * The handler runs on the main looper, so replies appear in the list only after that looper is
     * idled.
     */
    final Messenger client = new Messenger(new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            replies.add(msg.getData().getString("path"));
        }
    });

    Intent request(OutputParams params) {
        Intent intent = new Intent("com.belribex.action.HD");
        intent.putExtra("com.belribex.extra.messenger", client);
        // params may be null, which is how missingCanvasRepliesWithEmptyPath sends a request with
        // no canvas.
        intent.putExtra("com.belribex.extra.hdcanvas", params);
        return intent;
    }

    /**
     * Builds a layer whose image rect covers its whole canvas from the origin, with no padding, no
     * rotation, full opacity and post-process 0.
     */
    static ImageDescriptor layer(Rect canvas) {
        ImageDescriptor item = new ImageDescriptor();
        item.setCanvasLTRB(canvas);
        item.setCanvasPaddings(new Rect(0, 0, 0, 0));
        item.setImageLTRB(new RectF(0, 0, canvas.width(), canvas.height()));
        item.setImageAngle(0);
        item.setImageAlpha(1f);
        item.setPostProcess(0);
        return item;
    }

    /**
     * A collage saves as a JPEG at the output size: the background colour under the photo in its
     * cell; the client is sent the file's path.
     */
    @Test
    public void rendersTheCollageAndRepliesWithItsPath() throws Exception {
        // A 100x100 solid red PNG in the temporary folder serves as the photo, so any pixel inside
        // the cell should read red.
        File photo = folder.newFile("photo.png");
        Bitmap red = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        FileOutputStream out = new FileOutputStream(photo);
        red.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();

        // The background spans the full 200x100 canvas and is filled blue; the cell covers only
        // the left 100x100 square, leaving the right half blue.
        ImageDescriptor background = layer(new Rect(0, 0, 200, 100));
        background.setFullHdCanvas(true);
        background.setImageBgColor(new int[]{Color.BLUE});
        ImageDescriptor cell = layer(new Rect(0, 0, 100, 100));
        cell.setImagePath(photo.getPath());
        List<ImageDescriptor> layers = new ArrayList<>();
        layers.add(background);
        layers.add(cell);
        OutputParams params = new OutputParams();
        params.setWidth(200);
        params.setHeight(100);
        // The output is 200x100 but maxDimension is 400, so the expected image is scaled by 2 to
        // 400x200.
        params.setMaxDimension(400);
        params.setMargins(new Rect(0, 0, 0, 0));
        params.setOutputPath(new File(folder.getRoot(), "out.jpg").getPath());
        params.setSubHdList(layers);

        HdService service = Robolectric.buildService(HdService.class).create().get();
        service.onHandleIntent(request(params));
        shadowOf(Looper.getMainLooper()).idle();

        // Exactly one reply is expected per request.
        assertEquals(1, replies.size());
        assertEquals(params.getOutputPath(), replies.get(0));
        Bitmap saved = BitmapFactory.decodeFile(replies.get(0));
        assertNotNull(saved);
        // The longer side is scaled up to maxDimension.
        assertEquals(400, saved.getWidth());
        assertEquals(200, saved.getHeight());
        // After scaling by 2 the cell spans x 0 to 200, so (100, 100) falls in the photo and (300,
        // 100) in the blue background; the loose thresholds allow for JPEG compression.
        int photoPixel = saved.getPixel(100, 100);
        int backgroundPixel = saved.getPixel(300, 100);
        assertTrue(Color.red(photoPixel) > 200 && Color.blue(photoPixel) < 60);
        assertTrue(Color.blue(backgroundPixel) > 200 && Color.red(backgroundPixel) < 60);
    }

    /** A request without a canvas is answered with an empty path, the failure signal. */
    @Test
    public void missingCanvasRepliesWithEmptyPath() {
        HdService service = Robolectric.buildService(HdService.class).create().get();
        // With no canvas the service still replies once, and an empty path is the failure value.
        service.onHandleIntent(request(null));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, replies.size());
        assertEquals("", replies.get(0));
    }
}
