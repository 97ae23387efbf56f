/*
 * Answers OrientationHelper's measures along the vertical axis. Each answer comes from
 * mLayoutManager, and the per-view answers add or subtract that view's RecyclerView margins.
 */
package com.belribex.pins;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * 纵向布局使用的 OrientationHelper
 */
public final class VerticalOrientationHelper extends OrientationHelper {

    public VerticalOrientationHelper(final RecyclerView.LayoutManager layoutManager) {
        super(layoutManager);
    }

    @Override
    public int ˆ() {
        return this.mLayoutManager.ᐧ();
    }

    @Override
    public int ʼ() {
        return this.mLayoutManager.ˉ() - this.mLayoutManager.י();
    }

    @Override
    public int ʽ() {
        return this.mLayoutManager.י();
    }

    @Override
    public int ʾ() {
        return this.mLayoutManager.ˊ();
    }

    @Override
    public int ʿ() {
        return this.mLayoutManager.ᵔ();
    }

    @Override
    public int ʾ(final View view) {
        final RecyclerView.LayoutParams params =
            (RecyclerView.LayoutParams) view.getLayoutParams();
        // Subtracting params.topMargin extends the value from ˋ(view) to include the view's top
        // margin.
        return this.mLayoutManager.ˋ(view) - params.topMargin;
    }

    @Override
    public int ʿ(final View view) {
        // With true, getTransformedBoundingBox includes the decoration insets and applies the
        // view's transforms. mTmpRect is a shared scratch rect that is overwritten on every call,
        // so its field must be read immediately.
        this.mLayoutManager.getTransformedBoundingBox(view, true, this.mTmpRect);
        return this.mTmpRect.bottom;
    }

    @Override
    public int ˆ(final View view) {
        this.mLayoutManager.getTransformedBoundingBox(view, true, this.mTmpRect);
        return this.mTmpRect.top;
    }

    @Override
    public int ʻ(final View view) {
        final RecyclerView.LayoutParams params =
            (RecyclerView.LayoutParams) view.getLayoutParams();
        return this.mLayoutManager.ʿ(view) + params.bottomMargin;
    }

    @Override
    public int ʼ(final View view) {
        final RecyclerView.LayoutParams params =
            (RecyclerView.LayoutParams) view.getLayoutParams();
        // Measured size plus both vertical margins; for example, 100 + 8 + 8 = 116.
        return this.mLayoutManager.ˈ(view) + params.topMargin
            + params.bottomMargin;
    }

    @Override
    public int ʽ(final View view) {
        final RecyclerView.LayoutParams params =
            (RecyclerView.LayoutParams) view.getLayoutParams();
        // The cross-axis counterpart adds the left and right margins instead.
        return this.mLayoutManager.ˉ(view) + params.leftMargin
            + params.rightMargin;
    }

    @Override
    public int ʻ() {
        return this.mLayoutManager.ˉ();
    }

    @Override
    public int ˈ() {
        // ˉ() minus ᐧ() and י(); for example, 1000 − 20 − 30 = 950. This equals ʼ() minus ˆ(),
        // since those return ˉ() − י() and ᐧ().
        return this.mLayoutManager.ˉ() - this.mLayoutManager.ᐧ()
            - this.mLayoutManager.י();
    }

    @Override
    public void offsetChildren(final int amount) {
        // The shift is passed unchanged to mLayoutManager.ˈ.
        this.mLayoutManager.ˈ(amount);
    }

}
