/*
 * Declares three Retrofit calls to one backend: feedback submission, update lookup and global
 * config fetch. Every call carries the same appId, sign and ts query parameters, and each returns
 * its response model wrapped in e_2.
 */
package com.belribex.pins.api;

import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

import com.belribex.pins.api.model.AppUpdateInfoResponse;
import com.belribex.pins.api.model.FeedbackResponse;
import com.belribex.pins.api.model.PinsGlobalConfigResponse;

import io.reactivex.e_2;

import java.util.Map;

/**
 * Designed for CameraSeries service
 */

public interface CameraSeriesApiService {

    /**
     * This is a POST, yet every value, the feedback text included, goes into the query string, and
     * the map's entries are added as further query pairs.
     */
    @POST("feedback.php")
    e_2<FeedbackResponse> postFeedback(
            @Query("appId") String appId,
            @Query("sign") String sign,
            @Query("ts") String ts,
            @Query("content") String content,
            @QueryMap Map<String, String> map);

    /**
     * The Java parameter floraKey is sent under the query name chn.
     */
    @GET("update.php")
    e_2<AppUpdateInfoResponse> getAppUpdateInfo(
            @Query("appId") String appId,
            @Query("sign") String sign,
            @Query("ts") String ts,
            @Query("appversion") String versionName,
            @Query("osid") int osId,
            @Query("chn") String floraKey);

    /**
     * Entries of map are appended as extra query parameters after the fixed ones.
     */
    @GET("getConfig.php")
    e_2<PinsGlobalConfigResponse> getPinsGlobalConfig(
            @Query("appId") String appId,
            @Query("sign") String sign,
            @Query("ts") String ts,
            @Query("appversion") String versionName,
            @Query("osid") int osId,
            @QueryMap Map<String, String> map);

}
