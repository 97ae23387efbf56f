/*
 * A touch listener bound to one BgImageView with a native onTouch; zoomMode, which starts at 0, is
 * its only mutable field.
 */
package com.belribex.pins.widget;

import android.view.MotionEvent;
import android.view.View;

import com.ali.fixHelper;

final class TouchListener
        implements View.OnTouchListener {

    final BgImageView view;
    int zoomMode;

    static {
        fixHelper.fixfunc(new int[]{540, 1});
    }

    TouchListener(BgImageView paramBgImageView) {
        view = paramBgImageView;
        zoomMode = 0;
    }

    @Override
    public final native boolean onTouch(View paramView, MotionEvent paramMotionEvent);
}
