/*
 * Declares a menu type that adds no members to Android's Menu.
 */
package com.belribex.pins;

import android.view.Menu;

public interface ExtendedMenu extends Menu {
}
