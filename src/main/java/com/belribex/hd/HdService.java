/*
 * Renders one composite JPEG per request on the IntentService worker thread and reports the saved
 * file's path back to the caller through a Messenger. onHandleIntent reads the output parameters,
 * filter, adjustments and reply Messenger from an HD-action intent, then builds an HdRenderer and
 * sets its scale, bitmap, paint and result sender. Each image descriptor is decoded, usually
 * cropped and subsampled, then drawn into that one shared bitmap with rotation, mirroring, shadow,
 * border, SVG path, colours, text and rounded corners. The bitmap is then compressed to the output
 * path. sendPath delivers either that path or an empty string for missing parameters or a failed
 * save.
 */
package com.belribex.hd;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import com.belribex.pins.AdjustParams;
import com.belribex.pins.ColorFilter;
import com.belribex.pins.HdRenderer;
import com.belribex.pins.HdTextRenderer;
import com.belribex.pins.ImageDescriptor;
import com.belribex.pins.ImageUtils;
import com.belribex.pins.Outline;
import com.belribex.pins.OutputParams;
import com.belribex.pins.ResultSender;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

/**
 * An {@link IntentService} subclass for handling asynchronous task requests in
 * a service on a separate handler thread.
 */
public class HdService extends IntentService {
    /**
     * Binds with BIND_AUTO_CREATE, so the service is created if it is not running; the connection
     * then receives the binder returned by onBind.
     */
    public static void bindToService(Context context, ServiceConnection conn) {
        Intent intent = new Intent(context, HdService.class);
        context.bindService(intent, conn, BIND_AUTO_CREATE);
    }
    /**
     * Binder handed to every bound client; the no-argument Handler uses the looper of the thread
     * that constructs the service.
     */
    public final Messenger messenger = new Messenger(new Handler());
    /**
     * The name passed to super names the IntentService worker thread; the memory figures below are
     * in megabytes, for example a maxMemory of 268435456 bytes divided by 1024 twice gives 256.
     */
    public HdService() {
        super("HdService");
        Outline.newBuilder("maxMemory: ").append(Runtime.getRuntime().maxMemory() / 1024L / 1024L).toString();
        String totalMemory = "totalMemory: " + Runtime.getRuntime().totalMemory() / 1024L / 1024L;
        String freeMemory = "freeMemory: " + Runtime.getRuntime().freeMemory() / 1024L / 1024L;
    }

    /**
     * Static bridge used after a successful save, fed with the service, messenger and params held
     * by the ResultSender.
     */
    public static void sendResult(HdService service, Messenger messenger, String path) {
        service.sendPath(messenger, path);
    }

