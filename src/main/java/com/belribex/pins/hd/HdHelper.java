package com.belribex.pins.hd;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.ali.fixHelper;
import com.belribex.pins.entity.FilterData;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

/**
 * 高清大图实现
 */

public class HdHelper {

    private final String TAG = HdHelper.class.getSimpleName();
    private final boolean DEBUG = false;

    private HdPhotoHelperCallback mHdPhotoHelperCallback;
    private Context mContext;

    HdCanvas hdCanvas;
    float scale = 1;
    Canvas canvas;
    Bitmap bitmap;
    Paint paint;

    private FilterData mFilterData;

    static {
        fixHelper.fixfunc(new int[]{3447, 3448, 3449, 3450, 3451, 3452});
    }

    /**
     * 保存图片
     */
    final native boolean saveBitmap(Bitmap bitmap, String outputPath);

    /**
     * Only stores the arguments. The constructor does no decoding or file I/O.
     */
    public HdHelper(Context context, HdCanvas items, FilterData filter) {
        hdCanvas = items;
        mFilterData = filter;
        mContext = context;
    }

    public native void setCallback(HdPhotoHelperCallback callback);

    /**
     * Distance of (x, y) from the origin; for example, (3, 4) gives 5.
     */
    private static float vectorLength(float x, float y) {
        return (float) Math.sqrt((0.0f - x) * (0.0f - x) + (0.0f - y) * (0.0f - y));
    }

    private native Bitmap decodeRegion(String path, Rect rect, BitmapFactory.Options options);

    /**
     * Reads the whole stream into memory in 8 KB chunks. Any exception while reading gives null
     * instead of a partial array.
     */
    private static byte[] readStreamBytes(InputStream stream) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        try {
            // Closing the wrapper also closes the stream it wraps.
            if (!(stream instanceof BufferedInputStream)) {
                stream = new BufferedInputStream(stream);
            }
            byte[] buffer = new byte[8192];
            int length;
            // read returns -1 only at end of stream, so a short read just loops again.
            while ((length = stream.read(buffer)) != -1) {
                byteArrayOutputStream.write(buffer, 0, length);
            }
            return byteArrayOutputStream.toByteArray();
        } catch (Exception e) {
            return null;
        } finally {
            // The stream is closed on success and on failure. Close errors are ignored so they
            // cannot replace the result.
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

    final native void runHdProcess();

    /**
     * 绘制图片
     */
    private native void drawBitmapRegion(Canvas canvas, Bitmap bmp, Rect dst, android.graphics.Paint filterMatrix);

    private native List<Integer> getTileIndexes(SubHdCanvas subHdCanvas);

    /**
     * 回调
     */
    public interface HdPhotoHelperCallback {
        void saveImgPath(String imgPath);
    }
}
