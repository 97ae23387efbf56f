/*
 * Combines the support library's menu type with SubMenu in one interface.
 */
package com.belribex.pins;

import android.support.v4.internal.view.SupportMenu;
import android.view.SubMenu;

public interface SubMenuCompat extends SupportMenu, SubMenu {

}
