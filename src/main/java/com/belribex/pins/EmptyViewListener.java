/*
 * A ViewListener whose attach and detach callbacks ignore the view.
 */
package com.belribex.pins;

import android.view.View;

/**
 * ViewListener 的空实现
 */
public class EmptyViewListener implements ViewListener {

    @Override
    public void onViewAttached(View view) {

    }

    @Override
    public void onViewDetached(View view) {

    }
}
