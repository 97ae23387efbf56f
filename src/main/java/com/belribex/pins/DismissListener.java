/*
 * Dialog dismiss listener that passes each dismissal to every DismissListener in the activity's
 * dismissListeners list, in list order; when the list is null, nothing is notified.
 */
package com.belribex.pins;

import android.content.DialogInterface;

import java.util.Iterator;
import java.util.List;

public class DismissListener implements DialogInterface.OnDismissListener {
    public final BaseActivity dialog;

    public DismissListener(BaseActivity baseActivity) {
        this.dialog = baseActivity;
    }

    @Override // android.content.DialogInterface.OnDismissListener
    public void onDismiss(DialogInterface dialogInterface) {
        List<BaseActivity.DismissListener> list = this.dialog.dismissListeners;
        if (list == null) {
            return;
        }
        Iterator<BaseActivity.DismissListener> it = list.iterator();
        while (it.hasNext()) {
            it.next().onDismiss();
        }
    }
}
