package com.belribex.pins;

import com.ali.fixHelper;
import com.belribex.pins.widget.ConfirmDialog;

/**
 * ConfirmDialog.DialogListener holding one BindingActivity in val$a. It receives three callbacks:
 * a no-argument a, a taking an int named which, and onCancel.
 */
final class BindingActivity$6 implements ConfirmDialog.DialogListener {
    final BindingActivity val$a;

    static {
        fixHelper.fixfunc(new int[]{1598, 1599, 1600});
    }

    BindingActivity$6(BindingActivity activity) {
        val$a = activity;
    }

    @Override  // com.belribex.pins.widget.ConfirmDialog$DialogListener
    public final native void a();

    @Override  // com.belribex.pins.widget.ConfirmDialog$DialogListener
    public final native void a(int which);

    @Override  // com.belribex.pins.widget.ConfirmDialog$DialogListener
    public final native void onCancel();
}
