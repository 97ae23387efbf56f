/*
 * Abstract base for measuring and offsetting a RecyclerView layout manager's children along one
 * axis, with subclasses supplying padding, decorated bounds and total space. The factory maps
 * orientation 0 to OrientationHelperImpl and 1 to VerticalOrientationHelper and rejects any other
 * value. mLastStart holds an earlier total space, against which the current one is compared.
 */
package com.belribex.pins;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public abstract class OrientationHelper {
    /**
     * Sentinel meaning no size has been recorded; Integer.MIN_VALUE cannot be a real layout size.
     */
    private static final int INVALID_SIZE = Integer.MIN_VALUE;
    public final Rect mTmpRect;
    public final RecyclerView.LayoutManager mLayoutManager;
    public int mLastStart;

    public OrientationHelper(RecyclerView.LayoutManager layoutManager) {
        mLastStart = INVALID_SIZE;
        mTmpRect = new Rect();
        mLayoutManager = layoutManager;
    }

    public static OrientationHelper createOrientationHelper(RecyclerView.LayoutManager layoutManager, int orientation) {
        switch (orientation) {
            case 0:
                return new OrientationHelperImpl(layoutManager);
            case 1:
                return new VerticalOrientationHelper(layoutManager);
            default:
                // Any orientation other than 0 or 1 fails at once rather than returning null.
                throw new IllegalArgumentException("invalid orientation");
        }
    }

    public int getTotalSpaceChange() {
        // Returns 0 until a size is recorded; e.g. a recorded 1000 and a current total space of
        // 1200 give 200, and a shrink to 900 gives -100.
        return INVALID_SIZE == mLastStart ? 0 : getTotalSpace() - mLastStart;
    }

    public abstract void offsetChildren(int pixels);

    public abstract int getStartAfterPadding();

    public abstract int getEndAfterPadding();

    public abstract int getEndPadding();

    public abstract int getMode();

    public abstract int getModeInOther();

    public abstract int getTotalSpace();

    public abstract int getDecoratedStart(View view);

    public abstract int getDecoratedEnd(View view);

    public abstract int getTransformedEndWithDecoration(View view);

    public abstract int getTransformedStartWithDecoration(View view);

    public abstract int getDecoratedMeasurement(View view);

    public abstract int getDecoratedMeasurementInOther(View view);

    public abstract int getEnd();

}