    /**
     * Every bind gets the same binder, backed by the messenger field rather than the Messenger
     * that arrives in a request intent.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return messenger.getBinder();
    }

    /**
     * Runs on the worker thread, one intent at a time, so the long decode and draw loop below may
     * block; null intents, empty actions and other actions return without any reply.
     */
    @Override
    public void onHandleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        final String action = intent.getAction();
        if (TextUtils.isEmpty(action)) {
            return;
        }
        if ("com.belribex.action.HD".equals(action)) {
            // This local reply Messenger shadows the field for the rest of the method, so every
            // reply, including the one in the final catch block, goes to the client that sent the
            // intent.
            final Messenger messenger = intent.getParcelableExtra("com.belribex.extra.messenger");
            final OutputParams outputParams = intent.getParcelableExtra("com.belribex.extra.hdcanvas");
            final ColorFilter colorFilter = intent.getParcelableExtra("com.belribex.extra.filter");
            final AdjustParams adjustParams = intent.getParcelableExtra("com.belribex.extra.adjustment");
            final String filterTag = intent.getStringExtra("com.belribex.extra.filtertag");
            // Without output parameters nothing can be sized, so the client gets message code 0
            // with an empty path, the same code a success uses; only the empty string tells the
            // two apart.
            if (outputParams == null) {
                Message msg = Message.obtain(null, 0);
                Bundle bundle = new Bundle();
                bundle.putString("path", "");
                msg.setData(bundle);
                try {
                    messenger.send(msg);
                } catch (RemoteException e) {
                    // the client is gone, nobody to notify
                }
                return;
            }

            // The renderer's public fields scale, bitmap, paint and resultSender are filled in
            // below, and the per-item drawing reads them, so they must be set before the loop
            // starts.
            HdRenderer mAnimatedRenderer =
                    new HdRenderer(this, outputParams, colorFilter, adjustParams, filterTag);
            // Holds the service, reply messenger and params together so the path can be reported
            // after the JPEG is written.
            ResultSender resultSender = new ResultSender(this, messenger, outputParams);
            mAnimatedRenderer.resultSender = resultSender;

            // scale the canvas so that its longest side matches the max dimension
            float maxDimension;
            int longestSide;
            // The longest side is mapped onto the max dimension: width 3000, height 2000 and max
            // 1500 give scale 0.5 and a 1500 by 1000 bitmap; equal sides take the height branch
            // with the same result.
            if (mAnimatedRenderer.params.getWidth() > mAnimatedRenderer.params.getHeight()) {
                maxDimension = mAnimatedRenderer.params.getMaxDimension();
                longestSide = mAnimatedRenderer.params.getWidth();
            } else {
                maxDimension = mAnimatedRenderer.params.getMaxDimension();
                longestSide = mAnimatedRenderer.params.getHeight();
            }
            // longestSide is an int but maxDimension is a float, so this is float division rather
            // than integer division.
            mAnimatedRenderer.scale = maxDimension / longestSide;
            // The (int) casts truncate, so a scaled width of 1000.7 becomes 1000 pixels.
            mAnimatedRenderer.bitmap = Bitmap.createBitmap(
                    (int) (mAnimatedRenderer.params.getWidth() * mAnimatedRenderer.scale),
                    (int) (mAnimatedRenderer.params.getHeight() * mAnimatedRenderer.scale),
                    Bitmap.Config.ARGB_8888);
            new Canvas(mAnimatedRenderer.bitmap);
            // One shared paint, antialiased and filtered so scaled bitmaps are smoothed; its
            // shader and colour are saved and restored around each item, and its alpha is reset to
            // 255.
            mAnimatedRenderer.paint = new Paint();
            mAnimatedRenderer.paint.setAntiAlias(true);
            mAnimatedRenderer.paint.setFilterBitmap(true);
            // A null list draws nothing, and the blank bitmap is still saved and reported.
            if (mAnimatedRenderer.params.getSubHdList() != null) {
                for (int i = 0; i < mAnimatedRenderer.params.getSubHdList().size(); i++) {
                    ImageDescriptor item = (ImageDescriptor) mAnimatedRenderer.params.getSubHdList().get(i);
                    // Shifts the image rectangle by the left and top canvas paddings, both edges
                    // by the same amount, so it is measured from the padded frame; for example
                    // left 20 with padding 8 becomes 12. The result is stored back on the
                    // descriptor.
                    RectF imageLTRB = item.getImageLTRB();
                    if (imageLTRB != null) {
                        imageLTRB.left -= (float) item.getCanvasPaddings().left;
                        imageLTRB.top -= (float) item.getCanvasPaddings().top;
                        imageLTRB.right -= (float) item.getCanvasPaddings().left;
                        imageLTRB.bottom -= (float) item.getCanvasPaddings().top;
                        item.setImageLTRB(imageLTRB);
                    }
                    Bitmap bitmap;
                    // Three decode routes: no path and no bytes gives no bitmap, so only shadow,
                    // border, colours and text are drawn; a tiled item (SVG with tile mode, or
                    // image tile mode, since && binds tighter than ||) is decoded whole at sample
                    // size 1; everything else is cropped and subsampled.
                    if (item.getImagePath() == null && item.getImageByte() == null) {
                        bitmap = null;
                    } else if (item.getSvgString() != null && item.getSvgTileMode() != null
                            || item.getImageTileMode() != null) {
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        options.inSampleSize = 1;
                        bitmap = mAnimatedRenderer.decodeBitmap(item.getImagePath(), item.getImageId(),
                                item.isEncryptFile(), item.getImageByte(), null, options);
                    } else {
                        String imagePath = item.getImagePath();
                        if (imagePath != null && (imagePath.startsWith("file://") || imagePath.startsWith("/"))) {
                            // skip local images that are missing or have no visible area
                            String localPath = item.getImagePath();
                            File file;
                            boolean fileExists = localPath != null && !localPath.equals("")
                                    && (file = new File(localPath)).exists() && file.length() > 0L;
                            if (!fileExists) {
                                continue;
                            }
                            boolean hasArea;
                            if (imageLTRB != null) {
                                float width = Math.abs(imageLTRB.right - imageLTRB.left);
                                float height = Math.abs(imageLTRB.bottom - imageLTRB.top);
                                // A rectangle 1 unit or less wide or high counts as empty, so a
                                // 0.8-wide image is skipped.
                                hasArea = !(width <= 1.0F) && !(height <= 1.0F);
                            } else {
                                hasArea = false;
                            }
                            if (!hasArea) {
                                continue;
                            }
                        }
                        // The seven sizes are read by index: 0 and 1 raw source size, 2 and 3
                        // frame size, 4 and 5 base size, 6 the overflow tolerance used for rotated
                        // images.
                        List<Integer> sizes = mAnimatedRenderer.getImageSizes(item);
                        int rawWidth = sizes.get(0).intValue();
                        int rawHeight = sizes.get(1).intValue();
                        int frameWidth = sizes.get(2).intValue();
                        int frameHeight = sizes.get(3).intValue();
                        int baseWidth = sizes.get(4).intValue();
                        int baseHeight = sizes.get(5).intValue();
                        int overflow = sizes.get(6).intValue();
                        // Converts layout units to source pixels, for example raw width 4000 over
                        // base width 1000 gives 4; a negative ratio falls back to 1.
                        float scaleX = (float) rawWidth / baseWidth;
                        float scaleY = (float) rawHeight / baseHeight;
                        if (scaleX < 0.0F) {
                            scaleX = 1.0F;
                        }
                        if (scaleY < 0.0F) {
                            scaleY = 1.0F;
                        }
                        float left = item.getImageLTRB().left;
                        float top = item.getImageLTRB().top;
                        // A negative left edge means the image extends past the frame's left side,
                        // so cropping starts at its negation: left -50 with frame width 400 gives
                        // srcLeft 50 and srcRight 450. A positive left edge gives a negative
                        // start, which is clamped to 0 below.
                        float cropLeft = left * -1.0F;
                        float srcLeft = (int) cropLeft;
                        float cropTop = top * -1.0F;
                        float srcTop = (int) cropTop;
                        float frameW = frameWidth;
                        float srcRight = (int) (cropLeft + frameW);
                        float frameH = frameHeight;
                        float srcBottom = (int) (cropTop + frameH);
                        if (srcLeft < 0.0F) {
                            srcLeft = 0.0F;
                        }
                        if (srcTop < 0.0F) {
                            srcTop = 0.0F;
                        }
                        // When the image ends inside the frame, Outline.offset recomputes the
                        // right crop edge from the frame width, the image's right edge and the
                        // current edge; the bottom is handled the same way.
                        if (item.getImageLTRB().right < frameW) {
                            srcRight = Outline.offset(frameW, item.getImageLTRB().right, srcRight);
                        }
                        if (item.getImageLTRB().bottom < frameH) {
                            srcBottom = Outline.offset(frameH, item.getImageLTRB().bottom, srcBottom);
                        }
                        // For rotated images the crop is widened so that corners rotated into view
                        // are decoded. Example right overflow: frame 400, left 100, right 520,
                        // tolerance 50 gives overflow 120, which exceeds 50, and the image starts
                        // inside the frame, so srcRight is 400 - 100 + 50 = 350.
                        if (item.getImageAngle() != 0.0F) {
                            if (item.getImageLTRB().left < 0.0F) {
                                srcLeft = 0.0F;
                            }
                            if (item.getImageLTRB().right > frameW) {
                                float overflowRight = item.getImageLTRB().right - frameW;
                                float tolerance = overflow;
                                if (overflowRight <= tolerance) {
                                    srcRight = item.getImageLTRB().right - item.getImageLTRB().left;
                                } else if (!(item.getImageLTRB().left > frameW)) {
                                    srcRight = frameW - item.getImageLTRB().left + tolerance;
                                } else {
                                    srcRight = item.getImageLTRB().right - item.getImageLTRB().left;
                                }
                            }
                            // Whenever a rotated image starts above the frame, the crop starts at
                            // source row 0.
                            if (item.getImageLTRB().top < 0.0F) {
                                if (!(item.getImageLTRB().top * -1.0F <= overflow) && item.getImageAngle() < 90.0F) {
                                    float imageTop = item.getImageLTRB().top;
                                    Math.cos(90.0F - item.getImageAngle());
                                }
                                srcTop = 0.0F;
                            }
                            // A rotated image that runs past the frame bottom keeps its full
                            // height.
                            if (item.getImageLTRB().bottom > frameH) {
                                srcBottom = item.getImageLTRB().bottom - item.getImageLTRB().top;
                            }
                        }
                        // Crop edges become source pixels: srcLeft 50 at scaleX 4 becomes 200.
                        float decodeLeft = srcLeft * scaleX;
                        float decodeTop = srcTop * scaleY;
                        float decodeRight = srcRight * scaleX;
                        float decodeBottom = srcBottom * scaleY;
                        String orientedPath = item.getImagePath();
                        Rect region;
                        // Adding 0.5 before the int cast rounds to the nearest pixel, so 199.6
                        // becomes 200.
                        if (orientedPath != null) {
                            // EXIF orientations 6 and 8 are rotated by 90 degrees, so x and y swap
                            int orientation = ImageUtils.readOrientation(orientedPath);
                            if (orientation == 6 || orientation == 8) {
                                region = new Rect((int) (decodeTop + 0.5F), (int) (decodeLeft + 0.5F),
                                        (int) (decodeBottom + 0.5F), (int) (decodeRight + 0.5F));
                            } else {
                                region = null;
                            }
                        } else {
                            region = null;
                        }
                        // Other orientations, or byte-array sources with no path, use the
                        // unswapped region.
                        if (region == null) {
                            region = new Rect((int) (decodeLeft + 0.5F), (int) (decodeTop + 0.5F),
                                    (int) (decodeRight + 0.5F), (int) (decodeBottom + 0.5F));
                        }
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        // Chooses a power-of-two sample size so the decoded region stays at least
                        // as large as its frame on the output bitmap.
                        List<Integer> sampleSizes = mAnimatedRenderer.getImageSizes(item);
                        int sourceWidth = sampleSizes.get(0).intValue();
                        int sourceHeight = sampleSizes.get(1).intValue();
                        int targetFrameWidth = sampleSizes.get(2).intValue();
                        int targetFrameHeight = sampleSizes.get(3).intValue();
                        float renderScale = mAnimatedRenderer.scale;
                        int targetWidth = (int) (targetFrameWidth * renderScale);
                        int targetHeight = (int) (targetFrameHeight * renderScale);
                        int sampleSize;
                        // Subsampling is used only when the source exceeds the target in both
                        // directions and all four sizes are positive; otherwise decoding is at
                        // full size.
                        if (sourceWidth > 0 && sourceHeight > 0 && targetWidth > 0 && targetHeight > 0
                                && sourceWidth > targetWidth && sourceHeight > targetHeight) {
                            String targetSize = targetWidth + ", " + targetHeight;
                            int halfWidth = sourceWidth / 2;
                            int halfHeight = sourceHeight / 2;
                            int sampledHeight = halfHeight;
                            sampleSize = 1;
                            // Doubles while both halved sizes still exceed the target: source 4000
                            // by 3000 against 900 by 600 checks 2000 by 1500 (size 2), then 1000
                            // by 750 (size 4), then stops at 500 by 375, decoding 1000 by 750.
                            for (int sampledWidth = halfWidth; sampledWidth > targetWidth && sampledHeight > targetHeight;
                                    sampledWidth = halfWidth / sampleSize, sampledHeight = halfHeight / sampleSize) {
                                sampleSize *= 2;
                            }
                        } else {
                            sampleSize = 1;
                        }
                        options.inSampleSize = sampleSize;
                        // The bitmap may come back null; the drawing steps below check for that
                        // before using it.
                        bitmap = mAnimatedRenderer.decodeBitmap(item.getImagePath(), item.getImageId(),
                                item.isEncryptFile(), item.getImageByte(), region, options);
                    }
                    Bitmap processed;
                    // Short-circuiting means postProcess runs only when the flag is nonzero, and a
                    // null result falls back to the decoded bitmap.
                    if (item.getPostProcess() == 0 || (processed = mAnimatedRenderer.postProcess(bitmap)) == null) {
                        processed = bitmap;
                    }
                    List<Integer> sizes = mAnimatedRenderer.getImageSizes(item);
                    int frameWidth;
                    int frameHeight;
                    int overflow;
                    // A null size list gives a zero frame, so the right and bottom adjustments
                    // below apply only to negative edges.
                    if (sizes != null) {
                        sizes.get(0).intValue();
                        sizes.get(1).intValue();
                        frameWidth = sizes.get(2).intValue();
                        frameHeight = sizes.get(3).intValue();
                        sizes.get(4).intValue();
                        sizes.get(5).intValue();
                        overflow = sizes.get(6).intValue();
                    } else {
                        overflow = 0;
                        frameHeight = 0;
                        frameWidth = 0;
                    }
                    Rect margins = mAnimatedRenderer.params.getMargins();
                    // Full-canvas items ignore the output margins.
                    if (item.isFullHdCanvas()) {
                        margins = new Rect(0, 0, 0, 0);
                    }
                    // Destination in layout units is the canvas rect inset by paddings and shifted
                    // by the margins; note that right and bottom add the margins, so they shift
                    // rather than shrink. Canvas left 0, padding 10 and margin 5 give 15.
                    float dstLeft = item.getCanvasLTRB().left + item.getCanvasPaddings().left + margins.left;
                    float dstTop = item.getCanvasLTRB().top + item.getCanvasPaddings().top + margins.top;
                    float dstRight = item.getCanvasLTRB().right - item.getCanvasPaddings().right + margins.right;
                    float dstBottom = item.getCanvasLTRB().bottom - item.getCanvasPaddings().bottom + margins.bottom;
                    float frameScale;
                    new Rect((int) (dstLeft * (frameScale = mAnimatedRenderer.scale)), (int) (dstTop * frameScale),
                            (int) (dstRight * frameScale), (int) (frameScale * dstBottom));
                    // Only positive offsets move the destination inward; negative ones were
                    // already absorbed by the crop, so the destination keeps the frame edge.
                    if (item.getImageLTRB().left > 0.0F) {
                        dstLeft += item.getImageLTRB().left;
                    }
                    if (item.getImageLTRB().top > 0.0F) {
                        dstTop += item.getImageLTRB().top;
                    }
                    // Mirrors the crop logic so that the destination size matches the cropped
                    // region.
                    float imageRight = item.getImageLTRB().right;
                    float frameW = frameWidth;
                    if (imageRight < frameW) {
                        dstRight = Outline.offset(frameW, item.getImageLTRB().right, dstRight);
                    }
                    float imageBottom = item.getImageLTRB().bottom;
                    float frameH = frameHeight;
                    if (imageBottom < frameH) {
                        dstBottom = Outline.offset(frameH, item.getImageLTRB().bottom, dstBottom);
                    }
                    // Rotated items get a destination width computed like the crop width and
                    // reduced by any negative left edge. The box is then moved left and up by the
                    // parts outside the frame and extended down by any bottom overflow, so the
                    // rotated image is not squeezed.
                    if (item.getImageAngle() != 0.0F) {
                        float dstWidth = Math.abs(dstRight - dstLeft);
                        if (item.getImageLTRB().right > frameW) {
                            float overflowRight = item.getImageLTRB().right - frameW;
                            float tolerance = overflow;
                            if (overflowRight <= tolerance) {
                                dstWidth = item.getImageLTRB().right - item.getImageLTRB().left;
                            } else if (!(item.getImageLTRB().left > frameW)) {
                                dstWidth = frameW - item.getImageLTRB().left + tolerance;
                            } else {
                                dstWidth = item.getImageLTRB().right - item.getImageLTRB().left;
                            }
                            if (item.getImageLTRB().left < 0.0F) {
                                dstWidth += item.getImageLTRB().left;
                            }
                        }
                        dstRight = dstWidth + dstLeft;
                        dstLeft -= item.getImageLTRB().left < 0.0F ? item.getImageLTRB().left * -1.0F : 0.0F;
                        if (item.getImageLTRB().top < 0.0F) {
                            dstTop -= item.getImageLTRB().top * -1.0F;
                        }
                        dstBottom += item.getImageLTRB().bottom > frameH ? item.getImageLTRB().bottom - frameH : 0.0F;
                    }
                    float dstScale;
                    // Layout units become bitmap pixels by the renderer scale, truncated by the
                    // casts.
                    Rect dstRect = new Rect((int) (dstLeft * (dstScale = mAnimatedRenderer.scale)),
                            (int) (dstTop * dstScale), (int) (dstRight * dstScale), (int) (dstBottom * dstScale));
                    // Only the left and top of this rectangle place the full image's origin on the
                    // bitmap; its right and bottom are the image edges scaled without the canvas
                    // offset.
                    Rect imgFullRect = new Rect((int) ((item.getCanvasLTRB().left + item.getCanvasPaddings().left
                            + margins.left + item.getImageLTRB().left) * mAnimatedRenderer.scale),
                            (int) ((item.getCanvasLTRB().top + item.getCanvasPaddings().top + margins.top
                            + item.getImageLTRB().top) * mAnimatedRenderer.scale),
                            (int) (item.getImageLTRB().right * mAnimatedRenderer.scale),
                            (int) (item.getImageLTRB().bottom * mAnimatedRenderer.scale));
                    Log.e("Matrix", "imgFullRect: " + imgFullRect);
                    // Rotation pivots on the image's top-left unless a rotation point is given,
                    // measured from the padded, margined canvas origin and then scaled.
                    PointF pivot = new PointF(imgFullRect.left, imgFullRect.top);
                    if (item.getRotationPoint() != null) {
                        pivot = new PointF((item.getCanvasLTRB().left + item.getCanvasPaddings().left + margins.left
                                + item.getRotationPoint().x) * mAnimatedRenderer.scale,
                                (item.getCanvasLTRB().top + item.getCanvasPaddings().top + margins.top
                                + item.getRotationPoint().y) * mAnimatedRenderer.scale);
                    }
                    // A fresh canvas per item keeps this item's rotation and mirroring from
                    // carrying over to the next item.
                    Canvas canvas = new Canvas(mAnimatedRenderer.bitmap);
                    Paint paint = mAnimatedRenderer.paint;
                    // Rotating first makes the shadow, border, colours, bitmap, mask and text of
                    // this item all turn about the same pivot; mirroring flips horizontally about
                    // the destination centre, found by integer division.
                    canvas.rotate(item.getImageAngle(), pivot.x, pivot.y);
                    if (item.isMirror()) {
                        canvas.scale(-1.0F, 1.0F, (dstRect.left + dstRect.right) / 2,
                                (dstRect.top + dstRect.bottom) / 2);
                    }
                    // Maps alpha from 0..1 to 0..255, truncated, so 0.5 gives 127.
                    paint.setAlpha((int) (item.getImageAlpha() * 255.0F));
                    // Saved so they can be restored after the item, because the colour helpers
                    // receive this same paint.
                    Shader shader = paint.getShader();
                    int color = paint.getColor();
                    float[] shadowLayer = item.getShadowLayer();
                    if (shadowLayer != null) {
                        float borderWidth = item.getBorderWidth();
                        float[] shadowCorners = item.getRoundCorners();
                        Paint shadowPaint = new Paint(1);
                        // Shadow values by index: 0 radius, 1 x offset, 2 y offset, 3 colour as a
                        // float cast to int; radius and offsets are scaled to bitmap pixels.
                        float shadowRadius = shadowLayer[0];
                        float shadowScale = mAnimatedRenderer.scale;
                        float shadowDx = shadowLayer[1] * shadowScale;
                        float shadowDy = shadowScale * shadowLayer[2];
                        // Colour 0 makes the path fill itself fully transparent.
                        shadowPaint.setColor(0);
                        shadowPaint.setShadowLayer(shadowRadius * shadowScale, shadowDx, shadowDy,
                                (int) shadowLayer[3]);
                        Path shadowPath = new Path();
                        shadowPath.setFillType(Path.FillType.EVEN_ODD);
                        RectF shadowRect = new RectF(dstRect.left, dstRect.top, dstRect.right, dstRect.bottom);
                        // The shadow rectangle is grown by the scaled border width so it surrounds
                        // the border too.
                        if (borderWidth != 0.0F) {
                            float border = borderWidth * mAnimatedRenderer.scale;
                            shadowRect.left -= border;
                            shadowRect.top -= border;
                            shadowRect.right += border;
                            shadowRect.bottom += border;
                        }
                        // addRoundRect needs eight radii; eight zeros give square corners.
                        if (shadowCorners == null) {
                            shadowCorners = new float[]{0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F};
                        }
                        shadowPath.addRoundRect(shadowRect, shadowCorners, Path.Direction.CW);
                        canvas.drawPath(shadowPath, shadowPaint);
                    }
                    float borderWidth = item.getBorderWidth();
                    // The border is a filled rectangle grown by the scaled width on every side,
                    // drawn before the image so only the rim shows; width 2 at scale 0.5 gives a
                    // 1-pixel rim.
                    if (borderWidth != 0.0F) {
                        int borderColor = item.getBorderColor();
                        Paint borderPaint = new Paint(1);
                        borderPaint.setStyle(Paint.Style.FILL);
                        borderPaint.setColor(borderColor);
                        float border = borderWidth * mAnimatedRenderer.scale;
                        canvas.drawRect(new RectF(dstRect.left - border, dstRect.top - border,
                                dstRect.right + border, dstRect.bottom + border), borderPaint);
                    }
                    RectF svgLTRB = item.getSvgLTRB();
                    // Scales the SVG rectangle to bitmap pixels in place on the rectangle returned
                    // by the descriptor.
                    if (svgLTRB != null) {
                        float svgScale = mAnimatedRenderer.scale;
                        svgLTRB.left *= svgScale;
                        svgLTRB.top *= svgScale;
                        svgLTRB.right *= svgScale;
                        svgLTRB.bottom *= svgScale;
                    }
                    String svgString = item.getSvgString();
                    float svgCanvasWidth = item.getSvgCanvasWidth();
                    float svgCanvasHeight = item.getSvgCanvasHeight();
                    PorterDuff.Mode porterDuffMode = item.getPorterDuffMode();
                    Path path;
                    // The SVG path is fitted to its own rectangle when one exists, otherwise to
                    // the destination rectangle.
                    if (svgString != null) {
                        if (svgLTRB != null) {
                            path = mAnimatedRenderer.buildSvgPath(svgString, svgCanvasWidth, svgCanvasHeight,
                                    new Rect((int) svgLTRB.left, (int) svgLTRB.top, (int) svgLTRB.right,
                                    (int) svgLTRB.bottom), porterDuffMode);
                        } else {
                            path = mAnimatedRenderer.buildSvgPath(svgString, svgCanvasWidth, svgCanvasHeight,
                                    dstRect, porterDuffMode);
                        }
                    } else {
                        path = null;
                    }
                    int[] imageBgColor = item.getImageBgColor();
                    ImageDescriptor.GradientMode gradientMode = item.getGradientMode();
                    ImageDescriptor.Orientation orientation = item.getOrientation();
                    // Background colours are drawn before the rounded-corner layer is opened, so
                    // like the shadow and border they are not cut by the corners.
                    if (imageBgColor != null && imageBgColor.length != 0) {
                        if (path != null) {
                            mAnimatedRenderer.drawColorPath(canvas, porterDuffMode, imageBgColor, path,
                                    gradientMode, orientation);
                        } else {
                            mAnimatedRenderer.drawColorRect(canvas, paint, imageBgColor, dstRect,
                                    gradientMode, orientation);
                        }
                    }
                    float[] roundCorners = item.getRoundCorners();
                    int saveCount;
                    RectF layerRect;
                    // The separate layer confines the later corner erase to this item's bitmap,
                    // mask and text, leaving earlier items and this item's background untouched.
                    if (roundCorners != null) {
                        layerRect = new RectF();
                        layerRect.left = dstRect.left;
                        layerRect.top = dstRect.top;
                        layerRect.right = dstRect.right;
                        layerRect.bottom = dstRect.bottom;
                        Paint layerPaint = new Paint();
                        layerPaint.setXfermode(null);
                        saveCount = canvas.saveLayer(layerRect, layerPaint, 31);
                    } else {
                        layerRect = null;
                        saveCount = 0;
                    }
                    if (processed != null) {
                        ImageDescriptor.SvgTileMode svgTileMode = item.getSvgTileMode();
                        Shader.TileMode imageTileMode = item.getImageTileMode();
                        // Four drawing routes: an SVG with a tile mode tiles inside the SVG
                        // rectangle; an image tile mode tiles over the destination; an SVG path
                        // without a tile mode stretches to the destination (FITXY); otherwise the
                        // bitmap is simply scaled into the destination with the paint's alpha.
                        if (path != null && svgLTRB != null && svgTileMode != null) {
                            mAnimatedRenderer.drawSvgBitmap(canvas, porterDuffMode, svgTileMode, processed, path,
                                    svgLTRB, svgLTRB);
                        } else if (imageTileMode != null) {
                            mAnimatedRenderer.drawTiledBitmap(canvas, processed, dstRect, null, paint);
                        } else if (path != null && svgLTRB != null) {
                            mAnimatedRenderer.drawSvgBitmap(canvas, porterDuffMode,
                                    ImageDescriptor.SvgTileMode.FITXY, processed, path,
                                    new RectF(dstRect.left, dstRect.top, dstRect.right, dstRect.bottom), svgLTRB);
                        } else {
                            canvas.drawBitmap(processed, null, dstRect, paint);
                        }
                    }
                    int imageMaskColor = item.getImageMaskColor();
                    // Only nonzero values are drawn. Colour ints are signed, so any colour whose
                    // alpha byte is 0x80 or more is negative and is still drawn.
                    if (imageMaskColor != 0) {
                        // The mask colour goes through the same helpers as the background, as a
                        // single-colour left-to-right linear fill over the path or the
                        // destination.
                        if (path != null) {
                            mAnimatedRenderer.drawColorPath(canvas, porterDuffMode, new int[]{imageMaskColor}, path,
                                    ImageDescriptor.GradientMode.LINEAR_GRADIENT,
                                    ImageDescriptor.Orientation.LEFT_RIGHT);
                        } else {
                            mAnimatedRenderer.drawColorRect(canvas, paint, new int[]{imageMaskColor}, dstRect,
                                    ImageDescriptor.GradientMode.LINEAR_GRADIENT,
                                    ImageDescriptor.Orientation.LEFT_RIGHT);
                        }
                    }
                    if (item.getHdTextInfos() != null) {
                        // Text is scaled by bitmap width over the canvas right edge, for example
                        // 1500 over 3000 gives 0.5.
                        HdTextRenderer.draw(mAnimatedRenderer.context, canvas, item.getHdTextInfos(),
                                (float) mAnimatedRenderer.bitmap.getWidth() / item.getCanvasLTRB().right);
                    }
                    if (roundCorners != null) {
                        // cut away everything outside the rounded corners
                        Path cornerPath = new Path();
                        // An even-odd fill of the rectangle plus the rounded rectangle covers only
                        // the four corner areas, and DST_OUT erases them from the layer;
                        // restoreToCount then composites the layer back onto the bitmap.
                        cornerPath.setFillType(Path.FillType.EVEN_ODD);
                        cornerPath.addRect(layerRect, Path.Direction.CW);
                        cornerPath.addRoundRect(layerRect, roundCorners, Path.Direction.CW);
                        Paint cornerPaint = new Paint();
                        cornerPaint.setAntiAlias(true);
                        cornerPaint.setStyle(Paint.Style.FILL);
                        cornerPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
                        canvas.drawPath(cornerPath, cornerPaint);
                        canvas.restoreToCount(saveCount);
                    }
                    // The shader and colour are restored, but alpha is reset to 255 instead, so
                    // the next item starts fully opaque before its own alpha is applied.
                    paint.setShader(shader);
                    paint.setColor(color);
                    paint.setAlpha(255);
                    // Recycling frees the drawn bitmap's pixels before the next item decodes; any
                    // exception there is swallowed.
                    if (processed != null) {
                        try {
                            processed.recycle();
                        } catch (Exception e) {
                            // recycling is best effort
                        }
                    }
                }
            }
            Bitmap result = mAnimatedRenderer.bitmap;
            String outputPath = mAnimatedRenderer.params.getOutputPath();
            try {
                FileOutputStream stream = new FileOutputStream(outputPath);
                // JPEG at quality 95; on success the path is reported through the ResultSender's
                // own service, messenger and params.
                result.compress(Bitmap.CompressFormat.JPEG, 95, stream);
                stream.close();
                if (mAnimatedRenderer.resultSender != null) {
                    ResultSender sender = (ResultSender) mAnimatedRenderer.resultSender;
                    sendResult(sender.service, sender.messenger, sender.params.getOutputPath());
                }
            } catch (Exception e) {
                // saving failed, an empty path is reported
                sendPath(messenger, "");
            }
        }
    }

    /**
     * Replies with message code 0 and the path under the key "path"; a RemoteException, thrown
     * when the client's process is gone, is only printed.
     */
    public final void sendPath(Messenger messenger, String path) {
        Message msg = Message.obtain(null, 0);
        Bundle bundle = new Bundle();
        bundle.putString("path", path);
        msg.setData(bundle);
        try {
            messenger.send(msg);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
