/*
 * Click listener tied to a LayoutFragment. onClick is native, and the static initializer calls
 * fixHelper.fixfunc before any instance is made.
 */
package com.belribex.pins;

import android.view.View;

import com.ali.fixHelper;

final class LayoutClickListener implements View.OnClickListener{

    final LayoutFragment fragment;

    static {
        fixHelper.fixfunc(new int[]{976, 1});
    }

    LayoutClickListener(LayoutFragment layoutFragment) {
        this.fragment = layoutFragment;
    }

    @Override
    public final native void onClick(View view);
}
