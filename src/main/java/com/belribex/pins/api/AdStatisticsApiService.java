/*
 * Declares one Retrofit GET call that reports an ad event to c.php, sending the app, position
 * type, event, item and device as query parameters and returning the raw body.
 */
package com.belribex.pins.api;

import okhttp3.ResponseBody;

import retrofit2.http.GET;
import retrofit2.http.Query;

import io.reactivex.Observable;

/**
 * Designed for ad advertisement statistics service
 */

public interface AdStatisticsApiService {

    @GET("c.php")
    Observable<ResponseBody> sendAdStatistcs(
            @Query("appId") String appId,
            @Query("posType") int posType,
            @Query("eventId") String eventId,
            @Query("id") String id,
            @Query("device") String device
    );

}
