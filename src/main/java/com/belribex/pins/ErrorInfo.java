/*
 * Builds a GET request in chained calls and runs it asynchronously through HttpRequests.client().
 * The setters return this cast to R, so a subclass can keep chaining its own type. execute calls
 * onStart, may answer from a cache file, and otherwise enqueues the call. Every outcome goes
 * through deliver, which posts to the main thread, calls onError, onCacheSuccess or onSuccess, and
 * then onFinish. A cache file exists only when cacheMode is set, and it holds the raw JSON text.
 */
package com.belribex.pins;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;
import okio.BufferedSink;
import okio.BufferedSource;
import okio.Okio;

/**
 * One HttpRequests call being built (R is the builder's own type): a GET of url with its
 * parameters, a tag to cancel it by, and its use of the cache. execute() sends it and hands the
 * outcome to the callback on the main thread; answers are cached (as their JSON) only when a
 * cacheMode is set.
 */
public class ErrorInfo<T, R extends ErrorInfo> {
    public final Context context;
    public final String url;
    /**
     * Parameters go into the query in the order they were added. A repeated key replaces the
     * earlier value.
     */
    public final Map<String, String> params = new LinkedHashMap<>();
    public Object tag;
    public String cacheKey;
    public CacheMode cacheMode;

    public ErrorInfo(Context context, String url) {
        this.context = context;
        this.url = url;
    }

    @SuppressWarnings("unchecked")
    public R params(Map<String, ?> map) {
        for (Map.Entry<String, ?> entry : map.entrySet()) {
            // Values are stored through String.valueOf, so a null value becomes the text "null".
            params.put(entry.getKey(), String.valueOf(entry.getValue()));
        }
        return (R) this;
    }

    @SuppressWarnings("unchecked")
    public R params(String key, Object value) {
        params.put(key, String.valueOf(value));
        return (R) this;
    }

    public Map<String, String> getParams() {
        return params;
    }

    @SuppressWarnings("unchecked")
    public R tag(Object tag) {
        this.tag = tag;
        return (R) this;
    }

    @SuppressWarnings("unchecked")
    public R cacheKey(String cacheKey) {
        this.cacheKey = cacheKey;
        return (R) this;
    }

    @SuppressWarnings("unchecked")
    public R cacheMode(CacheMode cacheMode) {
        this.cacheMode = cacheMode;
        return (R) this;
    }

    public void execute(final JsonCallback<T> callback) {
        callback.onStart(this);
        HttpUrl.Builder urlBuilder = HttpUrl.parse(url).newBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            urlBuilder.addQueryParameter(entry.getKey(), entry.getValue());
        }
        final HttpUrl httpUrl = urlBuilder.build();
        // The cache file is named by SignUtil.sign of cacheKey, or of the full URL with its query
        // when no key is set, inside the cache directory's http folder.
        final File cacheFile = cacheMode == null ? null
                : new File(context.getCacheDir(), "http/" + SignUtil.sign(cacheKey != null ? cacheKey : httpUrl.toString()));
        Call call = HttpRequests.client().newCall(new Request.Builder().url(httpUrl).tag(tag).build());
        // A cache hit here delivers the cached answer and returns without ever enqueueing the
        // call.
        if (cacheMode == CacheMode.IF_NONE_CACHE_REQUEST) {
            T cached = readCache(callback, cacheFile);
            if (cached != null) {
                deliver(callback, call, cached, true, null);
                return;
            }
        }
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                failed(callback, call, cacheFile, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (!response.isSuccessful()) {
                        // A non-2xx status becomes an IOException, so it takes the same path as a
                        // network error, including the cache fallback.
                        throw new IOException("HTTP " + response.code() + " for " + httpUrl);
                    }
                    T body;
                    // With caching on, the body is read as text so the same JSON can be both
                    // parsed and written. Parsing comes first, so a body that fails to parse is
                    // never cached.
                    if (cacheFile != null) {
                        String json = response.body().string();
                        body = callback.parse(json);
                        cacheFile.getParentFile().mkdirs();
                        BufferedSink sink = Okio.buffer(Okio.sink(cacheFile));
                        sink.writeUtf8(json).close();
                    } else {
                        // Without caching, the callback reads the response itself;
                        // DownloadCallback, for example, streams it to a file.
                        body = callback.convertResponse(response);
                    }
                    deliver(callback, call, body, false, null);
                } catch (Exception e) {
                    failed(callback, call, cacheFile, e);
                } finally {
                    response.close();
                }
            }
        });
    }

    /** The cached answer, or null when there is none or it doesn't parse. */
    public T readCache(JsonCallback<T> callback, File cacheFile) {
        if (cacheFile == null || !cacheFile.exists()) {
            return null;
        }
        try {
            BufferedSource source = Okio.buffer(Okio.source(cacheFile));
            try {
                return callback.parse(source.readUtf8());
            } finally {
                source.close();
            }
        } catch (Exception e) {
            return null;
        }
    }

    /** REQUEST_FAILED_READ_CACHE answers a failed call from the cache when it can. */
    public void failed(JsonCallback<T> callback, Call call, File cacheFile, Throwable error) {
        // Only REQUEST_FAILED_READ_CACHE falls back to the cache. A readable cached answer is
        // delivered as a cache success with no error; otherwise the original error goes to
        // onError.
        T cached = cacheMode == CacheMode.REQUEST_FAILED_READ_CACHE ? readCache(callback, cacheFile) : null;
        deliver(callback, call, cached, cached != null, cached != null ? null : error);
    }

    /** On the main thread: the answer (or the error), then onFinish. */
    public void deliver(final JsonCallback<T> callback, final Call call, final T body, final boolean fromCache, final Throwable error) {
        HttpRequests.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                ApiResponse2<T> response = new ApiResponse2<T>(body, error, call, fromCache);
                // An error takes precedence over both success callbacks.
                if (error != null) {
                    callback.onError(response);
                } else if (fromCache) {
                    callback.onCacheSuccess(response);
                } else {
                    callback.onSuccess(response);
                }
                callback.onFinish();
            }
        });
    }
}
