/*
 * Interface for controlling a toolbar: window callback and title, icon, menu with a presenter
 * callback, the overflow menu's show, hide and state queries, popup dismissal and action view
 * collapse.
 */
package com.belribex.pins;

import android.support.v7.view.menu.MenuPresenter;
import android.view.Menu;
import android.view.Window;

public interface ToolbarControl {
	void setWindowCallback(Window.Callback window);

	void setWindowTitle(CharSequence title);

	void setIcon(int icon);

	void setMenu(Menu menu, MenuPresenter.Callback callback);

	boolean hasExpandedMenu();

	boolean showOverflowMenu();

	boolean hideOverflowMenu();

	boolean isOverflowMenuShowing();

	void dismissPopups();

	void collapseActionView();

	boolean canShowOverflowMenu();
}
