/*
 * OkHttp interceptor that sends each request, then reads the JSON code in the response body
 * without consuming it. Code "4", except on the refreshToken path, fetches new tokens with the
 * stored token, saves them in UserSession, re-signs the original URL with the new token and
 * retries once. Code "5" clears payment info and opens LogoutActivity. Any other code returns the
 * first response unchanged.
 */
package com.belribex.pins;

import android.content.Intent;
import android.net.Uri;

import com.belribex.anycam.binding.LogoutActivity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.internal.http.RealInterceptorChain;
import okio.Buffer;
import okio.BufferedSource;

public class TokenRefreshInterceptor implements Interceptor {
    public TokenRefreshInterceptor() {
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        // Casts the chain to RealInterceptorChain, so it must be that type.
        Request request = ((RealInterceptorChain) chain).request();
        RealInterceptorChain realInterceptorChain = (RealInterceptorChain) chain;
        // The request always runs first; everything below only looks at its result.
        Response response = realInterceptorChain.proceed(request);
        String URI = request.url().toString();
        Uri uri = Uri.parse(URI);
        String newToken = null;
        String code = null;
        if (response.body() != null) {
            try {
                BufferedSource source = response.body().source();
                // Buffers up to the whole body, and the clone below is read instead of the buffer,
                // so the body can still be read downstream.
                source.request(Integer.MAX_VALUE);
                Buffer buffer = source.buffer();
                MediaType contentType = response.body().contentType();
                // Uses the charset named in the content type, falling back to UTF-8.
                Charset UTF8 = contentType != null ? contentType.charset(Charset.forName("UTF-8")) : Charset.forName("UTF-8");
                if (UTF8 != null) {
                    String msg = buffer.clone().readString(UTF8);
                    Gson gson = new Gson();
                    // Any parse or read failure is swallowed, leaving code null so the response is
                    // returned unchanged.
                    ApiResponse apiResponse = (ApiResponse) gson.fromJson(msg, ApiResponse.class);
                    if (apiResponse != null) {
                        code = apiResponse.getCode();
                    }
                }
            } catch (Exception e) {
            }
        }

        // Skipping the refreshToken path stops a refresh that itself returns "4" from starting
        // another refresh.
        if ("4".equals(code) && !"/refreshToken".equals(uri.getPath())) {
            // 重新请求 得到新token
            String token = UserSession.getInstance().token;
            // The stored token is sent as "Bearer <token>" in the refreshToken header; with no
            // stored token there is no refresh and the original response is returned.
            if (token != null) {
                Map<String, String> headers = new HashMap<>();
                headers.put("refreshToken", "Bearer " + token);
                Response refreshResponse = ApiClient.request("refreshToken", headers);
                if (refreshResponse.body() != null) {
                    ApiResponse<LoginData> apiResponse2 = null;

                    try {
                        JsonReader reader = new JsonReader(refreshResponse.body().charStream());
                        Gson gson = new Gson();
                        apiResponse2 = gson.fromJson(reader, new TypeToken<ApiResponse<LoginData>>() {
                        }.getType());
                    } catch (Exception e) {
                    }
                    // Closed whether or not parsing succeeded, so the refresh connection is
                    // released.
                    refreshResponse.close();

                    if (apiResponse2 != null) {
                        LoginData loginData = apiResponse2.getData();
                        if (loginData != null) {
                            UserSession.getInstance().setToken(loginData.getToken());
                            UserSession.getInstance().setRefreshToken(loginData.getRefreshToken());
                            newToken = loginData.getToken();
                        }
                    }
                }
            }

            // If the refresh failed for any reason, the caller gets the original code-4 response.
            if (newToken == null) {
                return response;
            }

            // 再重新请求原有的 带新的token的 签名

            HttpUrl newUrl = request.url().newBuilder().build();
            // Pairs count: for a query a=1&b=2 the list is [a, 1, b, 2], size 4, so count is 2.
            int count = queryNamesAndValues(newUrl) != null ? queryNamesAndValues(newUrl).size() / 2 : 0;
            Map<String, String> paramMap = new HashMap<>();

            // Copies every query parameter into the map; if a name repeats, the last value wins.
            for (int i = 0; i < count; ++i) {
                List<String> namesAndValues = queryNamesAndValues(newUrl);
                if (namesAndValues == null) {
                    throw new IndexOutOfBoundsException();
                }
                String key = namesAndValues.get(i * 2);
                namesAndValues = queryNamesAndValues(newUrl);
                if (namesAndValues == null) {
                    throw new IndexOutOfBoundsException();
                }
                String value = namesAndValues.get(i * 2 + 1);
                paramMap.put(key, value);
            }
            // 替换token
            paramMap.put("token", "Bearer " + newToken);
            // 替换签名
            paramMap.remove("sign");
            // Before this, the map's token is set to the new bearer value and the old sign is
            // removed, so the new signature covers every other parameter plus the new token; the
            // URL then gets both replaced, or added if the query had none.
            HttpUrl.Builder builder = request.url().newBuilder();
            builder.setQueryParameter("token", "Bearer " + newToken);
            builder.setQueryParameter("sign", ApiClient.signatureOf(paramMap));
            HttpUrl url2 = builder.build();

            Request.Builder builder2 = request.newBuilder();
            builder2.url(url2);
            // The first response is closed before the retry so its connection is released; the
            // retried response is returned without checking its code again.
            response.close();
            return realInterceptorChain.proceed(builder2.build());
        } else {
            // Code "5" clears payment info and opens LogoutActivity; NEW_TASK is needed because it
            // starts from the application context, and the response is still returned.
            if ("5".equals(code)) {
                PaymentHelper.clearPaymentInfo();
                Intent intent = new Intent(PinsApplication.instance, LogoutActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                PinsApplication.instance.startActivity(intent);
            }
            return response;
        }
    }

    /** The query as name, value, name, value...; null when the URL has none. */
    public static List<String> queryNamesAndValues(HttpUrl url) {
        if (url.query() == null) {
            return null;
        }
        List<String> namesAndValues = new java.util.ArrayList<>();
        // Names and values are added alternately, in URL order, using OkHttp's decoded forms, so
        // the signature is computed over decoded text.
        for (int i = 0; i < url.querySize(); i++) {
            namesAndValues.add(url.queryParameterName(i));
            namesAndValues.add(url.queryParameterValue(i));
        }
        return namesAndValues;
    }
}
