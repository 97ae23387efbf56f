package com.belribex.pins;

import android.view.SubMenu;

public interface SubMenuCompat extends MenuCompat, SubMenu {

}
