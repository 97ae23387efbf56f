/*
 * Converts menu items and submenus into wrappers built with the held context, caching each wrapper
 * in lazily created ArrayMaps keyed by its source so repeated lookups return the same wrapper
 * instance. Items that are not SupportMenuItem and submenus that are not SubMenuCompat are
 * returned unchanged and never cached.
 */
package com.belribex.pins;

import android.content.Context;
import android.view.MenuItem;
import android.view.SubMenu;

import java.util.Map;

public abstract class MenuWrapper<T> extends NonNullHolder<T> {

    public final Context context;
    public Map<SupportMenuItem, MenuItem> menuItems;
    public Map<SubMenuCompat, SubMenu> subMenus;

    public MenuWrapper(Context context, T object) {
        super(object);
        this.context = context;
    }

    public final MenuItem getMenuItemWrapper(MenuItem menuItem) {
        if (!(menuItem instanceof SupportMenuItem)) {
            return menuItem;
        }
        SupportMenuItem supportMenuItem = (SupportMenuItem) menuItem;
        if (this.menuItems == null) {
            this.menuItems = new ArrayMap<>();
        }
        // The lookup key is the same reference as supportMenuItem; a miss builds the wrapper
        // through CrashSdk.wrap and stores it.
        MenuItem menuItem1 = this.menuItems.get(menuItem);
        if (menuItem1 == null) {
            menuItem1 = CrashSdk.wrap(this.context, supportMenuItem);
            this.menuItems.put(supportMenuItem, menuItem1);
        }
        return menuItem1;
    }

    public final SubMenu getSubMenuWrapper(SubMenu subMenu) {
        if (!(subMenu instanceof SubMenuCompat)) {
            return subMenu;
        }
        SubMenuCompat subMenuCompat = (SubMenuCompat) subMenu;
        if (this.subMenus == null) {
            this.subMenus = new ArrayMap<>();
        }
        SubMenu subMenu2 = this.subMenus.get(subMenuCompat);
        if (subMenu2 == null) {
            // The wrapper is stored before it is returned, so the next call for the same submenu
            // takes the cached branch.
            SubMenuWrapper subMenuWrapper = new SubMenuWrapper(this.context, subMenuCompat);
            this.subMenus.put(subMenuCompat, subMenuWrapper);
            return subMenuWrapper;
        }
        return subMenu2;
    }
}
