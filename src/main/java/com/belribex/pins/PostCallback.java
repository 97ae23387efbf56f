package com.belribex.pins;

import java.io.IOException;

/**
 * The outcome of a PostRequestTask, on the main thread: the HTTP code and body, or the error.
 */
public interface PostCallback {
    void onSuccess(int code, Object body);

    void onFailure(IOException e);
}
