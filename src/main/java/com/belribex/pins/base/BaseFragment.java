/*
 * Abstract fragment on top of CommonsBaseFragment that requires subclasses to supply initData and
 * initView. Its callback, listener setup and release hooks are declared native, and a static block
 * passes an id array to fixHelper.fixfunc when the class loads.
 */
package com.belribex.pins.base;

import android.view.View;

import com.ali.fixHelper;
import com.belribex.commons.app.CommonsBaseFragment;

public abstract class BaseFragment extends CommonsBaseFragment {

    static {
        fixHelper.fixfunc(new int[]{1202, 1203, 1204});
    }

    public abstract void initData();

    public abstract void initView(View view);

    @Override
    public native void onCommonsCallback();

    protected final native void setupListeners();

    protected final native void releaseResources();
}
