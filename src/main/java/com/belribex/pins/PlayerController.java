/*
 * Contract for a playback controller working on support-library menu builders and menu items: it
 * checks compatibility and readiness, plays with a Context, tracks a playing flag through
 * isPlaying and setPlaying, and accepts a PlayerListener that answers availability and receives
 * state changes for a menu builder.
 */
package com.belribex.pins;

import android.support.v7.view.menu.MenuBuilder;
import android.support.v7.view.menu.MenuItemImpl;
import android.support.v7.view.menu.SubMenuBuilder;
import android.content.Context;

public interface PlayerController {
    public static interface PlayerListener {
        public abstract boolean isAvailable(MenuBuilder paramMenuBuilder);

        public abstract void onStateChanged(MenuBuilder paramMenuBuilder, boolean paramBoolean);
    }

    public abstract boolean canPlay(MenuBuilder paramMenuBuilder, MenuItemImpl paramMenuItemImpl);

    public abstract boolean isCompatible(SubMenuBuilder error);

    public abstract boolean isPlaying();

    public abstract void play(Context context, MenuBuilder paramMenuBuilder);

    public abstract boolean prepare(MenuBuilder paramMenuBuilder,
            MenuItemImpl paramMenuItemImpl);

    public abstract void setItemChecked(MenuBuilder paramMenuBuilder,
            boolean paramBoolean);

    public abstract void setListener(PlayerListener listener);

    public abstract void setPlaying(boolean status);
}
