/*
 * Declares a streaming Retrofit GET to an absolute file URL, so the body can be read as it arrives
 * instead of being buffered whole in memory first.
 */
package com.belribex.pins.api;

import okhttp3.ResponseBody;

import retrofit2.http.GET;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

import io.reactivex.Observable;

/**
 * Designed for Download File service
 */

public interface DownloadApiService {

    @Streaming
    @GET
    Observable<ResponseBody> down(
            @Url String fileUrl
    );

}
