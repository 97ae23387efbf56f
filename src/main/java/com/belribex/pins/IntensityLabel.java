package com.belribex.pins;

import android.animation.AnimatorSet;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.SeekBar;
import android.widget.TextView;

/**
 * The bubble over the intensity bar's thumb that shows the value while the bar is dragged. It
 * lives in a window of its own above the panel.
 */
public class IntensityLabel {
    public TextView textView;
    public WindowManager viewManager;
    public WindowManager.LayoutParams layoutParams;
    public AnimatorSet animatorSet;

    /**
     * Shows the bubble above the thumb (or brings a fading one back).
     */
    public void show(SeekBar seekBar) {
        if (animatorSet != null) {
            animatorSet.cancel();
        }
        Context context = seekBar.getContext();
        if (textView == null) {
            viewManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            textView = new TextView(context);
            textView.setTextColor(Color.WHITE);
            textView.setTextSize(12);
            textView.setGravity(Gravity.CENTER);
            ViewStyle style = AdTracker.createRequest();
            style.setCornerRadius(context, 12);
            style.setColor(0xcc22262f);
            AdTracker.setBackgroundCompat(textView, style.build());
            layoutParams = new WindowManager.LayoutParams();
            layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_PANEL;
            layoutParams.token = seekBar.getWindowToken();
            layoutParams.format = PixelFormat.TRANSLUCENT;
            layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
            layoutParams.gravity = Gravity.START | Gravity.TOP;
            layoutParams.width = AdTracker.dpToPx(context, 36);
            layoutParams.height = AdTracker.dpToPx(context, 24);
            updatePosition(seekBar, seekBar.getProgress());
            textView.setText(String.valueOf(seekBar.getProgress()));
            viewManager.addView(textView, layoutParams);
        }
        textView.setAlpha(1f);
        textView.setScaleX(1f);
        textView.setScaleY(1f);
    }

    /**
     * Centres the bubble over the thumb's place for the progress, just above the bar.
     */
    public void updatePosition(SeekBar seekBar, int progress) {
        int[] location = new int[2];
        seekBar.getLocationInWindow(location);
        int track = seekBar.getWidth() - seekBar.getPaddingLeft() - seekBar.getPaddingRight();
        int thumbX = location[0] + seekBar.getPaddingLeft() + track * progress / Math.max(1, seekBar.getMax());
        layoutParams.x = thumbX - layoutParams.width / 2;
        layoutParams.y = location[1] - layoutParams.height;
    }

    /**
     * Takes the faded bubble's window away.
     */
    public void dismiss() {
        if (textView != null) {
            viewManager.removeView(textView);
            textView = null;
        }
    }
}
