/*
 * Implements the CardView backend that draws the card with a RoundRectDrawableWithShadow set as
 * the view's background. initialize creates that drawable and stores it in the card delegate, and
 * the property methods reach it back through getShadowBackground, so initialize must run first.
 * Changes to the radius, the maximum shadow or corner overlap also call updatePadding, which
 * recomputes shadow padding and the card's minimum size. initStatic installs one static drawing
 * routine for all RoundRectDrawableWithShadow instances.
 */
package com.belribex.pins;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.support.v7.widget.CardView;
import android.support.v7.widget.CardView$a;

public class RoundRectDrawableDelegate implements CardViewImpl {
    public final RectF tempRectF = new RectF();

    @Override
    public void onPreventCornerOverlapChanged(CardViewDelegate cardView) {
        RoundRectDrawableWithShadow cardBackground = getShadowBackground(cardView);
        CardView$a delegate = (CardView$a) cardView;
        // The flag is copied and the drawable redrawn before updatePadding, so the padding is read
        // from the updated drawable.
        cardBackground.mAddPaddingForCorners = delegate.getPreventCornerOverlap();
        cardBackground.invalidateSelf();
        updatePadding(delegate);
    }

    @Override
    public void setBackgroundColor(CardViewDelegate cardView, ColorStateList colorStateList) {
        RoundRectDrawableWithShadow cardBackground = getShadowBackground(cardView);
        cardBackground.setColor(colorStateList);
        cardBackground.invalidateSelf();
    }

    @Override
    public ColorStateList getBackgroundColor(CardViewDelegate cardView) {
        return getShadowBackground(cardView).mBackground;
    }

    @Override
    public void setElevation(CardViewDelegate cardView, float f) {
        RoundRectDrawableWithShadow cardBackground = getShadowBackground(cardView);
        // Only the current shadow size changes and the maximum is kept. getMinWidth and
        // getMinHeight read only the maximum, so unlike setMaxElevation this does not call
        // updatePadding.
        cardBackground.setShadowSize(f, cardBackground.mRawMaxShadowSize);
    }

    @Override
    public float getMaxElevation(CardViewDelegate cardView) {
        return getShadowBackground(cardView).mRawMaxShadowSize;
    }

    @Override
    public void setMaxElevation(CardViewDelegate cardView, float f) {
        RoundRectDrawableWithShadow cardBackground = getShadowBackground(cardView);
        cardBackground.setShadowSize(cardBackground.mRawShadowSize, f);
        updatePadding(cardView);
    }

    @Override
    public float getElevation(CardViewDelegate cardView) {
        return getShadowBackground(cardView).mRawShadowSize;
    }

    @Override
    public void setRadius(CardViewDelegate cardView, float f) {
        getShadowBackground(cardView).setCornerRadius(f);
        updatePadding(cardView);
    }

    @Override
    public float getRadius(CardViewDelegate cardView) {
        return getShadowBackground(cardView).mCornerRadius;
    }

    @Override
    public float getMinWidth(CardViewDelegate cardView) {
        RoundRectDrawableWithShadow cardBackground = getShadowBackground(cardView);
        float maxShadow = cardBackground.mRawMaxShadowSize;
        // Example with maximum shadow 4, radius 8 and inset shadow 1: content = max(4, 2 + 9) * 2
        // = 22, and the result is (4 + 1) * 2 + 22 = 32.
        float content = Math.max(maxShadow, maxShadow / 2.0f + (cardBackground.mCornerRadius + cardBackground.mInsetShadow)) * 2.0f;
        return (cardBackground.mRawMaxShadowSize + cardBackground.mInsetShadow) * 2.0f + content;
    }

    @Override
    public float getMinHeight(CardViewDelegate cardView) {
        RoundRectDrawableWithShadow cardBackground = getShadowBackground(cardView);
        float maxShadow = cardBackground.mRawMaxShadowSize;
        // Vertical shadow counts 1.5 times the horizontal one. With the same inputs, content =
        // max(4, 3 + 9) * 2 = 24, and the result is (6 + 1) * 2 + 24 = 38.
        float content = Math.max(maxShadow, maxShadow * 1.5f / 2.0f + (cardBackground.mCornerRadius + cardBackground.mInsetShadow)) * 2.0f;
        return (cardBackground.mRawMaxShadowSize * 1.5f + cardBackground.mInsetShadow) * 2.0f + content;
    }

    public final RoundRectDrawableWithShadow getShadowBackground(CardViewDelegate cardView) {
        // Unchecked casts: the card must be a CardView$a whose mCardBackground was set by
        // initialize, or this cast or a later call on the result fails.
        return (RoundRectDrawableWithShadow) ((CardView$a) cardView).mCardBackground;
    }

    @Override
    public void onCompatPaddingChanged(CardViewDelegate cardView) {
    }

