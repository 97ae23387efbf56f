/*
 * Runnable that handles a bridge command of type "toast". It shows params.content as a toast, then
 * uses a one-shot Timer to run a CallbackTimerTask for the same host and command once the toast's
 * display time has passed. A null command or any other type shows nothing.
 */
package com.belribex.pins;

import android.widget.Toast;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public final class ToastTask implements Runnable {
    public final JsCallbackSender host;
    public final BridgeCommand    command;

    public ToastTask(JsCallbackSender host, BridgeCommand command) {
        this.host = host;
        this.command = command;
    }

    @Override
    public final void run() {
        JsCallbackSender host = this.host;
        BridgeCommand command = this.command;
        // Toast.makeText needs a thread with a Looper, so run must execute on one, usually the
        // main thread.
        if (command != null) {
            String type = command.type;
            if ("toast".equals(type)) {
                JSONObject params = command.params;
                // optString gives an empty string for a missing content; params itself must not be
                // null.
                String content = params.optString("content");
                int duration = params.optInt("duration");
                // Example: duration 3000 gives LENGTH_LONG and a callback after 3500 ms, while a
                // missing duration (optInt gives 0) gives LENGTH_SHORT and 2000 ms; these delays
                // approximate the platform's toast lengths.
                if (duration >= 2500L)
                    Toast.makeText(host.context, content, Toast.LENGTH_LONG).show();
                else
                    Toast.makeText(host.context, content, Toast.LENGTH_SHORT).show();
                final Timer time = new Timer();
                final TimerTask callback = new CallbackTimerTask(host, command);
                time.schedule(new TimerTask() {
                            @Override
                            public void run() {
                                try {
                                    callback.run();
                                } finally {
                                    // Cancelling in finally stops the Timer's thread after its
                                    // single run, even if the callback throws.
                                    time.cancel();
                                }
                            }
                        },
                        duration >= 2500L ? 3500L : 2000L);
            }
        }
        int status = BridgeCommand.status.CODE_SUCCESS;
        if (status != BridgeCommand.status.CODE_SUCCESS) {
            try {
                host.sendErrorCallback(command.callbackId, status);
            } catch (JSONException e) {
            }
        }
    }
}
