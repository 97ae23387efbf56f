/*
 * Callback bound to one PinTuFragment: it keeps the fragment reference in this$0, and its two
 * m.a_2 methods a and b are declared native.
 */
package com.belribex.pins;

import android.support.transition.m;

import com.ali.fixHelper;

final class PinTuFragment$1 implements m.a_2 {
    final PinTuFragment this$0;

    static {
        fixHelper.fixfunc(new int[]{342, 343});
    }

    PinTuFragment$1(PinTuFragment this$0) {
        this.this$0 = this$0;
    }

    @Override
    public final native void a();

    @Override
    public final native void b();
}
