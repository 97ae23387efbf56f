/*
 * Shows a menu as a single-level dropdown list anchored to a view, and registers itself as a
 * presenter of that menu. show takes the pending anchor, measures the content width once, hooks
 * layout and detach listeners onto the anchor, and displays the list. Later layout passes re-show
 * the popup, or dismiss it once the anchor is hidden. Item clicks run the item's action and a
 * menu-key release dismisses. A submenu is handed to a new popup helper that reuses this popup's
 * offsets and gravity. Once dismissed, an instance cannot be shown again.
 */
package com.belribex.pins;

import android.content.Context;
import android.content.res.Resources;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

public final class StandardMenuPopup extends MenuPopup implements PopupWindow.OnDismissListener,
        AdapterView.OnItemClickListener, MenuPresenter, View.OnKeyListener {
    public final MenuPopupWindow popup;
    public final int defStyleRes;
    public MenuPresenter.Callback callback;
    /**
     * The anchor set by the constructor or setAnchorView. It is copied into anchorView only when
     * show runs, so changing it does not move a popup already showing.
     */
    public View pendingAnchor;
    public final Context context;
    public PopupWindow.OnDismissListener dismissListener;
    /**
     * Set on dismissal and never cleared, so afterwards show throws and isShowing returns false.
     */
    public boolean dismissed;
    public final boolean dropDown;
    public int gravity = 0;
    public View anchorView;
    public boolean showHeader;
    /**
     * The observer the global layout listener was added to. show checks it for null so the
     * listener is not added twice.
     */
    public ViewTreeObserver treeObserver;
    public int measuredWidth;
    /**
     * True while measuredWidth is current. updateMenuView clears it so the next show measures
     * again.
     */
    public boolean contentMeasured;
    /**
     * The larger of half the screen width and the preference dialog width. For example, a 1080 px
     * wide screen gives at least 540.
     */
    public final int popupWidth;
    public final int defStyleAttr;
    public final MenuBuilder menu;
    public final MenuItemAdapter adapter;
    public final ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            // Skipped when the popup is modal. Otherwise the popup is re-shown so it follows the
            // anchor, or dismissed when the anchor is gone or not shown.
            if (StandardMenuPopup.this.isShowing() && !popup.modal) {
                View anchor = anchorView;
                if (anchor != null && anchor.isShown()) {
                    StandardMenuPopup.this.popup.show();
                } else {
                    StandardMenuPopup.this.dismiss();
                }
            }
        }
    };
    public final View.OnAttachStateChangeListener attachStateListener = new View.OnAttachStateChangeListener() {
        @Override
        public void onViewAttachedToWindow(View v) {
        }

        @Override
        public void onViewDetachedFromWindow(View v) {
            // An observer that died with an earlier window is swapped for the view's current one,
            // because removing a listener from a dead observer throws.
            if (treeObserver != null) {
                if (!treeObserver.isAlive()) {
                    treeObserver = v.getViewTreeObserver();
                }
                treeObserver.removeGlobalOnLayoutListener(globalLayoutListener);
            }
            v.removeOnAttachStateChangeListener(this);
        }
    };

    public StandardMenuPopup(Context context, MenuBuilder menu, View anchorView, int popupStyleAttr, int popupStyleRes, boolean overflowOnly) {
        this.context = context;
        this.menu = menu;
        this.dropDown = overflowOnly;
        this.adapter = new MenuItemAdapter(menu, LayoutInflater.from(context), dropDown);
        this.defStyleAttr = popupStyleAttr;
        this.defStyleRes = popupStyleRes;
        Resources res = context.getResources();
        this.popupWidth = Math.max(res.getDisplayMetrics().widthPixels / 2, res.getDimensionPixelSize(DimenIds.abc_config_prefDialogWidth));
        this.pendingAnchor = anchorView;
        this.popup = new MenuPopupWindow(this.context, null, this.defStyleAttr, this.defStyleRes);
        menu.addMenuPresenter(this, context);
    }

    @Override
    public void dismiss() {
        // Closes the window only while showing. The window's dismiss callback, set in show, then
        // runs onDismiss for cleanup.
        if (isShowing()) {
            popup.dismiss();
        }
    }

    @Override
    public void onDismiss() {
        // Marked first, so isShowing already reports false during the rest of the cleanup and any
        // callbacks it triggers.
        this.dismissed = true;
        this.menu.close(true);

        if (treeObserver != null) {
            if (!treeObserver.isAlive()) {
                // Same dead-observer swap as in the detach listener. Nulling the field afterwards
                // records that no layout listener is registered.
                treeObserver = anchorView.getViewTreeObserver();
            }
            treeObserver.removeGlobalOnLayoutListener(globalLayoutListener);
            treeObserver = null;
        }
        // anchorView is set only by show, so this cleanup expects show to have run before
        // dismissal.
        anchorView.removeOnAttachStateChangeListener(attachStateListener);

        PopupWindow.OnDismissListener listener = this.dismissListener;
        if (listener != null) {
            listener.onDismiss();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        MenuItemAdapter menuItemAdapter = this.adapter;
        // Looks up the clicked item in the adapter and asks the adapter's menu to perform it with
        // flags 0.
        menuItemAdapter.menu.performItemAction(menuItemAdapter.getItem(position), 0);
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Action 1 is key-up and key code 82 is the menu key, so releasing the menu key closes the
        // popup and consumes the event.
        if (event.getAction() == 1 && keyCode == 82) {
            dismiss();
            return true;
        }
        return false;
    }

    @Override
    public void setGravity(int gravity) {
        this.gravity = gravity;
    }

    @Override
    public void setForceShowIcon(boolean forceShow) {
        adapter.forceShowIcon = forceShow;
    }

    @Override
    public boolean isShowing() {
        // False before show and after any dismissal, even if the window itself still reports
        // showing.
        return !dismissed && popup.isShowing();
    }

    @Override
    public boolean flagActionItems() {
        return false;
    }

    @Override
    public ListView getListView() {
        return popup.dropDownList;
    }

    @Override
    public void updateMenuView(boolean cleared) {
        // The item set may have changed, so the next show recomputes the width, and the list is
        // refreshed now.
        this.contentMeasured = false;
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void setVerticalOffset(int y) {
        popup.dropDownVerticalOffset = y;
        // Recording that an offset was set lets onSubMenuSelected pass it on. Otherwise a submenu
        // gets a vertical offset of 0.
        popup.dropDownVerticalOffsetSet = true;
    }

    @Override
    public void setHorizontalOffset(int x) {
        popup.dropDownHorizontalOffset = x;
    }

    @Override
    public void show() {
        // A call while already showing does nothing.
        if (isShowing()) {
            return;
        }
        // A dismissed instance cannot be shown again, and an anchor is needed to position the
        // dropdown.
        if (this.dismissed || pendingAnchor == null) {
            throw new IllegalStateException("StandardMenuPopup cannot be used without an anchor");
        }
        this.anchorView = pendingAnchor;
        popup.popupWindow.setOnDismissListener(this);
        popup.itemClickListener = this;
        popup.setModal(true);

        View anchor = this.anchorView;
        // The layout listener is added only when none is registered, but the observer is refreshed
        // from the anchor either way.
        boolean addGlobalListener = treeObserver == null;
        this.treeObserver = anchor.getViewTreeObserver();
        if (addGlobalListener) {
            treeObserver.addOnGlobalLayoutListener(globalLayoutListener);
        }
        // Lets the layout listener be removed if the anchor leaves its window before the popup is
        // dismissed.
        anchor.addOnAttachStateChangeListener(attachStateListener);
        popup.dropDownAnchorView = anchor;
        popup.dropDownGravity = gravity;

        // Width is measured once with popupWidth passed as the limit, then reused until
        // updateMenuView invalidates it.
        if (!contentMeasured) {
            this.measuredWidth = MenuPopup.measureMenuWidth(adapter, null, context, popupWidth);
            this.contentMeasured = true;
        }
        popup.setContentWidth(measuredWidth);
        // Mode 2 is PopupWindow.INPUT_METHOD_NOT_NEEDED, marking the popup as not needing the soft
        // keyboard.
        popup.popupWindow.setInputMethodMode(2);
        popup.setEpicenterBounds(getEpicenterBounds());
        // The window is shown before its list is read, so the key listener and header can be
        // attached, then shown again below once the adapter is set.
        popup.show();
        ListView listView = popup.dropDownList;
        listView.setOnKeyListener(this);

        // A header is added only when requested and the menu has a title. It is disabled and added
        // as not selectable.
        if (showHeader && menu.headerTitle != null) {
            FrameLayout titleItem = (FrameLayout) LayoutInflater.from(context)
                    .inflate(LayoutIds.abc_popup_menu_header_item_layout, listView, false);
            TextView titleView = (TextView) titleItem.findViewById(android.R.id.title);
            if (titleView != null) {
                titleView.setText(menu.headerTitle);
            }
            titleItem.setEnabled(false);
            listView.addHeaderView(titleItem, null, false);
        }

        popup.setAdapter(adapter);
        popup.show();
    }

    @Override
    public void setListener(MenuPresenter.Callback listener) {
        this.callback = listener;
    }

    @Override
    public void setShowHeader(boolean showHeader) {
        this.showHeader = showHeader;
    }

    /**
     * Menus added after construction are ignored.
     */
    @Override
    public void addMenu(MenuBuilder menu) {
    }

    @Override
    public boolean onSubMenuSelected(SubMenuBuilder subMenu) {
        // A submenu with no visible items returns false. Otherwise a new helper is built on the
        // same anchor, style and dropDown setting, and this popup's icon rule and gravity are
        // copied to it.
        if (subMenu.hasVisibleItems()) {
            MenuPopupHelper popup = new MenuPopupHelper(this.context, subMenu, this.anchorView, this.dropDown, this.defStyleAttr, this.defStyleRes);
            popup.setPresenterCallback(this.callback);
            boolean forceShowIcon = MenuPopup.shouldPreserveIconSpacing(subMenu);
            popup.forceShowIcon = forceShowIcon;
            MenuPopup framePopup = popup.popup;
            if (framePopup != null) {
                framePopup.setForceShowIcon(forceShowIcon);
            }
            popup.dropDownGravity = this.gravity;
            // The dismiss listener moves to the submenu helper and is cleared here, so this
            // popup's own dismissal no longer calls it.
            popup.onDismissListener = this.dismissListener;
            this.dismissListener = null;
            this.menu.close(false);
            MenuPopupWindow menuPopup = this.popup;
            int horizontalOffset = menuPopup.dropDownHorizontalOffset;
            // A vertical offset never set through setVerticalOffset is passed as 0, while the
            // horizontal offset is passed as stored.
            int verticalOffset = !menuPopup.dropDownVerticalOffsetSet ? 0 : menuPopup.dropDownVerticalOffset;
            boolean handled = false;
            // Counts as handled if the helper is already showing or can be shown from its anchor.
            // Only then is the callback told about the open submenu and true returned.
            if (popup.isShowing()) {
                handled = true;
            } else if (popup.anchorView != null) {
                popup.showPopup(horizontalOffset, verticalOffset, true, true);
                handled = true;
            }
            if (handled) {
                if (this.callback != null) {
                    this.callback.onOpenSubMenu(subMenu);
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public void onCloseMenu(MenuBuilder menu, boolean closeAll) {
        // Close events for any menu other than this popup's own are ignored.
        if (menu != this.menu) {
            return;
        }
        dismiss();
        if (callback != null) {
            callback.onCloseMenu(menu, closeAll);
        }
    }

    @Override
    public void setAnchorView(View anchor) {
        this.pendingAnchor = anchor;
    }

    @Override
    public void setOnDismissListener(PopupWindow.OnDismissListener listener) {
        this.dismissListener = listener;
    }
}
