// Stand-in for the umeng share SDK's sign-in entry (not served): no real account is reached. A
// platform's "account" is an id this stand-in makes up once per install, named after the platform;
// signing in authorizes the app on that account, deleteOauth takes the authorization back.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class UMShareAPI {
    public static final int ACTION_DELETE = 1;
    public static final int ACTION_GET_INFO = 2;

    public static UMShareAPI instance;

    public final Context context;
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    public UMShareAPI(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI(context);
        }
        return instance;
    }

    public SharedPreferences prefs() {
        return context.getSharedPreferences("umeng_standin_auth", Context.MODE_PRIVATE);
    }

    /** Answers on the main thread, as the SDK does, with this install's made-up account. */
    public void getPlatformInfo(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        String uid = prefs().getString(platform.name(), null);
        if (uid == null) {
            uid = "standin-" + UUID.randomUUID();
            prefs().edit().putString(platform.name(), uid).apply();
        }
        prefs().edit().putBoolean("authorized:" + platform.name(), true).apply();
        final Map<String, String> data = new HashMap<>();
        data.put("uid", uid);
        data.put("name", platform.name().toLowerCase() + " user");
        if (listener == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onStart(platform);
                listener.onComplete(platform, ACTION_GET_INFO, data);
            }
        });
    }

    /** Takes back the app's authorization; the next sign-in asks again, for the same account. */
    public void deleteOauth(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        prefs().edit().remove("authorized:" + platform.name()).apply();
        if (listener == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(platform, ACTION_DELETE, null);
            }
        });
    }

    /** No platform screen is ever opened for a result here, so there is nothing to hand on. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void release() {
        mainHandler.removeCallbacksAndMessages(null);
    }
}
