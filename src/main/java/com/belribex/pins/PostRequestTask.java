/*
 * Sends a blocking form-encoded POST through the shared HttpRequests client and reports to a
 * PostResponseHandler. Message 1 carries the HTTP code in arg1 and the body text, and message 0
 * carries the IOException. Because execute blocks, it belongs on a worker thread.
 */
package com.belribex.pins;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * POSTs a form-encoded query to url on the thread that runs it and hands the answer's body to the
 * handler.
 */
public class PostRequestTask implements Runnable {
    public final String url;
    public final String query;
    public final PostResponseHandler handler;

    public PostRequestTask(String url, String query, PostResponseHandler handler) {
        this.url = url;
        this.query = query;
        this.handler = handler;
    }

    @Override
    public void run() {
        RequestBody body = RequestBody.create(MediaType.parse("application/x-www-form-urlencoded"), query);
        Request request = new Request.Builder().url(url).post(body).build();
        try {
            Response response = HttpRequests.client().newCall(request).execute();
            try {
                // Every HTTP status, error codes included, goes out as message 1, and the callback
                // decides what the code means.
                handler.obtainMessage(1, response.code(), 0, response.body().string()).sendToTarget();
            } finally {
                // Closing in finally releases the connection even when reading the body throws.
                response.close();
            }
        } catch (IOException e) {
            handler.obtainMessage(0, e).sendToTarget();
        }
    }
}
