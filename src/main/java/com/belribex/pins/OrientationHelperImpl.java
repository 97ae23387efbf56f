/*
 * Maps OrientationHelper's abstract start, end and size queries onto the horizontal axis of a
 * RecyclerView layout manager. Start is the left edge, end is the right edge, and every "InOther"
 * query reads the vertical axis instead. Child extents include margins and item decorations, so a
 * layout manager can place and scroll children along x without knowing which axis it is on.
 */
package com.belribex.pins;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public final class OrientationHelperImpl extends OrientationHelper {
    public OrientationHelperImpl(RecyclerView.LayoutManager layoutManager) {
        super(layoutManager);
    }

    @Override
    public int getTotalSpace() {
        // Example: width 1080 with left padding 16 and right padding 24 gives 1040 usable pixels,
        // and getEndAfterPadding would return 1056.
        return this.mLayoutManager.getWidth() - this.mLayoutManager.getPaddingLeft() - this.mLayoutManager.getPaddingRight();
    }

    @Override
    public int getDecoratedMeasurement(View view) {
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) view.getLayoutParams();
        // Both margins are added around the decorated width, so this equals getDecoratedEnd minus
        // getDecoratedStart for the same child.
        return layoutParams.leftMargin + this.mLayoutManager.getDecoratedMeasuredWidth(view) + layoutParams.rightMargin;
    }

    @Override
    public int getDecoratedMeasurementInOther(View view) {
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) view.getLayoutParams();
        return layoutParams.topMargin + this.mLayoutManager.getDecoratedMeasuredHeight(view) + layoutParams.bottomMargin;
    }

    @Override
    public int getStartAfterPadding() {
        return this.mLayoutManager.getPaddingLeft();
    }

    @Override
    public int getEndAfterPadding() {
        return this.mLayoutManager.getWidth() - this.mLayoutManager.getPaddingRight();
    }

    @Override
    public int getEnd() {
        return this.mLayoutManager.getWidth();
    }

    @Override
    public void offsetChildren(int i) {
        // Positive values move every child to the right, since this axis is horizontal.
        this.mLayoutManager.offsetChildrenHorizontal(i);
    }

    @Override
    public int getEndPadding() {
        return this.mLayoutManager.getPaddingRight();
    }

    @Override
    public int getModeInOther() {
        return this.mLayoutManager.getHeightMode();
    }

    @Override
    public int getMode() {
        return this.mLayoutManager.getWidthMode();
    }

    @Override
    public int getTransformedStartWithDecoration(View view) {
        // mTmpRect is shared, so each call overwrites the previous result. The box includes
        // decorations and any transform on the view.
        this.mLayoutManager.getTransformedBoundingBox(view, true, this.mTmpRect);
        return this.mTmpRect.left;
    }

    @Override
    public int getTransformedEndWithDecoration(View view) {
        this.mLayoutManager.getTransformedBoundingBox(view, true, this.mTmpRect);
        return this.mTmpRect.right;
    }

    @Override
    public int getDecoratedStart(View view) {
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) view.getLayoutParams();
        // Subtracting leftMargin here, and adding rightMargin in getDecoratedEnd, makes margins
        // part of the child's extent.
        return this.mLayoutManager.getDecoratedLeft(view) - layoutParams.leftMargin;
    }

    @Override
    public int getDecoratedEnd(View view) {
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) view.getLayoutParams();
        return this.mLayoutManager.getDecoratedRight(view) + layoutParams.rightMargin;
    }
}
