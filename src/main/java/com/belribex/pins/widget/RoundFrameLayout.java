package com.belribex.pins.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A collage cell: clips its child to rounded corners and draws the cell's border and shadow
 * behind it. In freedom mode it also keeps the cell's unscaled size, scale and rotation, and
 * answers hit tests in the parent's coordinates with that rotation applied.
 */
public class RoundFrameLayout extends FrameLayout {
    public float roundCornerRadius;
    public float[] cornerRadii = new float[8];
    public float borderWidth;
    public int borderColor = Color.TRANSPARENT;
    public float shadowRadius;
    public int shadowColor = Color.TRANSPARENT;
    public float shadowDx;
    public float shadowDy;
    public float originWidth;
    public float originHeight;
    public float currentScale = 1f;
    public float currentRotate;
    public boolean debug;
    public Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public Path clipPath = new Path();

    public RoundFrameLayout(Context context) {
        this(context, null);
    }

    public RoundFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Software layer: the shadow layer of a filled shape is drawn only in software.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        setWillNotDraw(false);
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        RectF bounds = new RectF(0, 0, getWidth(), getHeight());
        // The border is a filled rounded rect inside the shadow margin; the child, inset by the
        // border width, covers its middle.
        if (borderWidth > 0 && (borderColor != Color.TRANSPARENT || shadowColor != Color.TRANSPARENT)) {
            RectF borderRect = new RectF(bounds);
            borderRect.inset(shadowRadius, shadowRadius);
            fillPaint.setStyle(Paint.Style.FILL);
            fillPaint.setColor(borderColor == Color.TRANSPARENT ? Color.WHITE : borderColor);
            if (borderColor == Color.TRANSPARENT) {
                fillPaint.setAlpha(0);
            }
            if (shadowRadius > 0 && shadowColor != Color.TRANSPARENT) {
                fillPaint.setShadowLayer(shadowRadius, shadowDx, shadowDy, shadowColor);
            } else {
                fillPaint.clearShadowLayer();
            }
            canvas.drawRoundRect(borderRect, roundCornerRadius, roundCornerRadius, fillPaint);
            fillPaint.clearShadowLayer();
        }
        int save = canvas.save();
        clipPath.reset();
        clipPath.addRoundRect(bounds, getRoundCorners(), Path.Direction.CW);
        canvas.clipPath(clipPath);
        super.dispatchDraw(canvas);
        canvas.restoreToCount(save);
        if (debug) {
            fillPaint.setStyle(Paint.Style.STROKE);
            fillPaint.setStrokeWidth(2);
            fillPaint.setColor(Color.RED);
            canvas.drawRect(bounds, fillPaint);
        }
    }

    /**
     * The same radius on every corner, as x,y pairs in Path.addRoundRect order.
     */
    public float[] getRoundCorners() {
        for (int i = 0; i < cornerRadii.length; i++) {
            cornerRadii[i] = roundCornerRadius;
        }
        return cornerRadii.clone();
    }

    public void setRoundCornerRadius(float radius) {
        roundCornerRadius = radius;
        invalidate();
    }

    public float getBorderWidth() {
        return borderWidth;
    }

    public void setBorderWidth(float borderWidth) {
        this.borderWidth = borderWidth;
        invalidate();
    }

    public int getBorderColor() {
        return borderColor;
    }

    public void setBorderColor(int borderColor) {
        this.borderColor = borderColor;
        invalidate();
    }

    public float getShadowRadius() {
        return shadowRadius;
    }

    public void setShadowRadius(float shadowRadius) {
        this.shadowRadius = shadowRadius;
        invalidate();
    }

    public int getShadowColor() {
        return shadowColor;
    }

    public void setShadowColor(int shadowColor) {
        this.shadowColor = shadowColor;
        invalidate();
    }

    public float getShadowDx() {
        return shadowDx;
    }

    public float getShadowDy() {
        return shadowDy;
    }

    public float getOriginWidth() {
        return originWidth;
    }

    public void setOriginWidth(float originWidth) {
        this.originWidth = originWidth;
    }

    public float getOriginHeight() {
        return originHeight;
    }

    public void setOriginHeight(float originHeight) {
        this.originHeight = originHeight;
    }

    public float getCurrentScale() {
        return currentScale;
    }

    public void setCurrentScale(float currentScale) {
        this.currentScale = currentScale;
    }

    public float getCurrentRotate() {
        return currentRotate;
    }

    public void setCurrentRotate(float currentRotate) {
        this.currentRotate = currentRotate;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
        invalidate();
    }

    /**
     * The cell's unrotated bounds in the parent's coordinates.
     */
    public Rect getPositionRect() {
        return new Rect(getLeft(), getTop(), getRight(), getBottom());
    }

    /**
     * The cell's outline in the parent's coordinates, turned by the current rotation about its
     * centre.
     */
    public Path getRegionPath() {
        Path path = new Path();
        path.addRect(new RectF(getPositionRect()), Path.Direction.CW);
        Matrix matrix = new Matrix();
        matrix.setRotate(currentRotate, (getLeft() + getRight()) / 2f, (getTop() + getBottom()) / 2f);
        path.transform(matrix);
        return path;
    }

    /**
     * Turns the point back by the cell's rotation and tests it against the unrotated bounds.
     */
    public boolean containsPoint(float x, float y) {
        Matrix matrix = new Matrix();
        matrix.setRotate(-currentRotate, (getLeft() + getRight()) / 2f, (getTop() + getBottom()) / 2f);
        float[] point = {x, y};
        matrix.mapPoints(point);
        return new RectF(getPositionRect()).contains(point[0], point[1]);
    }
}
