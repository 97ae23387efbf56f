package com.belribex.pins.ui.custom;

import android.view.View;

/**
 * A one-row pager of previews: items stand itemSpace apart, lowered by verticalOffset; the centred
 * one is drawn at centerScale and its neighbours, one slot away, at sideScale.
 */
public class PosterLayoutManager extends ViewPagerLayoutManager {
    public final int itemSpace;
    public final int verticalOffset;
    public final float centerScale;
    public final float sideScale;

    public PosterLayoutManager(int itemSpace, int verticalOffset, float centerScale) {
        this(itemSpace, verticalOffset, centerScale, 1f);
    }

    public PosterLayoutManager(int itemSpace, int verticalOffset, float centerScale, float sideScale) {
        this.itemSpace = itemSpace;
        this.verticalOffset = verticalOffset;
        this.centerScale = centerScale;
        this.sideScale = sideScale;
    }

    @Override
    public void prepareLayout() {
        // Every size the layout needs is known once the first item is measured.
    }

    @Override
    public float getItemInterval() {
        return itemWidth + itemSpace;
    }

    @Override
    public void setItemViewProperty(View view, float offset) {
        float distance = Math.min(Math.abs(offset) / cellSize, 1f);
        float scale = centerScale - (centerScale - sideScale) * distance;
        view.setScaleX(scale);
        view.setScaleY(scale);
    }

    @Override
    public int getVerticalOffset() {
        return verticalOffset;
    }
}
