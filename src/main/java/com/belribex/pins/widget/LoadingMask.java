/*
 * Covers the lower part of the view with a half-transparent dark grey rectangle. Its top edge sits
 * at the fraction progress/max of the height, so the covered part shrinks as progress rises.
 * setProgress posts a reused task that reads the current values when it runs, after layout, so
 * quick calls draw the latest progress.
 */
package com.belribex.pins.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class LoadingMask extends View {
    /**
     * progress & max stand for percent of the progress
     */
    public int progress = 0;
    public int max = 100;

    public RectF progressRect = new RectF();
    public Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LoadingMask(Context context) {
        this(context, null);
    }

    public LoadingMask(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadingMask(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        paint.setColor(Color.DKGRAY);
        paint.setAlpha(128);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawRect(progressRect, paint);
    }

    public void setMax(int max) {
        this.max = max;
    }

    public void setProgress(int progress) {
        this.progress = progress;
        if (updateTask == null) {
            updateTask = new Runnable() {
                @Override
                public void run() {
                    float percent;
                    if (max <= 0) {
                        // Here and at progress 0 or at or above max, the top equals the height, so
                        // the rectangle is empty and nothing shows.
                        percent = getHeight();
                    } else if (LoadingMask.this.progress <= 0 || LoadingMask.this.progress >= max) {
                        percent = getHeight();
                    } else {
                        // Example: height 200, progress 25, max 100 covers from y 50 to 200.
                        percent = getHeight() * ((float) LoadingMask.this.progress / max);
                    }
                    progressRect.set(0, percent, getWidth(), getHeight());
                    invalidate();
                }
            };
        }
        post(updateTask);
    }

    public Runnable updateTask;
}
