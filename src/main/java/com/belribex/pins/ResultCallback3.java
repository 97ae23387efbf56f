package com.belribex.pins;

/**
 * A screen's side of a request: the loading dialog opens on start and closes on finish, and a
 * message is shown as a toast.
 */
public interface ResultCallback3 {
    void onStart2();

    void onFinish();

    void onResult2(String message);
}
