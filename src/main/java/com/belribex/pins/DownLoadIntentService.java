package com.belribex.pins;

import android.app.IntentService;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.ali.fixHelper;
import com.belribex.commons.util.StorageUtils;

/**
 * IntentService that receives download requests queued by startDownload. startDownload builds the
 * target file path and sends the URL and path as extras with the action
 * intentservice.action.download. onHandleIntent then gets them on the service's worker thread.
 * Each service instance keeps a notification builder, a manager and an io.reactivex.a.a_2, all
 * readable by DownLoadIntentService$1 and others through the static accessors.
 */
public class DownLoadIntentService extends IntentService {
    private NotificationCompat.Builder notificationBuilder;
    private NotificationManager notificationManager;
    private io.reactivex.a.a_2 disposables;

    static {
        fixHelper.fixfunc(new int[]{3454, 3455});
    }

    public DownLoadIntentService() {
        // IntentService uses this name for its worker thread.
        super("DownLoadIntentService");
        this.disposables = new io.reactivex.a.a_2();
    }

    static io.reactivex.a.a_2 access$200(DownLoadIntentService service) {
        return service.disposables;
    }

    static NotificationCompat.Builder access$700(DownLoadIntentService service) {
        return service.notificationBuilder;
    }

    static NotificationManager access$800(DownLoadIntentService service) {
        return service.notificationManager;
    }

    public static void startDownload(Context context, String url) {
        String fileName = url.substring(url.lastIndexOf("/"), url.length());
        String apkPath = StorageUtils.getDownloadDir(context) + fileName;
        Intent intent = new Intent(context, DownLoadIntentService.class);
        intent.setAction("intentservice.action.download");
        intent.putExtra("downloadUrl", url);
        intent.putExtra("apkPath", apkPath);
        context.startService(intent);
    }

    @Override
    public native void onDestroy();

    @Override
    protected native void onHandleIntent(Intent intent);
}
