/*
 * Draws a light grey full ring and, over it, a dark grey arc that starts at 12 o'clock, inset by
 * half the 4 dp stroke so the stroke stays inside the view. setProgress only stores the value, so
 * it shows at the next redraw.
 */
package com.belribex.pins.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring that fills clockwise from the top with the progress (0 to 100).
 */
public class CircleProgressView extends View {
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final RectF bounds = new RectF();
    public int progress;

    public CircleProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    @Override
    public void onDraw(Canvas canvas) {
        float inset = paint.getStrokeWidth() / 2;
        bounds.set(inset, inset, getWidth() - inset, getHeight() - inset);
        paint.setColor(Color.LTGRAY);
        canvas.drawArc(bounds, 0, 360, false, paint);
        paint.setColor(Color.DKGRAY);
        // Progress is clamped to 0..100 and scaled to degrees: 25 gives a 90° sweep that ends at 3
        // o'clock.
        canvas.drawArc(bounds, -90, 360 * Math.max(0, Math.min(progress, 100)) / 100f, false, paint);
    }
}
