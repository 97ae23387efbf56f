package com.belribex.pins;

/**
 * Posted when the launch ad starts: when its time is up the splash takes one step towards the
 * home screen.
 */
public class SplashFinishTask implements Runnable {
    public final WelcomeActivity activity;

    public SplashFinishTask(WelcomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (!activity.destroyed) {
            WelcomeActivity.navigateToHomeIfReady(activity);
        }
    }
}
