package com.belribex.pins;

import android.util.Log;

import com.google.gson.Gson;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Response;

/**
 * Receives one HttpRequests call on the main thread: onStart, then onSuccess(body, fromCache) or
 * onError, then onFinish. The body is parsed from JSON into the subclass's type argument (as in
 * new JsonCallback<ApiResponse<DataBean>>(...)), or into the given type when the subclass names
 * none. The screen passed as callback shows its loading dialog from onStart to onFinish.
 */
public class JsonCallback<T> {
    public static final Gson gson = new Gson();
    public final Type type;
    public final ResultCallback3 callback;

    public JsonCallback(Type type) {
        this(type, null);
    }

    public JsonCallback(Type type, ResultCallback3 callback) {
        this.type = type;
        this.callback = callback;
    }

    public Type resultType() {
        for (Class<?> c = getClass(); c != JsonCallback.class; c = c.getSuperclass()) {
            Type superType = c.getGenericSuperclass();
            if (superType instanceof ParameterizedType) {
                Type argument = ((ParameterizedType) superType).getActualTypeArguments()[0];
                if (argument instanceof Class || argument instanceof ParameterizedType) {
                    return argument;
                }
            }
        }
        return type;
    }

    public T parse(String json) {
        return gson.fromJson(json, resultType());
    }

    /** Runs on the network thread. */
    public T convertResponse(Response response) throws IOException {
        return parse(response.body().string());
    }

    public void onStart(ErrorInfo<T, ? extends ErrorInfo> request) {
        if (callback != null) {
            callback.onStart2();
        }
    }

    /** An answer that parses to nothing counts as a failure. */
    public void onSuccess(ApiResponse2<T> response) {
        if (response.body == null) {
            onFailure(response);
            return;
        }
        onSuccess(response.body, response.isFromCache);
    }

    public void onCacheSuccess(ApiResponse2<T> response) {
        onSuccess(response);
    }

    public void onSuccess(T body, boolean fromCache) {
    }

    /** The call failed (network, HTTP status or JSON). */
    public void onError(ApiResponse2<T> response) {
        onFailure(response);
    }

    public void onFailure(ApiResponse2<T> response) {
        handleError(response);
    }

    public void handleError(ApiResponse2<T> response) {
        Log.w("JsonCallback", "request failed", response.error);
    }

    public void onFinish() {
        if (callback != null) {
            callback.onFinish();
        }
    }
}
