package com.belribex.pins;

import android.content.res.Resources;
import android.widget.SpinnerAdapter;

/***
 * 主要用于处理主题
 */
public interface ThemedSpinnerAdapter extends SpinnerAdapter {
    /**
     * 获取下拉视图主题
     */
    public Resources.Theme getDropDownViewTheme();

    /**
     * 设置下拉视图主题
     */
    public void setDropDownViewTheme(Resources.Theme theme);
}
