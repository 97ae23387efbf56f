/*
 * Holds app-wide image settings in a lazily created singleton and offers two static helpers that
 * scale an image to cover a target area: one builds a Matrix and the other returns a new cropped
 * bitmap.
 */
package com.belribex.pins;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Point;

public class ImageHelper{
    public static ImageHelper instance;

    /**
     * Double-checked locking creates one instance; after release clears it, the next call builds a
     * fresh one with default fields.
     */
    public static ImageHelper getInstance() {
        if (instance == null) {
            synchronized (ImageHelper.class) {
                if (instance == null) {
                    instance = new ImageHelper();
                }
            }
        }
        return instance;
    }

    public PreviewMedia bitmapPool;

    public Point screenSize=new Point();

    public void release() {
        instance = null;
    }

    public boolean enabled = false;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public  void onMessage(ColorFilter filter) {
    }

    /** Sets up a matrix that scales a fitted image so that it fills the view. */
    public static void computeFillMatrix(int viewWidth, int viewHeight, int imageWidth, int imageHeight, Matrix matrix)
    {
        matrix.reset();
        // A zero-size view leaves the matrix at identity.
        if(viewWidth==0||viewHeight==0){
            return;
        }
        float imageScale = imageWidth*1.0f/imageHeight;
        float viewScale=viewWidth*1.0f/viewHeight;
        float srcScale;
        if(imageScale>=viewScale){
            srcScale=viewWidth*1.0f/imageWidth;
        }else{
            srcScale=viewHeight*1.0f/imageHeight;
        }
        // Example: a 200x100 image in a 100x100 view fits at srcScale 0.5 as 100x50. dstScale is
        // max(1, 2) = 2, so the fitted image is doubled about the view's center to 200x100,
        // covering the view.
        float dstScale=Math.max(viewWidth*1.0f/(imageWidth*srcScale),viewHeight*1.0f/(imageHeight*srcScale));
        matrix.postScale(dstScale,dstScale,viewWidth/2.f,viewHeight/2.f);
    }

    public static Bitmap centerCrop(int width, int height, Bitmap source) {
        if (source == null) {
            return null;
        }
        int sourceWidth = source.getWidth();
        int sourceHeight = source.getHeight();
        // A null source or a zero target size yields null.
        if(width==0||height==0){return null;}
        float scale;
        if (sourceWidth * 1.f / sourceHeight >= width * 1.f / height) {
            scale = height * 1.f / sourceHeight;
        } else {
            scale = width * 1.f / sourceWidth;
        }
        Matrix matrix = new Matrix();
        matrix.reset();
        matrix.postScale(scale, scale);
        // Example: 400x200 into 100x100 takes the first branch, and scale 0.5 gives 200x100. A
        // shift of -50 in x keeps the middle and crops off the sides.
        matrix.postTranslate((width - sourceWidth * scale) / 2.f, (height - sourceHeight * scale) / 2.f);
        Bitmap destBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(destBitmap);
        canvas.drawBitmap(source, matrix, null);
        return destBitmap;
    }
}
