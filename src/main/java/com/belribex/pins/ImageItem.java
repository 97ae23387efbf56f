/*
 * Mutable holder for an image's path, transform matrix, rotation and selection flags. The copy
 * constructor gives the copy its own Matrix, so later edits to either item's matrix don't reach
 * the other.
 */
package com.belribex.pins;

import android.graphics.Matrix;

public class ImageItem {
	public String mPath;
	public Matrix mMatrix;
	public float mRotate;

	public boolean mIsSelect;
	public boolean mIsFitCenter;
	public boolean mAlreadyDeal;

	public Matrix getMatrix() {
		return mMatrix;
	}

	public String getPath() {
		return mPath;
	}

	public float getRotate() {
		return mRotate;
	}

	public boolean isAlreadyDeal() {
		return mAlreadyDeal;
	}

	public boolean isFitCenter() {
		return mIsFitCenter;
	}

	public boolean isSelect() {
		return mIsSelect;
	}

	public void setAlreadyDeal(boolean alreadyDeal) {
		mAlreadyDeal = alreadyDeal;
	}

	public void setFitCenter(boolean fitCenter) {
		mIsFitCenter = fitCenter;
	}

	public void setMatrix(Matrix matrix) {
		mMatrix = matrix;
	}

	public void setPath(String path) {
		mPath = path;
	}

	public void setRotate(float rotation) {
		// Java's remainder keeps the sign: 450 becomes 90, 720 becomes 0 and -90 stays -90.
		mRotate = rotation % 360;
	}

	public void setSelect(boolean isSelect) {
		mIsSelect = isSelect;
	}

	/**
	 * All fields keep their defaults: null path and matrix, zero rotation, false flags.
	 */
	public ImageItem() {
		super();
	}

	public ImageItem(final String path, final Matrix matrix, final boolean isFitCenter) {
		super();
		mPath = path;
		mMatrix = matrix;
		mIsFitCenter = isFitCenter;
	}

	public ImageItem(final ImageItem imageItem) {
		super();
		mPath = imageItem.mPath;
		// Builds a new Matrix from the source's values instead of sharing the instance.
		mMatrix = new Matrix(imageItem.mMatrix);
		mIsFitCenter = imageItem.mIsFitCenter;
		mRotate = imageItem.mRotate;
		mAlreadyDeal = imageItem.mAlreadyDeal;
		mIsSelect = imageItem.mIsSelect;
	}
}
