package com.belribex.pins;

import okhttp3.Call;

/**
 * The outcome of an HttpRequests call as JsonCallback hands it on: the parsed body, or the error.
 */
public class ApiResponse2<T> {
    public T body;
    public Throwable error;
    public Call request;
    public boolean isFromCache;

    public ApiResponse2(T body, Throwable error, Call request, boolean isFromCache) {
        this.body = body;
        this.error = error;
        this.request = request;
        this.isFromCache = isFromCache;
    }
}
