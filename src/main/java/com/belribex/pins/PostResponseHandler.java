package com.belribex.pins;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.io.IOException;

/**
 * Brings a PostRequestTask's outcome to the main thread: what 1 carries the body (arg1 the HTTP
 * code), what 0 the IOException.
 */
public class PostResponseHandler extends Handler {
    public final PostCallback callback;

    public PostResponseHandler(PostCallback callback) {
        super(Looper.getMainLooper());
        this.callback = callback;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1) {
            callback.onSuccess(msg.arg1, msg.obj);
        } else {
            callback.onFailure((IOException) msg.obj);
        }
    }
}
