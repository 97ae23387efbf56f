/*
 * Turns an item's picture into a bitmap and draws it, with colour fills, onto a canvas. The
 * picture can come from bytes, from a file (encrypted ones are decrypted first) or from a
 * resource. A crop rectangle can limit decoding to part of the picture, and pictures read from a
 * file path are turned upright by their EXIF orientation. getImageSizes measures what a crop
 * needs, postProcess applies the chosen filter, and the draw methods fill paths or rectangles with
 * colours or gradients, mask bitmaps by SVG outlines or tile them. The constructor only stores its
 * inputs, and setCallback attaches the listener for the saved path.
 */
package com.belribex.pins;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapRegionDecoder;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RadialGradient;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.support.v4.graphics.PathParser;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 高清大图实现
 */

public class HdRenderer {

    private final String TAG = HdRenderer.class.getSimpleName();
    private final boolean DEBUG = false;

    /**
     * Hears of the saved picture; HdService sets a ResultSender here.
     */
    public HdPhotoHelperCallback resultSender;
    /**
     * Needed by decodeBitmap for resource pictures and by postProcess for filtering.
     */
    public Context context;

    public OutputParams params;
    public float scale = 1;
    public Canvas canvas;
    public Bitmap bitmap;
    public Paint paint;

    /**
     * When null, or when its id is 1, postProcess returns the bitmap unchanged.
     */
    public ColorFilter colorFilter;
    public AdjustParams adjustParams;
    public String filterTag;

    public HdRenderer(Context context, OutputParams items, ColorFilter filter, AdjustParams adjustParams, String filterTag) {
        params = items;
        colorFilter = filter;
        this.context = context;
        this.adjustParams = adjustParams;
        this.filterTag = filterTag;
    }

    public void setCallback(HdPhotoHelperCallback callback) {
        resultSender = callback;
    }

    /**
     * Distance of (x, y) from the origin; for example 3 and 4 give 5.
     */
    private static float vectorLength(float x, float y) {
        return (float) Math.sqrt((0.0f - x) * (0.0f - x) + (0.0f - y) * (0.0f - y));
    }

    /**
     * Decodes the part of the file inside rect (clamped to the picture), turned upright by the
     * file's EXIF orientation.
     */
    private Bitmap decodeRegion(String path, Rect rect, BitmapFactory.Options options) {
        try {
            BitmapRegionDecoder decoder = BitmapRegionDecoder.newInstance(path, false);
            // Works on a copy so that intersect, which changes its receiver, leaves the caller's
            // rect alone.
            Rect region = new Rect(rect);
            // Clamps to the picture; for example (-10,-10,50,50) on a 40x30 picture becomes
            // (0,0,40,30). With no overlap at all the result is null.
            if (!region.intersect(0, 0, decoder.getWidth(), decoder.getHeight())) {
                decoder.recycle();
                return null;
            }
            Bitmap decoded = decoder.decodeRegion(region, options);
            decoder.recycle();
            // The rotation comes after decoding, so rect is in the file's stored, unturned
            // coordinates.
            return rotate(decoded, ImageUtils.readOrientation(path));
        } catch (IOException e) {
            return null;
        }
    }

