/*
 * Dismiss listener holding one BindingActivity in val$a; onDismiss is handed the dialog that was
 * closed.
 */
package com.belribex.pins;

import android.content.DialogInterface;

import com.ali.fixHelper;

final class BindingActivity$5 implements DialogInterface.OnDismissListener {
    final BindingActivity val$a;

    static {
        fixHelper.fixfunc(new int[]{1613, 1});
    }

    BindingActivity$5(BindingActivity activity) {
        val$a = activity;
    }

    @Override  // android.content.DialogInterface$OnDismissListener
    public final native void onDismiss(DialogInterface dialog);
}
