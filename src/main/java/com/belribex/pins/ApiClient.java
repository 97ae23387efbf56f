package com.belribex.pins;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.belribex.util.AppSignUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;

/**
 * 统一使用自定义网络组件封装的网络访问API类
 *
 */
public class ApiClient {
    public static final MediaType jsonMediaType = MediaType.ʻ("application/json; charset=utf-8");
    public static Gson        gson;
    public static HttpClient  client;
    public static Handler     mainHandler;

    /**
     * This must run before any request, because client, gson and mainHandler stay null until then.
     * Both certificates are passed, or neither. Read and write timeouts are 20,000ms. A null
     * hostnameVerifier throws and leaves client unset.
     */
    public static void init() {
        Context     context = PinsApplication.instance;
        InputStream cert404 = null;
        InputStream cert500 = null;
        try {
            cert404 = context.getAssets().open("e/a.crt");
            cert500 = context.getAssets().open("e/s.crt");
        } catch (IOException e) {
            e.printStackTrace();
        }

        SslHelper.SslConfig sslConfig  = SslHelper.createSslContext(null, null, null, cert404 != null && cert500 != null ? new InputStream[]{cert404, cert500} : null);
        HttpClient.Builder builder     = new HttpClient.Builder();
        builder.readTimeout = HttpClient.Builder.checkDuration("timeout", 20000L, TimeUnit.MILLISECONDS);
        builder.writeTimeout = HttpClient.Builder.checkDuration("timeout", 20000L, TimeUnit.MILLISECONDS);
        HostnameVerifier verifier = SslHelper.hostnameVerifier;
        if (verifier == null) {
            throw new NullPointerException("hostnameVerifier == null");
        } else {
            builder.hostnameVerifier = verifier;
            builder.sslSocketFactory(sslConfig.sslSocketFactory, sslConfig.trustManager);
            AuthTokenInterceptor interceptor = new AuthTokenInterceptor();
            builder.interceptors.add(interceptor);
            client = new HttpClient(builder);
            gson = new Gson();
            mainHandler = new Handler(Looper.getMainLooper());
        }
    }

    /**
     * Get请求
     * @param urlPath Request relative path
     */
    public static void get(String urlPath, Map<String, String> params, LoadCallback callback) {
        // A null map becomes an empty one. Otherwise the caller's map is changed by sign().
        if (params == null) {
            params = new HashMap<>();
        }

        // Signing comes first so that "sign" and "ts" end up in the query string.
        sign(params);
        String url = buildUrl(urlPath);
        HttpUrl.Builder httpBuilder = HttpUrl.ʽ(url).newBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            httpBuilder.ʻ(entry.getKey(), entry.getValue());
        }
        Request request = new Request.Builder()
                .url(httpBuilder.build())
                .build();
        HttpRequest call = client.newCall(request);
        call.enqueue(wrapCallback(callback));
    }

    /**
     * Post请求
     * @param urlPath Request relative path
     */
    public static void post(String urlPath, Map<String, String> params, LoadCallback callback) {
        if (params == null) {
            params = new HashMap<>();
        }
        sign(params);
        String       url          = buildUrl(urlPath);
        // The signed parameters go in the JSON body, not the URL.
        RequestBody requestBody = RequestBody.create(jsonMediaType, gson.toJson(params));
        Request request = new Request.Builder()
                .ʻ(url)
                .method("POST", requestBody)
                .build();
        HttpRequest call = client.newCall(request);
        call.enqueue(wrapCallback(callback));
    }

    /**
     * 同步调用POST请求, 会阻塞当前线程
     * @param urlPath Request relative path
     * @return Response message
     */
    public static Response postSync(String urlPath, Map<String, String> params) throws IOException {
        if (params == null) {
            params = new HashMap<>();
        }
        sign(params);
        String        url         = buildUrl(urlPath);
        RequestBody requestBody = RequestBody.create(jsonMediaType, gson.toJson(params));
        Request request = new Request.Builder()
                .ʻ(url)
                .method("POST", requestBody)
                .build();
        HttpRequest call = client.newCall(request);
        return call.execute();
    }

    /**
     * 拼装完整HTTP请求地址, 对Request relative path
     * @return The complete http address
     */
    public static String buildUrl(String path) {
        String baseUrl;
        baseUrl = "https://backend.example/";
        // The path is appended unchanged, so "v1/list" becomes base + "v1/list", and a leading
        // slash would produce "//".
        return TextUtils.join("", new Object[]{baseUrl, path});
    }

    /**
     * 对HTTP请求参数签名
     */
    public static void sign(Map<String, String> params) {
        Context ctx = PinsApplication.instance;
        AdTracker.fillCommonParams(ctx, params);
        String timestamp = AdTracker.getTimestampSeconds();
        params.put("appId", AppKeys.APP_ID);

        String authToken = UserSession.getInstance().token;
        if (!TextUtils.isEmpty(authToken)) {
            params.put("token", "Bearer " + authToken);
        }

        params.put("ostype", "2");

        String deviceId = PinsApplication.getDeviceId();
        params.put("appversion", deviceId);
        params.put("manufacturer", Build.MANUFACTURER);
        DeviceInfo deviceInfo = PinsApplication.deviceInfo;
        params.put("model", deviceInfo.model);
        params.put("ts", timestamp);
        params.put("apiLevel", String.valueOf(deviceInfo.apiLevel));
        params.put("sign", signatureOf(params));
    }

    public static String signatureOf(Map<String, String> params) {
        return AppSignUtil.native_getAppSign(params);
    }

    /**
     * Results are delivered on the main thread. A null callback drops them. An IOException from
     * onSuccess is printed rather than rethrown, because run() cannot throw it.
     */
    public static LoadCallback wrapCallback(final LoadCallback cb) {
        return new LoadCallback() {

            @Override
            public void onFailure(final HttpRequest call, final IOException e) {
                if (cb != null) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            cb.onFailure(call, e);
                        }
                    });
                }
            }

            @Override
            public void onSuccess(final HttpRequest call, final Response response) throws IOException {
                if (cb != null) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                cb.onSuccess(call, response);
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            }
        };
    }
}
