/*
 * Listener that passes RecyclerAdapter index changes to the LayoutFragment it holds. Its callback
 * a is native, and the class's static initializer calls fixHelper.fixfunc.
 */
package com.belribex.pins;

import com.ali.fixHelper;
import com.belribex.commons.adapter.RecyclerAdapter;

final class IndexChangeListener implements RecyclerAdapter.OnIndexChangeListener{

    final LayoutFragment fragment;

    static {
        fixHelper.fixfunc(new int[]{935, 1});
    }

    IndexChangeListener(LayoutFragment layoutFragment) {
        this.fragment = layoutFragment;
    }

    @Override
    public final native void a(int index);
}
