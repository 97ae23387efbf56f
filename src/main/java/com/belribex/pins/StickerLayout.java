package com.belribex.pins;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.widget.FrameLayout;


/**
 * A poster's photo slot: shows its photo only inside the slot's SVG shape and outlines itself
 * while another slot is dragged over it. The tag holds the SVG.
 */
public class StickerLayout extends FrameLayout {
    public Path outline;
    public boolean needDrawBorder;
    public Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public StickerLayout(Context context) {
        super(context);
        setWillNotDraw(false);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(AdTracker.dpToPx(context, 2));
        borderPaint.setColor(Color.WHITE);
    }

    /**
     * The shape's SVG is in poster units; the slot starts at (left, top) and poster units are
     * scale pixels.
     */
    public void setOutline(String svg, float canvasWidth, float canvasHeight, float left, float top, float scale) {
        outline = null;
        if (svg == null) {
            return;
        }
        Path path = HdRenderer.parseSvgPath(svg);
        Matrix matrix = new Matrix();
        matrix.setTranslate(-left, -top);
        matrix.postScale(scale, scale);
        path.transform(matrix);
        outline = path;
        invalidate();
    }

    public void setNeedDrawBorder(boolean needDrawBorder) {
        this.needDrawBorder = needDrawBorder;
        invalidate();
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        int save = canvas.save();
        if (outline != null) {
            canvas.clipPath(outline);
        }
        super.dispatchDraw(canvas);
        canvas.restoreToCount(save);
        if (needDrawBorder) {
            if (outline != null) {
                canvas.drawPath(outline, borderPaint);
            } else {
                canvas.drawRect(0, 0, getWidth(), getHeight(), borderPaint);
            }
        }
    }
}
