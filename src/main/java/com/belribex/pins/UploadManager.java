/*
 * Uploads a local file to a fixed upload host under a generated key, fetching an upload token
 * first when none is cached or the cached one has expired. The token sits in a static field shared
 * by all uploads. It is loaded from default SharedPreferences when the class initializes and
 * replaced through saveToken. ensureTokenAndUpload calls onStart, then either fetches a token and
 * uploads in the response callback, or uploads at once.
 */
package com.belribex.pins;

import android.preference.PreferenceManager;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class UploadManager {
    public static UploadTokenInfo token;

    static {
        // Runs once, on first use of the class, and reads PinsApplication.instance, which must
        // already be set. A missing preference leaves token null, which forces a fetch before the
        // first upload.
        UploadTokenInfo uploadTokenInfo = null;
        String string = PreferenceManager.getDefaultSharedPreferences(PinsApplication.instance).getString("pref_upload_token", null);
        if (string != null) {
            uploadTokenInfo = new Gson().fromJson(string, UploadTokenInfo.class);
        }
        token = uploadTokenInfo;
    }

    public static void saveToken(UploadTokenInfo uploadTokenInfo) {
        String json = new Gson().toJson(uploadTokenInfo);
        // apply() writes to disk in the background, while the field below is updated at once for
        // uploads in this process.
        PreferenceManager.getDefaultSharedPreferences(PinsApplication.instance).edit().putString("pref_upload_token", json).apply();
        token = uploadTokenInfo;
    }

    public static void ensureTokenAndUpload(final String keyPrefix, final String filePath, final UploadCallback uploadCallback) {
        if (uploadCallback != null) {
            uploadCallback.onStart();
        }
        // The deadline is an absolute time in milliseconds; a token whose deadline is at or before
        // now counts as expired and is fetched again.
        if (token == null || token.getDeadline() <= System.currentTimeMillis()) {
            // Captured before the request, so the token's lifetime counts from when it was asked
            // for, not from when the reply arrived.
            final long currentTimeMillis = System.currentTimeMillis();
            PinsApplication application = PinsApplication.instance;
            String resolveUrl = HttpRequests.resolveUrl(HttpRequests.assetHost);
            String tokenUrl = resolveUrl + "getToken.php";
            JsonRequest jsonRequest = new JsonRequest(tokenUrl);
            HttpRequests.addCommonParams(application, jsonRequest.getParams());
            jsonRequest.tag(UploadManager.class.getName()).execute(new ResponseCallback<ApiResponse<UploadTokenInfo>>() {
                @Override
                public void onError(HttpResponse<ApiResponse<UploadTokenInfo>> response) {
                    super.onError(response);
                    if (uploadCallback != null) {
                        uploadCallback.onError();
                    }
                }

                @Override
                public void onSuccess(HttpResponse<ApiResponse<UploadTokenInfo>> response) {
                    ApiResponse body;
                    // Each missing piece (response, body, data) is reported through the base
                    // onError and the caller's onError, then handling stops without an upload.
                    if (response == null) {
                        super.onError(response);
                        if (uploadCallback != null) {
                            uploadCallback.onError();
                            return;
                        }
                        return;
                    }
                    body = (ApiResponse) response.body;
                    if (body == null) {
                        super.onError(response);
                        if (uploadCallback != null) {
                            uploadCallback.onError();
                            return;
                        }
                        return;
                    }
                    UploadTokenInfo uploadTokenInfo = (UploadTokenInfo) body.getData();
                    if (uploadTokenInfo == null) {
                        super.onError(response);
                        if (uploadCallback != null) {
                            uploadCallback.onError();
                            return;
                        }
                        return;
                    }
                    try {
                        // expires holds seconds as text: for "3600" requested at time T, the
                        // deadline becomes T + 3,600,000 ms, multiplied as a long.
                        uploadTokenInfo.setDeadline(currentTimeMillis + Integer.parseInt(uploadTokenInfo.getExpires()) * 1000L);
                    } catch (Exception e) {
                        // expires is not a number: the deadline is left as it is
                    }
                    UploadManager.saveToken(uploadTokenInfo);
                    UploadManager.uploadFile(UploadManager.token, keyPrefix, filePath, uploadCallback);
                }
            });
            return;
        }
        uploadFile(token, keyPrefix, filePath, uploadCallback);
    }

    public static void uploadFile(UploadTokenInfo uploadTokenInfo, String keyPrefix, String filePath, UploadCallback uploadCallback) {
        String extension = "";
        try {
            // Takes the text from the last dot and lowercases it, so "a/photo.JPG" gives ".jpg". A
            // path with no dot makes substring throw, which leaves the extension empty.
            extension = filePath.substring(filePath.lastIndexOf("."), filePath.length()).toLowerCase();
        } catch (Exception e) {
            e.printStackTrace();
        }
        String date = new SimpleDateFormat("yyyyMMddHHmmss", Locale.ENGLISH).format(Long.valueOf(System.currentTimeMillis()));
        // file name: date followed by a ten-digit random number
        double random = Math.random() * 9.0d;
        // random lies in [0, 9), so randomPart lies in [0, 9e9), and adding 10^9 keeps ten digits;
        // for example, random 4.5 gives 5500000000.
        long randomPart = (long) (Math.pow(10.0d, 9.0d) * random);
        String fileName = date + (randomPart + ((long) Math.pow(10.0d, 9.0d))) + extension;
        String key = StringUtils.join(keyPrefix, "/", fileName);
        String uploadToken = uploadTokenInfo.getUploadToken();
        File file = new File(filePath);
        AbstractUploadCallback uploadListener = new AbstractUploadCallback() {
        };
        JsonRequest jsonRequest = (JsonRequest) new JsonRequest("http://up.qiniu.com").addFileParam("file", file, file.getName());
        jsonRequest.params("key", key, new boolean[0]);
        jsonRequest.params("token", uploadToken, new boolean[0]);
        jsonRequest.execute(new UploadResponseCallback(uploadListener));
    }

    public interface UploadCallback {
        void onComplete();

        void onError();

        void onStart();

        void onSuccess(String str);
    }
}
