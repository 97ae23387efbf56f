/*
 * Spins the image by stepping its rotation on a Handler loop while it is attached to a window.
 * Each tick shows the current angle, adds step, wraps at 360 and reposts itself after rateMs.
 * Detaching stops the loop and drops the handler, and attaching again rebuilds it through
 * initTask, which resets step and rate to their defaults.
 */
package com.belribex.pins.widget;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.ImageView;

public class LoadingView extends ImageView {
    public Handler handler;
    public Runnable rotateTask;
    public float step = 0;
    public long rateMs = 0;
    /**
     * Next angle to show, in degrees.
     */
    public float progress = 0;

    public LoadingView(Context context) {
        super(context);
        initTask();
    }

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initTask();
    }

    public LoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initTask();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (handler == null) {
            initTask();
        }
        startRotation();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopRotation();
        // Clearing the handler makes the next attach create a fresh task with default step and
        // rate.
        handler = null;
        rotateTask = null;
    }

    public void setProgress(float progress){
        this.progress = progress;
    }

    public void setRate(long rate) {
        this.rateMs = rate;
    }

    public void setStep(float step){
        this.step = step;
    }

    public final void initTask() {
        // A no-argument Handler binds to the looper of the constructing thread, so the view must
        // be built on a looper thread.
        handler = new Handler();
        rotateTask = new Runnable() {
            @Override
            public void run() {
                setRotation(progress);
                progress += step;
                // The wrap drops any remainder. Example: step 25 from 350 gives 375, which becomes
                // 0; with the default 30 a full turn takes 12 ticks, about 720 ms.
                if (progress >= 360)
                    progress = 0;
                handler.postDelayed(rotateTask, rateMs);
            }
        };
        //default
        step = 30;
        rateMs = 60;
    }

    public void startRotation() {
        // Clears any pending tick first so two loops never run at once.
        stopRotation();
        handler.postDelayed(rotateTask, rateMs);
    }

    public void stopRotation() {
        handler.removeCallbacks(rotateTask);
    }
}
