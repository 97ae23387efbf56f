/*
 * Holds one DefaultHttpClient built either from parameters alone or with a supplied connection
 * manager. The static instance field is never assigned here, so it holds a holder only if a caller
 * stores one.
 */
package com.belribex.pins;

import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpParams;

public final class HttpClientHolder {
    public final DefaultHttpClient client;
    public static HttpClientHolder instance;

    public HttpClientHolder(HttpParams params) {
        this.client = new DefaultHttpClient(params);
    }

    public HttpClientHolder(ClientConnectionManager manager, HttpParams params) {
        this.client = new DefaultHttpClient(manager, params);
    }
}
