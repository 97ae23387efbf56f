package com.belribex.pins;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Map;

import okhttp3.Call;
import okhttp3.OkHttpClient;

/**
 * Builds the calls on the backend's hosts (callers also say ApiRequestFactory). Each host is a
 * path under AppKeys.baseUrl; every call carries the common parameters.
 */
public class HttpRequests {
    public static final String apiHost = "api/";
    public static final String mallHost = "mall/";
    public static final String shareHost = "share/";
    public static final String assetHost = "asset/";

    public static final Handler mainHandler = new Handler(Looper.getMainLooper());
    public static OkHttpClient client;

    public static synchronized OkHttpClient client() {
        if (client == null) {
            client = new OkHttpClient();
        }
        return client;
    }

    public static String resolveUrl(String host) {
        return AppKeys.baseUrl + host;
    }

    public static void addCommonParams(Context context, Map<String, String> params) {
        AdTracker.fillCommonParams(context, params);
    }

    /** App config, updates and music. */
    public static ErrorInfo createApiRequest(Context context, String path) {
        return create(context, apiHost, path);
    }

    /** Ads, launch screen, weather and event statistics. */
    public static ErrorInfo createMallRequest(Context context, String path) {
        return create(context, mallHost, path);
    }

    /** Poster categories, lists and details. */
    public static ErrorInfo createShareRequest(Context context, String path) {
        return create(context, shareHost, path);
    }

    public static ErrorInfo create(Context context, String host, String path) {
        ErrorInfo request = new ErrorInfo(context, resolveUrl(host) + path);
        addCommonParams(context, request.getParams());
        return request;
    }

    /** Cancels the calls made with this tag that are still waiting or running. */
    public static void cancelTag(Object tag) {
        for (Call call : client().dispatcher().queuedCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
        for (Call call : client().dispatcher().runningCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
    }
}
