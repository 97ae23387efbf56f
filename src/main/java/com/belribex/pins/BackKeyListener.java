/*
 * Returning true for the back key consumes it, both down and up, so back cannot dismiss the
 * dialog; other keys pass through.
 */
package com.belribex.pins;

import android.content.DialogInterface;
import android.view.KeyEvent;

public final class BackKeyListener implements DialogInterface.OnKeyListener {
    @Override
    public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        return keyCode == KeyEvent.KEYCODE_BACK;
    }
}
