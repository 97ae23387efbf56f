/*
 * A Runnable tied at construction to one BgImageView; run is native, and fixHelper.fixfunc is
 * called once at class load.
 */
package com.belribex.pins.widget;

import com.ali.fixHelper;

final class ResetRunnable
        implements Runnable {

    final BgImageView view;

    static {
        fixHelper.fixfunc(new int[]{549, 1});
    }

    ResetRunnable(BgImageView paramBgImageView) {
        view = paramBgImageView;
    }

    @Override
    public final native void run();
}
