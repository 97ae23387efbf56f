/*
 * Sends the app's HTTP calls through one shared OkHttp client, signing the parameters of get, post
 * and postSync before they leave. init() must run first: it builds the client with certificates
 * read from assets, a hostname verifier, 20-second read and write timeouts and a token-refresh
 * interceptor, then creates the shared Gson and main-thread Handler. Each request method fills and
 * signs the parameter map through sign(), prefixes the path with the base URL, and sends the map
 * either as query parameters or as a JSON body. wrapCallback moves asynchronous results onto the
 * main thread, while postSync returns the Response to its blocking caller.
 */
package com.belribex.pins;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.belribex.commons.app.DeviceInfo;
import com.belribex.util.AppSignUtil;
import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;

import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 统一使用自定义网络组件封装的网络访问API类
 *
 */
public class ApiClient {
    public static final MediaType jsonMediaType = MediaType.parse("application/json; charset=utf-8");
    /**
     * Shared state set once by init(). The request methods dereference these fields, so calling
     * them before init() throws a NullPointerException.
     */
    public static Gson        gson;
    public static OkHttpClient client;
    public static Handler     mainHandler;

    public static void init() {
        Context     context = PinsApplication.instance;
        // Both streams start as null so that a failed open is visible to the check below.
        InputStream cert404 = null;
        InputStream cert500 = null;
        try {
            cert404 = context.getAssets().open("e/a.crt");
            cert500 = context.getAssets().open("e/s.crt");
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Certificates are passed only when both assets opened. If either open failed, null is
        // passed instead of an array with one element.
        SslHelper.SslConfig sslConfig  = SslHelper.createSslContext(null, null, null, cert404 != null && cert500 != null ? new InputStream[]{cert404, cert500} : null);
        OkHttpClient.Builder builder   = new OkHttpClient.Builder();
        // Reads and writes each time out after 20 seconds; the connect timeout stays at OkHttp's
        // default.
        builder.readTimeout(20000L, TimeUnit.MILLISECONDS);
        builder.writeTimeout(20000L, TimeUnit.MILLISECONDS);
        HostnameVerifier verifier = SslHelper.hostnameVerifier;
        // A null SslHelper.hostnameVerifier aborts init with a NullPointerException before the
        // client is built, which leaves client, gson and mainHandler unset.
        if (verifier == null) {
            throw new NullPointerException("hostnameVerifier == null");
        } else {
            builder.hostnameVerifier(verifier);
            builder.sslSocketFactory(sslConfig.sslSocketFactory, sslConfig.trustManager);
            TokenRefreshInterceptor interceptor = new TokenRefreshInterceptor();
            // Added as an application interceptor, so it sees each call once before the network
            // layer.
            builder.addInterceptor(interceptor);
            client = builder.build();
            gson = new Gson();
            // Bound to the main Looper so that wrapCallback can deliver results on the UI thread.
            mainHandler = new Handler(Looper.getMainLooper());
        }
    }

    /**
     * Get请求
     * @param urlPath Request relative path
     */
    public static void get(String urlPath, Map<String, String> params, LoadCallback callback) {
        // A null map is replaced so sign() always has a map to fill. A caller's own map is filled
        // in place and keeps the added entries afterwards.
        if (params == null) {
            params = new HashMap<>();
        }

        sign(params);
        String url = buildUrl(urlPath);
        // HttpUrl.parse returns null for a malformed URL, which throws here, so the base URL plus
        // the path must form a valid http or https URL.
        HttpUrl.Builder httpBuilder = HttpUrl.parse(url).newBuilder();
        // Every signed entry, sign included, becomes a query parameter that OkHttp
        // percent-encodes.
        for (Map.Entry<String, String> entry : params.entrySet()) {
            httpBuilder.addQueryParameter(entry.getKey(), entry.getValue());
        }
        Request request = new Request.Builder()
                .url(httpBuilder.build())
                .build();
        Call call = client.newCall(request);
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
        // The whole signed map, sign included, is serialized as one flat JSON object of string
        // values.
        RequestBody requestBody = RequestBody.create(jsonMediaType, gson.toJson(params));
        Request request = new Request.Builder()
                .url(url)
                .method("POST", requestBody)
                .build();
        Call call = client.newCall(request);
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
                .url(url)
                .method("POST", requestBody)
                .build();
        Call call = client.newCall(request);
        // execute() blocks until the response arrives, so this must not run on the main thread.
        // The caller owns the returned Response and must close it.
        return call.execute();
    }

    /**
     * 拼装完整HTTP请求地址, 对Request relative path
     * @return The complete http address
     */
    public static String buildUrl(String path) {
        String baseUrl;
        baseUrl = AppKeys.baseUrl;
        // The parts are joined with an empty separator and no slash is added: "api/" and "v1/list"
        // give "api/v1/list", while "api" and "v1/list" give "apiv1/list".
        return TextUtils.join("", new Object[]{baseUrl, path});
    }

    /**
     * 对HTTP请求参数签名
     */
    public static void sign(Map<String, String> params) {
        Context ctx = PinsApplication.instance;
        // Common parameters go in first, so any fixed key put below overwrites a same-named entry
        // from fillCommonParams.
        AdTracker.fillCommonParams(ctx, params);
        String timestamp = AdTracker.getTimestampSeconds();
        params.put("appId", AppKeys.appId);

        String authToken = UserSession.getInstance().token;
        // The token is added, with a "Bearer " prefix, only when the session holds a non-empty
        // token; otherwise the map keeps whatever token entry it already had.
        if (!TextUtils.isEmpty(authToken)) {
            params.put("token", "Bearer " + authToken);
        }

        params.put("ostype", "2");

        String deviceId = PinsApplication.getAppVersion();
        params.put("appversion", deviceId);
        params.put("manufacturer", Build.MANUFACTURER);
        DeviceInfo deviceInfo = PinsApplication.deviceInfo;
        params.put("model", deviceInfo.model);
        params.put("ts", timestamp);
        params.put("apiLevel", String.valueOf(deviceInfo.apiLevel));
        // The signature is computed last, over the map as it stands, so it covers every entry
        // added above. Anything put into the map after this line is not covered.
        params.put("sign", signatureOf(params));
    }

    public static String signatureOf(Map<String, String> params) {
        // The signature value comes entirely from AppSignUtil.native_getAppSign; this class does
        // not derive it.
        return AppSignUtil.native_getAppSign(params);
    }

    // The names that callers give to post (sign), get (signatureOf, request) and postSync.

    public static void sign(String urlPath, Map<String, String> params, LoadCallback callback) {
        // This overload differs from sign(Map) only by argument count: it sends an asynchronous
        // POST, while sign(Map) signs in place and sends nothing.
        post(urlPath, params, callback);
    }

    public static void signatureOf(String urlPath, Map<String, String> params, LoadCallback callback) {
        get(urlPath, params, callback);
    }

    public static void request(String urlPath, Map<String, String> params, LoadCallback callback) {
        get(urlPath, params, callback);
    }

    public static Response request(String urlPath, Map<String, String> params) throws IOException {
        return postSync(urlPath, params);
    }

    /** An HttpRequests call on the API host. */
    public static ErrorInfo newRequest(Context context, String urlPath) {
        return HttpRequests.createApiRequest(context, urlPath);
    }

    /**
     * Returns a callback that re-posts each outcome to mainHandler, so cb runs on the main thread.
     * When cb is null, the wrapper drops the result.
     */
    public static LoadCallback wrapCallback(final LoadCallback cb) {
        return new LoadCallback() {

            @Override
            public void onFailure(final Call call, final IOException e) {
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
            public void onSuccess(final Call call, final Response response) throws IOException {
                if (cb != null) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Runnable.run cannot throw a checked exception, so an IOException
                            // from cb.onSuccess is caught and printed here instead of reaching
                            // onFailure.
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
