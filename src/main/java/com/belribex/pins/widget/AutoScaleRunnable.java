/*
 * A Runnable bound at construction to one BgImageView; run is native, and the class calls
 * fixHelper.fixfunc once when it loads.
 */
package com.belribex.pins.widget;

import com.ali.fixHelper;

final class AutoScaleRunnable
        implements Runnable {

    final BgImageView view;

    static {
        fixHelper.fixfunc(new int[]{491, 1});
    }

    AutoScaleRunnable(BgImageView paramBgImageView) {
        view = paramBgImageView;
    }

    @Override
    public final native void run();
}
