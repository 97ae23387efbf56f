/*
 * Declares two Retrofit GET calls that fetch ad data as PinsADResponse wrapped in e_2, each signed
 * with appId, sign and ts query parameters.
 */
package com.belribex.pins.api;

import retrofit2.http.GET;
import retrofit2.http.Query;

import com.belribex.pins.api.model.PinsADResponse;

import io.reactivex.e_2;

/**
 * Designed for LoliCam Api service
 */

public interface LoliCamApiService {

    /**
     * The openType argument goes out under the query name id.
     */
    @GET("getShanping.php")
    e_2<PinsADResponse> getSplashAD(
            @Query("id") String openType,
            @Query("appId") String appId,
            @Query("sign") String sign,
            @Query("ts") String ts
    );

    /**
     * 保存图片页面的插屏广告
     */
    @GET("getInterstitial.php")
    e_2<PinsADResponse> getSavePageAD(
            @Query("appId") String appId,
            @Query("sign") String sign,
            @Query("ts") String ts
    );

}
