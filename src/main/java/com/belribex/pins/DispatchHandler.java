/*
 * Routes every message to controller.dispatch() on the given looper's thread, ignoring the
 * message's what code, data and callback.
 */
package com.belribex.pins;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public final class DispatchHandler extends Handler {
    public final AuthCallback controller;

    public DispatchHandler(AuthCallback dispatchEvent, Looper looper) {
        super(looper);
        this.controller = dispatchEvent;
    }

    @Override
    public final void dispatchMessage(Message message) {
        this.controller.dispatch();
    }
}