    private static byte[] readStreamBytes(InputStream stream) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        try {
            // Wraps the stream only when it is not already buffered; the loop then copies 8 KB
            // chunks until read returns -1. Any exception gives null, and both streams are closed
            // in finally.
            if (!(stream instanceof BufferedInputStream)) {
                stream = new BufferedInputStream(stream);
            }
            byte[] buffer = new byte[8192];
            int length;
            while ((length = stream.read(buffer)) != -1) {
                byteArrayOutputStream.write(buffer, 0, length);
            }
            return byteArrayOutputStream.toByteArray();
        } catch (Exception e) {
            return null;
        } finally {
            try {
                stream.close();
            } catch (IOException e1) {
            }
            try {
                byteArrayOutputStream.close();
            } catch (IOException e1) {
            }
        }
    }

    private static Bitmap rotate(Bitmap bitmap, int orientation) {
        // Maps EXIF orientations 6, 3 and 8 to clockwise turns of 90, 180 and 270 degrees. Any
        // other value, mirrored ones included, leaves the bitmap as it is.
        int degrees = orientation == 6 ? 90 : orientation == 3 ? 180 : orientation == 8 ? 270 : 0;
        if (bitmap == null || degrees == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        // A quarter turn swaps the sides, so a 400x300 bitmap comes back as 300x400, filtered.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * An item's picture: its bytes, or its file (an encrypted one goes through the decrypter),
     * or the resource imageId. With a region only that part of the file is decoded.
     */
    public Bitmap decodeBitmap(String path, int imageId, boolean encrypt, byte[] bytes, Rect region, BitmapFactory.Options options) {
        if (path != null && path.startsWith("file://")) {
            path = path.substring("file://".length());
        }
        // Bytes passed in win. An encrypted file is read into bytes only when none were given, and
        // a read failure gives null.
        if (bytes == null && path != null && encrypt) {
            try {
                bytes = AdTracker.decryptStream(new FileInputStream(path));
            } catch (IOException e) {
                return null;
            }
        }
        // Bytes are decoded without any EXIF rotation, unlike the path branch below.
        if (bytes != null) {
            if (region != null) {
                try {
                    BitmapRegionDecoder decoder = BitmapRegionDecoder.newInstance(bytes, 0, bytes.length, false);
                    Rect clamped = new Rect(region);
                    // Clamped like decodeRegion; a region wholly outside the picture gives null.
                    Bitmap decoded = clamped.intersect(0, 0, decoder.getWidth(), decoder.getHeight())
                            ? decoder.decodeRegion(clamped, options) : null;
                    decoder.recycle();
                    return decoded;
                } catch (IOException e) {
                    return null;
                }
            }
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
        }
        if (path != null) {
            if (region != null) {
                return decodeRegion(path, region, options);
            }
            return AdTracker.decodeBitmapWithRotation(path, options);
        }
        // An imageId of 0 means no resource, so with no bytes or path the result is null.
        if (imageId != 0) {
            return BitmapFactory.decodeResource(context.getResources(), imageId, options);
        }
        return null;
    }

    /**
     * The sizes behind an item's crop: the picture's upright pixel size (0-1), its frame's size
     * (2-3), the size the picture was shown at (4-5) and how far a turned picture may reach past
     * the frame (6), all but the first two in layout units.
     */
    public List<Integer> getImageSizes(ImageDescriptor item) {
        // Both stay 0 when the item has neither bytes nor a path.
        int rawWidth = 0;
        int rawHeight = 0;
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        // Only the header is read, so no pixels are held in memory.
        bounds.inJustDecodeBounds = true;
        if (item.getImageByte() != null) {
            BitmapFactory.decodeByteArray(item.getImageByte(), 0, item.getImageByte().length, bounds);
            rawWidth = bounds.outWidth;
            rawHeight = bounds.outHeight;
        } else if (item.getImagePath() != null) {
            String path = item.getImagePath().startsWith("file://")
                    ? item.getImagePath().substring("file://".length()) : item.getImagePath();
            BitmapFactory.decodeFile(path, bounds);
            int orientation = ImageUtils.readOrientation(path);
            // Orientations 6 and 8 are quarter turns, so a stored 4000x3000 picture with
            // orientation 6 counts as 3000x4000.
            boolean turned = orientation == 6 || orientation == 8;
            rawWidth = turned ? bounds.outHeight : bounds.outWidth;
            rawHeight = turned ? bounds.outWidth : bounds.outHeight;
        }
        Rect frame = item.getCanvasLTRB();
        Rect paddings = item.getCanvasPaddings();
        int frameWidth = frame.width() - paddings.left - paddings.right;
        int frameHeight = frame.height() - paddings.top - paddings.bottom;
        RectF image = item.getImageLTRB();
        // abs keeps the size positive for a reversed rectangle, and the cast truncates it.
        int baseWidth = (int) Math.abs(image.right - image.left);
        int baseHeight = (int) Math.abs(image.bottom - image.top);
        // A frame turned about its centre reaches past its sides by up to half its diagonal less
        // half its shorter side.
        int overflow = (int) ((vectorLength(frameWidth, frameHeight) - Math.min(frameWidth, frameHeight)) / 2);
        // Callers read the list by index, so the order of these seven adds must stay as
        // documented.
        List<Integer> sizes = new ArrayList<>();
        sizes.add(rawWidth);
        sizes.add(rawHeight);
        sizes.add(frameWidth);
        sizes.add(frameHeight);
        sizes.add(baseWidth);
        sizes.add(baseHeight);
        sizes.add(overflow);
        return sizes;
    }

    /**
     * The chosen filter applied to a photo; filter 1 is the original, and null means no filter.
     */
    public Bitmap postProcess(Bitmap source) {
        if (source == null || colorFilter == null || colorFilter.getId() == 1) {
            return source;
        }
        return AdTracker.processBitmap(context, colorFilter, source, filterTag);
    }

    /**
     * The outline of an SVG drawn from its own canvas of width x height into dst.
     */
    public Path buildSvgPath(String svg, float width, float height, Rect dst, PorterDuff.Mode mode) {
        // The mode argument plays no part in building the outline.
        Path path = parseSvgPath(svg);
        Matrix matrix = new Matrix();
        // FILL scales each axis on its own; a 24x24 SVG drawn into a 240x120 dst is scaled 10
        // across and 5 down, then moved to dst's corner.
        matrix.setRectToRect(new RectF(0, 0, width, height), new RectF(dst), Matrix.ScaleToFit.FILL);
        path.transform(matrix);
        return path;
    }

    /** The outline of an SVG (a path's d attribute, or markup holding paths) in its own units. */
    static Path parseSvgPath(String svg) {
        Path path = new Path();
        // Each d="..." attribute that follows whitespace adds its own subpath; when none is found,
        // the whole trimmed string is taken as path data.
        Matcher matcher = Pattern.compile("\\sd=\"([^\"]*)\"").matcher(svg);
        boolean markup = false;
        while (matcher.find()) {
            markup = true;
            path.addPath(PathParser.createPathFromPathData(matcher.group(1)));
        }
        if (!markup) {
            path.addPath(PathParser.createPathFromPathData(svg.trim()));
        }
        return path;
    }

    private static Shader colorShader(int[] colors, RectF area, ImageDescriptor.GradientMode mode, ImageDescriptor.Orientation orientation) {
        // With fewer than two colours there is no shader, so the paint's solid colour, colors[0],
        // is used; colors needs at least one entry.
        if (colors.length < 2) {
            return null;
        }
        if (mode == ImageDescriptor.GradientMode.RADIAL_GRADIENT) {
            // Half the longer side, kept at least 1 since RadialGradient needs a positive radius.
            float radius = Math.max(area.width(), area.height()) / 2;
            return new RadialGradient(area.centerX(), area.centerY(), Math.max(radius, 1), colors, null, Shader.TileMode.CLAMP);
        }
        // The default runs top to bottom; any orientation not matched below, null included, keeps
        // it.
        float x0 = area.left, y0 = area.top, x1 = area.left, y1 = area.bottom;
        if (orientation == ImageDescriptor.Orientation.LEFT_RIGHT) {
            x1 = area.right;
            y1 = area.top;
        } else if (orientation == ImageDescriptor.Orientation.RIGHT_LEFT) {
            x0 = area.right;
            x1 = area.left;
            y1 = area.top;
        } else if (orientation == ImageDescriptor.Orientation.BOTTOM_TOP) {
            y0 = area.bottom;
            y1 = area.top;
        } else if (orientation == ImageDescriptor.Orientation.TL_BR) {
            // TL_BR runs from (left, top) to (right, bottom); TR_BL below runs from (right, top)
            // to (left, bottom).
            x1 = area.right;
        } else if (orientation == ImageDescriptor.Orientation.BR_TL) {
            x0 = area.right;
            y0 = area.bottom;
            y1 = area.top;
        } else if (orientation == ImageDescriptor.Orientation.TR_BL) {
            x0 = area.right;
        } else if (orientation == ImageDescriptor.Orientation.BL_TR) {
            y0 = area.bottom;
            x1 = area.right;
            y1 = area.top;
        }
        // Null positions space the colours evenly; CLAMP extends the end colours past the gradient
        // line.
        return new LinearGradient(x0, y0, x1, y1, colors, null, Shader.TileMode.CLAMP);
    }

    /**
     * Fills the path with one colour, or a gradient of several across the path's bounds.
     */
    public void drawColorPath(Canvas canvas, PorterDuff.Mode mode, int[] colors, Path path,
                              ImageDescriptor.GradientMode gradientMode, ImageDescriptor.Orientation orientation) {
        Paint fill = new Paint(Paint.ANTI_ALIAS_FLAG);
        RectF area = new RectF();
        path.computeBounds(area, true);
        fill.setColor(colors[0]);
        // A non-null shader takes over from the colour set just above.
        fill.setShader(colorShader(colors, area, gradientMode, orientation));
        canvas.drawPath(path, fill);
    }

    /**
     * Fills the rectangle with one colour, or a gradient of several, using the shared paint.
     */
    public void drawColorRect(Canvas canvas, Paint paint, int[] colors, Rect rect,
                              ImageDescriptor.GradientMode gradientMode, ImageDescriptor.Orientation orientation) {
        paint.setColor(colors[0]);
        paint.setShader(colorShader(colors, new RectF(rect), gradientMode, orientation));
        canvas.drawRect(rect, paint);
        // Clears the gradient so later draws with the shared paint are plain; the colour set here
        // stays on it.
        paint.setShader(null);
    }

    /**
     * Draws the bitmap stretched into dstRect (or tiled over it), then keeps only what the path
     * lets through by drawing the path with the item's mode on a layer of its own.
     */
    public void drawSvgBitmap(Canvas canvas, PorterDuff.Mode mode, ImageDescriptor.SvgTileMode tileMode,
                              Bitmap source, Path path, RectF svgRect, RectF dstRect) {
        Paint layerPaint = new Paint();
        // The layer holds the bitmap alone, so the mask's transfer mode acts on it and not on what
        // the canvas already shows. restoreToCount then composites the result back.
        int save = canvas.saveLayer(svgRect, layerPaint, Canvas.ALL_SAVE_FLAG);
        Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        // A BitmapShader without a local matrix tiles from the canvas origin, not from dstRect's
        // corner.
        if (tileMode == ImageDescriptor.SvgTileMode.REPEAT) {
            bitmapPaint.setShader(new BitmapShader(source, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
            canvas.drawRect(dstRect, bitmapPaint);
        } else {
            canvas.drawBitmap(source, null, dstRect, bitmapPaint);
        }
        Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        maskPaint.setColor(Color.BLACK);
        // Only alpha matters here. The default DST_IN keeps bitmap pixels only where the path
        // covers them.
        maskPaint.setXfermode(new PorterDuffXfermode(mode != null ? mode : PorterDuff.Mode.DST_IN));
        canvas.drawPath(path, maskPaint);
        canvas.restoreToCount(save);
    }

    /**
     * Repeats the bitmap over dst (or over src's part of the canvas when given).
     */
    public void drawTiledBitmap(Canvas canvas, Bitmap source, Rect dst, Rect src, Paint paint) {
        // The caller's shader is put back afterwards, so the paint is changed only for this draw.
        Shader shader = paint.getShader();
        paint.setShader(new BitmapShader(source, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
        canvas.drawRect(src != null ? src : dst, paint);
        paint.setShader(shader);
    }

    /**
     * 回调
     */
    public interface HdPhotoHelperCallback {
        /**
         * Receives the path of the saved picture.
         */
        void saveImgPath(String imgPath);
    }
}
