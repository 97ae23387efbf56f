/*
 * Countdown timer that, while the welcome activity's skip button exists, rewrites its text on each
 * tick with the label and the whole seconds left, and with 0 at finish.
 */
package com.belribex.pins;

import android.os.CountDownTimer;
import android.widget.TextView;

public class SkipCountDownTimer extends CountDownTimer {
    public final WelcomeActivity activity;
    
    public SkipCountDownTimer(WelcomeActivity activity, long l, long l2) {
        super(l, l2);
        this.activity = activity;
    }

    @Override
    public void onFinish() {
        if (this.activity.skipButton != null) {
            this.activity.skipButton.setText("\u8df3\u8fc7 0");
        }
    }

    @Override
    public void onTick(long time) {
        if (this.activity.skipButton != null) {
            // Integer division truncates, so 2999 ms left shows 2.
            this.activity.skipButton.setText(StringUtils.newBuilder("\u8df3\u8fc7 ").append(time / 1000L).toString());
        }
    }
}
