/*
 * Image view that draws a small badge over its picture, placed from the superclass's borderRect.
 * setTag expects a MediaItem and picks a video or non-video badge drawable, and onDraw applies the
 * selected or empty state set before drawing it. showLoadingBadge swaps in an animated drawable
 * with enlarged bounds, and after three seconds showDefaultBadge restores the normal badge for the
 * last item type. updateBounds reruns on size changes and drawable swaps, so the badge follows the
 * view's border.
 */
package com.belribex.pins;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;

import com.belribex.pintu.R;

public class BadgeView extends ImageLoader2 {
    public Drawable badgeDrawable;
    /**
     * Bounds override for the loading animation; while null, onDraw uses badgeRect.
     */
    public Rect badgeBounds;
    /**
     * Type of the last tagged item; it avoids reloading when the type is unchanged and picks the
     * badge that showDefaultBadge restores.
     */
    public boolean lastVideo = false;
    public boolean selected = false;
    /**
     * Badge edge length, taken from the tagged drawable's intrinsic width.
     */
    public int badgeSize;
    public int[] emptyState = new int[1];
    public int[] selectedState = new int[1];
    public Rect badgeRect = new Rect();
    public BadgeView.Callback enhanceActionCallback;
    /**
     * In edit mode a tap on the badge toggles selected before the callback hears of it.
     */
    public boolean editMode;

    public BadgeView(Context context) {
        super(context, null, 0);
        this.setActionCallback(new DelegatingListener(this));
        this.emptyState[0] = android.R.attr.state_empty;
        this.selectedState[0] = android.R.attr.state_selected;
    }

    @Override
    @SuppressLint("MissingSuperCall")
    public boolean verifyDrawable(Drawable who) {
        return true;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (this.badgeDrawable != null) {
            this.badgeDrawable.setState(this.selected ? this.selectedState : this.emptyState);
            this.badgeDrawable.setBounds(this.badgeBounds == null ? this.badgeRect : this.badgeBounds);
            this.badgeDrawable.draw(canvas);
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        this.updateBounds();
    }

    public void setBadgeSelected(boolean selected) {
        this.selected = selected;
        this.invalidate();
    }

    public void setEnhanceActionCallback(BadgeView.Callback enhanceActionCallback) {
        this.enhanceActionCallback = enhanceActionCallback;
    }

    @Override
    public void setTag(Object tag) {
        super.setTag(tag);
        boolean video = false;
        if (tag != null) {
            // A non-null tag must be a MediaItem, or the cast throws ClassCastException; a null
            // tag leaves the badge as it is.
            video = ((MediaItem) tag).isVideo();
            if (this.badgeDrawable == null || this.lastVideo != video) {
                if (video) {
                    this.badgeDrawable = context.getResources().getDrawable(R.drawable.b2);
                } else {
                    this.badgeDrawable = context.getResources().getDrawable(R.drawable.ed);
                }
                this.badgeSize = this.badgeDrawable.getIntrinsicWidth();
                this.updateBounds();
            }
            this.lastVideo = video;
        }
    }

    public void showDefaultBadge() {
        this.badgeBounds = null;
        this.badgeDrawable = context.getResources().getDrawable(this.lastVideo ? R.drawable.b2 : R.drawable.ed);
        this.badgeDrawable.setCallback(null);
        this.invalidate();
    }

    public boolean isBadgeSelected() {
        return this.selected;
    }

    public void showLoadingBadge() {
        // An empty rect has right 0, which tells updateBounds to size it around badgeRect.
        this.badgeBounds = new Rect();
        this.badgeDrawable = context.getResources().getDrawable(R.drawable.ar);
        this.updateBounds();
        // With this view as callback, each animation frame invalidates the view; showDefaultBadge
        // detaches it again.
        this.badgeDrawable.setCallback(this);
        ((AnimationDrawable)this.badgeDrawable).start();
        this.invalidate();
        (new Handler()).postDelayed(new Runnable() {
            public void run() {
                BadgeView.this.showDefaultBadge();
            }
        }, 3000L);
    }

    // The badge sits at 10% of the border's width and height from its top left corner.
    public final void updateBounds() {
        // Nothing is placed until the superclass has a borderRect.
        if (this.borderRect != null) {
            float w = this.borderRect.width();
            float h = this.borderRect.height();
            float l = w * 0.1F;
            float t = h * 0.1F;
            this.badgeRect.set((int)l, (int)t, (int)(l + (float)this.badgeSize), (int)(t + (float)this.badgeSize));
            // Only a fresh, still-empty rect is sized. Example: a 200x100 border gives badgeRect
            // (20, 10, 60, 50) with badgeSize 40; a 60-wide loading drawable gives extra 10, so
            // the bounds become (10, 0, 70, 60), centring the larger animation on the badge spot.
            if (this.badgeBounds != null && this.badgeBounds.right == 0) {
                int extra = (this.badgeDrawable.getIntrinsicWidth() - this.badgeSize) / 2;
                this.badgeBounds.set(this.badgeRect.left - extra, this.badgeRect.top - extra, this.badgeRect.right + extra, this.badgeRect.bottom + extra);
            }

        }
    }

    public interface Callback {
    }
}
