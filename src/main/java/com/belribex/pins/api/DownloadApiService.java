package com.belribex.pins.api;

import okhttp3.ResponseBody;

import retrofit2.http.GET;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

import io.reactivex.e_2;

/**
 * Designed for Download File service
 */

public interface DownloadApiService {

    @Streaming
    @GET
    e_2<ResponseBody> down(
            @Url String fileUrl
    );

}
