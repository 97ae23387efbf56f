/*
 * Shows a MenuBuilder's items in an AlertDialog and routes dialog events back to that menu. A
 * click runs the chosen item's action, dismissal tells the list presenter the menu closed, and key
 * events either close everything on a tracked Menu or Back press or are tried as menu shortcuts.
 * The dialog, presenter and callback are public fields filled in after construction, so they must
 * be set before the dialog delivers events. Menu state changes dismiss the dialog and are passed
 * on to the optional callback.
 */
package com.belribex.pins;

import android.support.v7.app.AlertDialog;
import android.support.v7.view.menu.ListMenuPresenter;
import android.support.v7.view.menu.MenuBuilder;
import android.support.v7.view.menu.MenuItemImpl;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;

/**
 * Presents a menu as a dialog.
 */
public class MenuDialogHelper implements DialogInterface.OnKeyListener, DialogInterface.OnClickListener,
        DialogInterface.OnDismissListener, PlayerController.PlayerListener {
    public MenuBuilder menu;
    public ListMenuPresenter listMenuPresenter;
    public AlertDialog dialog;
    public PlayerController.PlayerListener callback;

    public MenuDialogHelper(MenuBuilder menu) {
        this.menu = menu;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // which is a position in the presenter's adapter; listMenuPresenter must already be set,
        // or this throws a NullPointerException.
        menu.performItemAction((MenuItemImpl) listMenuPresenter.getAdapter().getItem(which), 0);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        listMenuPresenter.onCloseMenu(this.menu, true);
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_MENU || keyCode == KeyEvent.KEYCODE_BACK) {
            // Only the first, non-repeated press starts tracking and is consumed. If the window,
            // decor view or dispatcher state is missing, the key falls through to shortcut
            // matching.
            if (event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {
                Window win = this.dialog.getWindow();
                if (win != null) {
                    View decor = win.getDecorView();
                    if (decor != null) {
                        KeyEvent.DispatcherState ds = decor.getKeyDispatcherState();
                        if (ds != null) {
                            ds.startTracking(event, this);
                            return true;
                        }
                    }
                }
            } else if (event.getAction() == KeyEvent.ACTION_UP && !event.isCanceled()) {
                Window win = this.dialog.getWindow();
                if (win != null) {
                    View decor = win.getDecorView();
                    if (decor != null) {
                        KeyEvent.DispatcherState ds = decor.getKeyDispatcherState();
                        // Closes only when this release belongs to a press tracked above, so a
                        // Menu or Back release without its own down event does not dismiss the
                        // dialog.
                        if (ds != null && ds.isTracking(event)) {
                            this.menu.close(true);
                            dialog.dismiss();
                            return true;
                        }
                    }
                }
            }
        }

        // Menu shortcut matching
        return menu.performShortcut(keyCode, event, 0);
    }

    @Override
    public void onStateChanged(MenuBuilder menu, boolean allMenusAreClosing) {
        // Dismisses when all menus are closing or when this very menu changed, so another menu's
        // change alone leaves the dialog open. The callback is still told about every change.
        if (allMenusAreClosing || menu == this.menu) {
            if (this.dialog != null) {
                this.dialog.dismiss();
            }
        }
        if (this.callback != null) {
            this.callback.onStateChanged(menu, allMenusAreClosing);
        }
    }

    @Override
    public boolean isAvailable(MenuBuilder menuBuilder) {
        // Without a callback, the menu is reported as unavailable.
        if (this.callback != null) {
            return this.callback.isAvailable(menuBuilder);
        }
        return false;
    }
}
