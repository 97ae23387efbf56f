package com.belribex.pins;

import java.io.IOException;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Reports one ad event to the tracker (a GET with the event as query parameters) on the thread
 * it runs on, and tells the callback whether the tracker took it.
 */
public class StatReportRequest implements Runnable {
    public final String url;
    public final Map<String, String> params;
    public final StatReportCallback callback;

    public StatReportRequest(String url, Map<String, String> params, StatReportCallback callback) {
        this.url = url;
        this.params = params;
        this.callback = callback;
    }

    @Override
    public void run() {
        HttpUrl.Builder builder = HttpUrl.parse(url).newBuilder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            builder.addQueryParameter(param.getKey(), param.getValue());
        }
        boolean reported;
        try {
            Response response = new OkHttpClient().newCall(new Request.Builder().url(builder.build()).build()).execute();
            reported = response.isSuccessful();
            response.close();
        } catch (IOException e) {
            reported = false;
        }
        callback.onReported(reported);
    }
}
