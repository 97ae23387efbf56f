package com.belribex.pins;

import java.util.Locale;

/**
 * A BaseFragment hosted by a BaseActivity.
 */
public abstract class BaseFragment2 extends BaseFragment {

    public BaseActivity getBaseActivity() {
        return (BaseActivity) getActivity();
    }

    public String getStringRes(int resId) {
        return getString(resId);
    }

    /**
     * Sets the fragment's texts again for the given locale.
     */
    public void onLocaleChanged(Locale locale) {
    }
}