    @Override
    public void initialize(CardViewDelegate cardView, Context context, ColorStateList colorStateList, float f, float f2, float f3) {
        RoundRectDrawableWithShadow roundRectDrawable = new RoundRectDrawableWithShadow(context.getResources(), colorStateList, f, f2, f3);
        CardView$a delegate = (CardView$a) cardView;
        roundRectDrawable.mAddPaddingForCorners = delegate.getPreventCornerOverlap();
        roundRectDrawable.invalidateSelf();
        // Stored before updatePadding runs, because updatePadding reads the drawable back through
        // getShadowBackground.
        delegate.mCardBackground = roundRectDrawable;
        delegate.this$0.setBackgroundDrawable(roundRectDrawable);
        updatePadding(delegate);
    }

    public void updatePadding(CardViewDelegate cardView) {
        Rect rect = new Rect();
        getShadowBackground(cardView).getPadding(rect);
        // Minimums are rounded up, so 31.2 becomes 32 and the card is never smaller than the
        // fractional size.
        int ceil = (int) Math.ceil(getMinWidth(cardView));
        int ceil2 = (int) Math.ceil(getMinHeight(cardView));
        CardView$a delegate = (CardView$a) cardView;
        CardView cardView2 = delegate.this$0;
        // The card's minimum is raised only when the computed value exceeds the one the user set.
        // A larger user value is left alone.
        if (ceil > cardView2.mUserSetMinWidth) {
            CardView.ʻ(cardView2, ceil);
        }
        CardView cardView3 = delegate.this$0;
        if (ceil2 > cardView3.mUserSetMinHeight) {
            CardView.ʼ(cardView3, ceil2);
        }
        ((CardView$a) cardView).setShadowPadding(rect.left, rect.top, rect.right, rect.bottom);
    }

    @Override
    public void initStatic() {
        // Draws the rounded rectangle from four corner arcs plus edge rectangles.
        RoundRectDrawableWithShadow.sRoundRectHelper = new RoundRectDrawableWithShadow.RoundRectHelper() {
            @Override
            public void drawRoundRect(Canvas canvas, RectF rectF, float f, Paint paint) {
                // f is the corner radius. width and height are the distances between corner-arc
                // centres: for a 100 x 60 rect with radius 10, width = 100 - 20 - 1 = 79 and
                // height = 39, which is the size minus 2 * 10.5.
                float f2 = 2.0f * f;
                float width = (rectF.width() - f2) - 1.0f;
                float height = (rectF.height() - f2) - 1.0f;
                // Radii below 1 skip the arcs and strips, and only the middle band is drawn; at
                // radius 0 that band covers the whole rect.
                if (f >= 1.0f) {
                    float f3 = f + 0.5f;
                    RoundRectDrawableDelegate.this.tempRectF.set(-f3, -f3, f3, f3);
                    int save = canvas.save();
                    // Starting at the top-left arc centre, each translate moves to the next corner
                    // and each 90-degree rotate turns the same 180-to-270 wedge to face it, going
                    // clockwise. In the example the centres are (10.5, 10.5), (89.5, 10.5), (89.5,
                    // 49.5) and (10.5, 49.5).
                    canvas.translate(rectF.left + f3, rectF.top + f3);
                    canvas.drawArc(RoundRectDrawableDelegate.this.tempRectF, 180.0f, 90.0f, true, paint);
                    canvas.translate(width, 0.0f);
                    canvas.rotate(90.0f);
                    canvas.drawArc(RoundRectDrawableDelegate.this.tempRectF, 180.0f, 90.0f, true, paint);
                    canvas.translate(height, 0.0f);
                    canvas.rotate(90.0f);
                    canvas.drawArc(RoundRectDrawableDelegate.this.tempRectF, 180.0f, 90.0f, true, paint);
                    canvas.translate(width, 0.0f);
                    canvas.rotate(90.0f);
                    canvas.drawArc(RoundRectDrawableDelegate.this.tempRectF, 180.0f, 90.0f, true, paint);
                    // Undoes the translations and rotations, so the strips below use the rect's
                    // own coordinates.
                    canvas.restoreToCount(save);
                    // The top and bottom strips fill the space between the corner arcs and are
                    // widened by 1 pixel on each side to overlap them.
                    canvas.drawRect((rectF.left + f3) - 1.0f, rectF.top, (rectF.right - f3) + 1.0f, rectF.top + f3, paint);
                    canvas.drawRect((rectF.left + f3) - 1.0f, rectF.bottom - f3, (rectF.right - f3) + 1.0f, rectF.bottom, paint);
                }
                // The middle band spans the full width between the two radius lines.
                canvas.drawRect(rectF.left, rectF.top + f, rectF.right, rectF.bottom - f, paint);
            }
        };
    }
}
