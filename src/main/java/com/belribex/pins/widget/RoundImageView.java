/*
 * Draws an image view whose picture is cut to rounded corners or a circle, with an optional border
 * and an optional thin outline. The constructor reads the shape, per-corner flags, radius, clip
 * mode and border from styled attributes, and builds the paints and reusable paths. onMeasure
 * records the measured size, which onDraw uses for the circle radius and centre. onDraw draws the
 * image into an offscreen layer, erases part of it with a DST_OUT mask shaped by cornerRadii from
 * applyCornerRadii, then draws the border and outline on top.
 */
package com.belribex.pins.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.belribex.pins.AdTracker;
import com.belribex.pins.Styleable;
import com.belribex.pintu.R;

/**
 * 圆型的imageView
 */
public class RoundImageView extends ImageView {
    /**
     * Measured size, read only in circle mode for the radius and centre.
     */
    public int viewWidth = 1;
    public int viewHeight = 1;
    public Path strokePath;
    public RectF rect;
    public Paint strokePaint;
    public float roundCornerRadius;//圆角的半径
    public boolean circle = false;//是否是圆形的头像
    public boolean leftTop = true;
    public boolean rightTop = true;
    public boolean leftBottom = true;
    public boolean rightBottom = true;

    public float borderWidth;//边框的宽度
    public int borderColor;//边框的颜色
    public Paint maskPaint;
    public Paint layerPaint;
    public boolean invertRoundClip = false;// 是否是反向剪切
    public Path clipPath;

    /**
     * Eight values in Path.addRoundRect order: x and y radius for top-left, top-right,
     * bottom-right, then bottom-left.
     */
    public float[] cornerRadii = new float[8];
    public boolean drawStroke = false;


    public RoundImageView(Context context) {
        this(context, null);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The attribute indices below are positions in the Styleable.RoundImageView array, not
        // resource ids.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, Styleable.RoundImageView);
        circle = typedArray.getBoolean(1, false);
        leftTop = typedArray.getBoolean(5, true);
        rightTop = typedArray.getBoolean(6, true);
        leftBottom = typedArray.getBoolean(2, true);
        rightBottom = typedArray.getBoolean(3, true);
        roundCornerRadius = typedArray.getDimensionPixelSize(4, 0);
        invertRoundClip = typedArray.getBoolean(0, false);
        borderWidth = typedArray.getDimensionPixelSize(8, 0);
        // The default border colour has zero alpha, so an unset colour draws nothing visible even
        // when a width is set.
        borderColor = typedArray.getColor(7, 0x00ffffff);
        typedArray.recycle();
        strokePath = new Path();
        rect = new RectF();
        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokePaint.setStyle(Paint.Style.STROKE);
        // A 2dp stroke, which pairs with the 1dp inset in getStrokeRect so the whole line stays
        // inside the view.
        strokePaint.setStrokeWidth(AdTracker.dpToPx(getContext(), 2.0F));
        strokePaint.setColor(ContextCompat.getColor(getContext(), R.color.bx));


        maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        maskPaint.setColor(Color.WHITE);
        maskPaint.setStyle(Paint.Style.FILL);
        // DST_OUT erases layer pixels wherever this paint draws; the colour only supplies
        // coverage.
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        layerPaint = new Paint();
        layerPaint.setXfermode(null);
        clipPath = new Path();
    }

    private RectF getRect() {
        // Reuses the single rect field, so callers must not keep the returned object across calls.
        rect.set(0, 0, getWidth(), getHeight());
        return rect;
    }

    private RectF getStrokeRect() {
        int inset = AdTracker.dpToPx(getContext(), 1.0F);
        return new RectF(inset, inset, getWidth() - inset, getHeight() - inset);
    }

    public float getRoundCornerRadius() {
        return roundCornerRadius;
    }

    public float[] getRoundCorners() {
        // Returns the field itself, which each applyCornerRadii call overwrites.
        return cornerRadii;
    }

