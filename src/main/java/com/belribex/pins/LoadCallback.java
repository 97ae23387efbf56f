/*
 * Adapts an OkHttp Callback so implementers write onSuccess instead of onResponse, which only
 * forwards to it; onFailure stays the Callback failure hook.
 */
package com.belribex.pins;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public interface LoadCallback extends Callback {
    void onFailure(Call req, IOException e);
    void onSuccess(Call req, Response response) throws IOException;

    @Override
    default void onResponse(Call call, Response response) throws IOException {
        onSuccess(call, response);
    }
}
