package com.belribex.pins;

/**
 * The app's static helpers: callers also name this class AppUtils, CommonUtils and DisplayUtils.
 */
public class AdTracker {

    // ---- general helpers ----

    // ---- network, session and pro-state helpers ----
    // (names outside java.lang written in full, so that the sections share no import lines)

    public static okhttp3.OkHttpClient trackerClient;

    /** The parameters every backend request carries besides those that the caller and ApiClient set. */
    public static void fillCommonParams(android.content.Context context, java.util.Map<String, String> params) {
        params.put("appversion", getVersionName(context));
        params.put("pkg", context.getPackageName());
        params.put("lang", java.util.Locale.getDefault().getLanguage());
    }

    /** Unix time in seconds, as the backend's "ts". */
    public static String getTimestampSeconds() {
        return String.valueOf(System.currentTimeMillis() / 1000);
    }

    /** "k1=v1&k2=v2" with URL-encoded values, in the map's order. */
    public static String buildQueryString(java.util.Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        for (java.util.Map.Entry<String, String> entry : params.entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            try {
                sb.append(entry.getKey()).append('=').append(java.net.URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
            } catch (java.io.UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
        }
        return sb.toString();
    }

    /** The bound sign-in account (platform id, its user id and name) and the payment_done flag. */
    public static android.content.SharedPreferences getValidatorPrefs(android.content.Context context) {
        return context.getSharedPreferences("validator", android.content.Context.MODE_PRIVATE);
    }

    public static String getPid(android.content.Context context) {
        return getValidatorPrefs(context).getString("pid", "");
    }

    public static String getPuid(android.content.Context context) {
        return getValidatorPrefs(context).getString("puid", "");
    }

    public static String getPname(android.content.Context context) {
        return getValidatorPrefs(context).getString("pname", "");
    }

    /** The bound account's user id when it belongs to platform n, else "". */
    public static String getUid(android.content.Context context, int n) {
        return String.valueOf(n).equals(getPid(context)) ? getPuid(context) : "";
    }

    public static void setPaymentDone(android.content.Context context) {
        getValidatorPrefs(context).edit().putBoolean("payment_done", true).apply();
    }

    /** Reports an ad event (shown, clicked, ...) to the tracker, in the background. */
    public static void postEvent(int posType, String eventId, String id, String device) {
        if (trackerClient == null) {
            trackerClient = new okhttp3.OkHttpClient();
        }
        okhttp3.HttpUrl url = okhttp3.HttpUrl.parse(AppKeys.baseUrl + "api/c.php").newBuilder()
                .addQueryParameter("posType", String.valueOf(posType))
                .addQueryParameter("eventId", eventId)
                .addQueryParameter("id", id)
                .addQueryParameter("device", device)
                .addQueryParameter("appId", AppKeys.appId)
                .build();
        trackerClient.newCall(new okhttp3.Request.Builder().url(url).build()).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(okhttp3.Call call, java.io.IOException e) {
            }

            @Override
            public void onResponse(okhttp3.Call call, okhttp3.Response response) {
                response.close();
            }
        });
    }

    /** versionName from the manifest, "" when the package can't be read. */
    public static String getVersionName(android.content.Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (android.content.pm.PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /** Hex MD5 of the package's first signing certificate, "" when there is none. */
    public static String getPackageSignatureMd5(android.content.Context context, String packageName) {
        try {
            byte[] cert = context.getPackageManager().getPackageInfo(packageName,
                    android.content.pm.PackageManager.GET_SIGNATURES).signatures[0].toByteArray();
            return SignUtil.hex(java.security.MessageDigest.getInstance("MD5").digest(cert));
        } catch (Exception e) {
            return "";
        }
    }

    // ---- media helpers ----

    // ---- GL and filter helpers ----

    // ---- screen helpers ----
}