    @Override public void onDraw(Canvas canvas) {
        // With no circle and no positive radius, the image is drawn unmasked.
        if (!circle && !(roundCornerRadius > 0)) {
            super.onDraw(canvas);
        } else {
            // 确定图像圆角
            if (circle) {
                // Half the smaller side, with integer division; for 120x80 the radius becomes 40.
                // This overwrites roundCornerRadius, so getRoundCornerRadius later returns it.
                if (viewWidth > viewHeight) {
                    roundCornerRadius = viewHeight / 2;
                } else {
                    roundCornerRadius = viewWidth / 2;
                }
            }

            // The offscreen layer limits DST_OUT to the image pixels; without it the mask would
            // also erase whatever lies beneath the view.
            int saveCount = canvas.saveLayer(getRect(), layerPaint, Canvas.ALL_SAVE_FLAG);
            super.onDraw(canvas);
            clipPath.reset();
            // The paint is reset every frame because the border step below changes its style,
            // colour and mode.
            maskPaint.setColor(Color.WHITE);
            maskPaint.setStyle(Paint.Style.FILL);
            maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
            // Inverted mode erases the rounded shape itself, leaving only the corner areas outside
            // it.
            if (invertRoundClip) {
                applyCornerRadii();
                clipPath.addRoundRect(getRect(), cornerRadii, Path.Direction.CW);
                canvas.drawPath(clipPath, maskPaint);
                canvas.restoreToCount(saveCount);
            } else {
                // With EVEN_ODD, the full rectangle plus the rounded rectangle fill only the area
                // between them, so just the corners are erased.
                clipPath.setFillType(Path.FillType.EVEN_ODD);
                clipPath.addRect(0.f, 0.f, getWidth(), getHeight(), Path.Direction.CW);
                applyCornerRadii();
                clipPath.addRoundRect(getRect(), cornerRadii, Path.Direction.CW);
                canvas.drawPath(clipPath, maskPaint);
                canvas.restoreToCount(saveCount);
            }
            // The border is drawn after the layer is restored, straight onto the canvas with no
            // transfer mode.
            if (borderWidth > 0) {
                maskPaint.setStyle(Paint.Style.STROKE);
                maskPaint.setStrokeWidth(borderWidth);
                maskPaint.setColor(borderColor);
                maskPaint.setXfermode(null);
                // The stroke is centred on its path, so pulling it in by half the width keeps the
                // outer edge at the radius; radius 40 with width 4 gives 38, painting from 36 to
                // 40.
                float borderRadius = roundCornerRadius - (borderWidth / 2f);
                if (circle) {
                    canvas.drawCircle(viewWidth / 2, viewHeight / 2, borderRadius, maskPaint);
                } else {
                    float half = borderWidth / 2f;
                    clipPath.reset();
                    // Uses cornerRadii as set earlier in this frame by applyCornerRadii, on a
                    // rectangle inset by half the border width.
                    clipPath.addRoundRect(new RectF(half, half, getWidth() - half, getHeight() - half),
                            cornerRadii, Path.Direction.CW);
                    canvas.drawPath(clipPath, maskPaint);
                }
            }
        }
        // The outline is drawn whether or not any rounding or circle applies.
        if (drawStroke) {
            strokePath.reset();
            applyCornerRadii();
            strokePath.addRoundRect(getStrokeRect(), cornerRadii, Path.Direction.CW);
            canvas.drawPath(strokePath, strokePaint);
        }
    }

    @Override public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Takes the final measured size. Both fields stay 1 until the
        // first measure.
        viewWidth = getMeasuredWidth();
        viewHeight = getMeasuredHeight();
    }

    public void setDrawStroke(boolean drawStroke) {
        this.drawStroke = drawStroke;
        invalidate();
    }

    public void setRoundCornerRadius(float radius) {
        roundCornerRadius = radius;
        invalidate();
    }

    /**
     * Each enabled corner gets roundCornerRadius for both axes; each disabled corner gets 0, which
     * makes it square.
     */
    public final void applyCornerRadii() {
        if (leftTop) {
            cornerRadii[0] = roundCornerRadius;
            cornerRadii[1] = roundCornerRadius;
        } else {
            cornerRadii[0] = 0;
            cornerRadii[1] = 0;
        }
        if (rightTop) {
            cornerRadii[2] = roundCornerRadius;
            cornerRadii[3] = roundCornerRadius;
        } else {
            cornerRadii[2] = 0;
            cornerRadii[3] = 0;
        }
        if (rightBottom) {
            cornerRadii[4] = roundCornerRadius;
            cornerRadii[5] = roundCornerRadius;
        } else {
            cornerRadii[4] = 0;
            cornerRadii[5] = 0;
        }
        if (leftBottom) {
            cornerRadii[6] = roundCornerRadius;
            cornerRadii[7] = roundCornerRadius;
        } else {
            cornerRadii[6] = 0;
            cornerRadii[7] = 0;
        }
    }
}
