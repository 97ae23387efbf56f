// Stand-in for the Douyin open SDK's share API (not served): hands the videos to the Douyin app and
// reads the share result that comes back in an intent.
package com.bytedance.sdk.open.aweme.api;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.bytedance.sdk.open.aweme.base.TikTokVideoObject;
import com.bytedance.sdk.open.aweme.share.Share;

import java.io.File;
import java.util.ArrayList;

public class TiktokOpenApi {
    public static final String DOUYIN_PACKAGE = "com.ss.android.ugc.aweme";
    public final Activity activity;
    public final int target;

    public TiktokOpenApi(Activity activity, int target) {
        this.activity = activity;
        this.target = target;
    }

    /**
     * Starts the Douyin app with the request's videos; false when no Douyin app takes them.
     */
    public boolean share(Share.Request request) {
        ArrayList<Uri> videos = new ArrayList<>();
        if (request.mMediaContent != null && request.mMediaContent.mMediaObject instanceof TikTokVideoObject) {
            for (String path : ((TikTokVideoObject) request.mMediaContent.mMediaObject).mVideoPaths) {
                videos.add(Uri.fromFile(new File(path)));
            }
        }
        if (videos.isEmpty()) {
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
        intent.setType("video/*");
        intent.setPackage(DOUYIN_PACKAGE);
        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, videos);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        if (intent.resolveActivity(activity.getPackageManager()) == null) {
            return false;
        }
        activity.startActivity(intent);
        return true;
    }

    /**
     * Reads a share result from the intent the Douyin app answers with (extras "type",
     * "errorCode", "subErrorCode", "errorMsg") and hands it to the handler; an intent without one
     * goes to onErrorIntent. Returns whether a result was read.
     */
    public boolean handleIntent(Intent intent, TikTokApiEventHandler handler) {
        if (intent == null || intent.getIntExtra("type", 0) != Share.TYPE) {
            handler.onErrorIntent(intent);
            return false;
        }
        Share.Response response = new Share.Response();
        response.errorCode = intent.getIntExtra("errorCode", 0);
        response.subErrorCode = intent.getStringExtra("subErrorCode");
        response.errorMsg = intent.getStringExtra("errorMsg");
        handler.onResp(response);
        return true;
    }
}
