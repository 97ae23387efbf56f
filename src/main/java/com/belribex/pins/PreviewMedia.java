/*
 * Holds a preview's target width and height, its image items, a preview bitmap and a handled flag.
 * refreshBeanMatrices rebuilds each item's matrix to fill the current width and height. It
 * therefore needs to run again after either size or the item list changes.
 */
package com.belribex.pins;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.util.List;

public class PreviewMedia {
    public boolean mAlreadyDeal;
    public List<ImageItem> mBeanList;
    public int mHeight;
    public Bitmap mPreviewBitmap;
    public int mWidth;

    public PreviewMedia(int i, int i2) {
        this.mWidth = i;
        this.mHeight = i2;
    }

    public List<ImageItem> getBeanList() {
        return this.mBeanList;
    }

    public int getHeight() {
        return this.mHeight;
    }

    public Bitmap getPreviewBitmap() {
        return this.mPreviewBitmap;
    }

    public int getWidth() {
        return this.mWidth;
    }

    public boolean isAlreadyDeal() {
        return this.mAlreadyDeal;
    }

    public void setAlreadyDeal(boolean z) {
        this.mAlreadyDeal = z;
    }

    public void setBeanList(List<ImageItem> list) {
        this.mBeanList = list;
    }

    public void setHeight(int i) {
        this.mHeight = i;
    }

    public void setPreviewBitmap(Bitmap bitmap) {
        this.mPreviewBitmap = bitmap;
    }

    public void setWidth(int i) {
        this.mWidth = i;
    }

    public void copyFrom(PreviewMedia copy) {
        this.mWidth = copy.mWidth;
        this.mHeight = copy.mHeight;
        // The list and the bitmap are shared by reference, so later changes to either show through
        // both objects.
        this.mBeanList = copy.mBeanList;
        this.mPreviewBitmap = copy.mPreviewBitmap;
        this.mAlreadyDeal = copy.mAlreadyDeal;
    }

    public void refreshBeanMatrices() {
        // A null or empty list leaves everything untouched.
        if (this.mBeanList != null && this.mBeanList.size() >= 1) {
            for (ImageItem imageItem : this.mBeanList) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                // Bounds-only options fill outWidth and outHeight without decoding pixels. Those
                // two values, together with the target size, are what computeFillMatrix takes.
                options.inJustDecodeBounds = true;
                AdTracker.decodeBitmapWithRotation(imageItem.getPath(), options);
                ImageHelper.computeFillMatrix(this.mWidth, this.mHeight, options.outWidth, options.outHeight, imageItem.getMatrix());
                // Each item's handled flag, fit-center flag and rotation are reset along with its
                // rebuilt matrix.
                imageItem.setAlreadyDeal(false);
                imageItem.setFitCenter(false);
                imageItem.setRotate(0.0f);
            }
        }
    }
}
