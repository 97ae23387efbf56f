/*
 * Callback receiving a MenuBuilder, plus a nested contract for item holders exposing a
 * MenuItemImpl.
 */
package com.belribex.pins;

import android.support.v7.view.menu.MenuBuilder;
import android.support.v7.view.menu.MenuItemImpl;

public interface ResultCallback2 {
    void onResult( MenuBuilder builder );

    interface ItemCallback {
        MenuItemImpl getItemData();

        void onItemAction( MenuItemImpl item, int position );

        boolean isItemValid();
    }
}
