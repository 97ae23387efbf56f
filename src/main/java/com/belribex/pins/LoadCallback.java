package com.belribex.pins;

import java.io.IOException;

/**
 * onSuccess may throw IOException while it reads the response.
 */
public interface LoadCallback {
    void onFailure(HttpRequest req, IOException e);
    void onSuccess(HttpRequest req, Response response) throws IOException;
}
