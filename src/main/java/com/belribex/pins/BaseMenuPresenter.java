/*
 * Builds a view group of action-button item views from a menu builder and passes menu state events
 * on to a listener. play stores the context and menu, and setPlaying then walks the menu's visible
 * items. For each action button it reuses or inflates one child view through getItemView, then
 * removes the leftover children. getItemView binds each view to menuView as its item invoker and
 * to a popup callback kept on the presenter, treating this object as an ActionButtonPresenter.
 */
package com.belribex.pins;

import android.content.Context;
import android.support.v7.view.menu.ActionMenuItemView;
import android.support.v7.widget.ActionMenuView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

public abstract class BaseMenuPresenter implements PlayerController {
    public Context context;
    public Context appContext;
    /**
     * Created from appContext here and replaced in play, so getItemView inflates with whichever
     * context was set last.
     */
    public LayoutInflater inflater;

    public MenuBuilder menu;
    public ResultCallback2 menuView;
    public PlayerListener callback;

    public int itemLayoutRes;
    public int menuLayoutRes;

    public BaseMenuPresenter(Context appContext, int menuLayoutRes, int itemLayoutRes) {
        this.appContext = appContext;
        inflater = LayoutInflater.from(appContext);

        this.menuLayoutRes = menuLayoutRes;
        this.itemLayoutRes = itemLayoutRes;
    }

    @Override
    public void play(Context context, MenuBuilder menu) {
        this.context = context;
        inflater = LayoutInflater.from(this.context);

        this.menu = menu;
    }

    @Override
    public void setPlaying(boolean cleared) {
        // menuView is cast to a ViewGroup; until one is set there is nothing to populate.
        final ViewGroup parent = (ViewGroup) menuView;
        if (parent == null) {
            return;
        }

        // childIndex counts the action-button views placed so far and is both the slot to reuse
        // and the insert position. Example: visible items A (action), B (not), C (action) fill
        // children 0 and 1, and every child from index 2 on is then removed.
        int childIndex = 0;
        if (menu != null) {
            menu.flagActionItems();
            final ArrayList<MenuItemImpl> itemList = menu.getVisibleItems();
            final int itemCount = itemList.size();
            for (int i = 0; i < itemCount; i++) {
                final MenuItemImpl item = itemList.get(i);
                if (item.isActionButton()) {
                    final View child = parent.getChildAt(childIndex);
                    // The old child's bound item shows whether this slot is being reused for the
                    // same item; only a different item gets its pressed state reset.
                    final MenuItemImpl convertedItem = child instanceof ResultCallback2.ItemCallback ?
                            ((ResultCallback2.ItemCallback) child).getItemData() : null;

                    final View itemView = getItemView(item, child, parent);
                    if (item != convertedItem) {
                        // Item shouldn't be selected on a state change. Do it now.
                        itemView.setPressed(false);
                        itemView.jumpDrawablesToCurrentState();
                    }
                    // A freshly inflated view, or one moved from elsewhere, is detached from its
                    // old parent first, because addView rejects a view that already has a parent.
                    if (itemView != child) {
                        ViewGroup p = (ViewGroup) itemView.getParent();
                        if (p != null) {
                            p.removeView(itemView);
                        }
                        ((ViewGroup) menuView).addView(itemView, childIndex);
                    }
                    childIndex++;
                }
            }
        }


        // removeItemView returns true when it removed the child, so the index only advances past
        // children it kept.
        while (childIndex < parent.getChildCount()) {
            if (!removeItemView(parent, childIndex)) {
                childIndex++;
            }
        }
    }

    /**
     * The base version always removes; an override returning false keeps the child and makes
     * setPlaying step over it.
     */
    public boolean removeItemView(ViewGroup parent, int index) {
        parent.removeViewAt(index);
        return true;
    }

    @Override
    public void setListener(PlayerListener listener) {
        this.callback = listener;
    }

    /**
     * Reuses convertView when it already implements ItemCallback, otherwise inflates itemLayoutRes
     * unattached, because setPlaying does the adding.
     */
    public View getItemView(MenuItemImpl item, View convertView, ViewGroup parent) {
        ResultCallback2.ItemCallback itemView;
        if (convertView instanceof ResultCallback2.ItemCallback) {
            itemView = (ResultCallback2.ItemCallback) convertView;
        } else {
            itemView = (ResultCallback2.ItemCallback) inflater.inflate(itemLayoutRes, parent, false);
        }

        // Item views are bound the way the action button presenter expects.
        ActionButtonPresenter presenter = (ActionButtonPresenter) this;
        itemView.onItemAction(item, 0);

        final ActionMenuItemView actionView = (ActionMenuItemView) itemView;
        actionView.setItemInvoker((ActionMenuView) menuView);
        // The popup callback is created on first use and then shared by every item view.
        if (presenter.promisePopupCallback == null) {
            presenter.promisePopupCallback = presenter.new ActionPopupCallback();
        }
        actionView.setPopupCallback(presenter.promisePopupCallback);

        return (View) itemView;
    }

    @Override
    public boolean canPlay(MenuBuilder menu, MenuItemImpl item) {
        return false;
    }

    @Override
    public boolean prepare(MenuBuilder menu, MenuItemImpl item) {
        return false;
    }

    @Override
    public void setItemChecked(MenuBuilder menu, boolean adjuster) {
        if (callback != null) {
            callback.onStateChanged(menu, adjuster);
        }
    }

    @Override
    public boolean isCompatible(PlaybackError menu) {
        // Reports false when no listener is set.
        return callback != null && callback.onOpenSubMenu(menu);
    }

    public void setMenuId(int menuId) {
    }
}
