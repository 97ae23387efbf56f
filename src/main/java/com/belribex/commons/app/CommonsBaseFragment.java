/*
 * Base fragment that implements LifecycleCallbacks.Listener and keeps a class-name tag in a static
 * field.
 */
package com.belribex.commons.app;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.ali.fixHelper;
import com.belribex.commons.util.LifecycleCallbacks;

public class CommonsBaseFragment extends Fragment implements LifecycleCallbacks.Listener {

    private static java.lang.String TAG = null;

    static {
        fixHelper.fixfunc(new int[]{3334, 3335});
        // Uses the base class literal, so TAG is "CommonsBaseFragment" even inside subclasses.
        TAG = CommonsBaseFragment.class.getSimpleName();
    }

    public CommonsBaseFragment() {

    }

    @Override
    public native void a(Bundle bundle);

    @Override
    public final native void p();
}
