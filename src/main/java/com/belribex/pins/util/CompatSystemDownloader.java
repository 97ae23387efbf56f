package com.belribex.pins.util;

import android.app.DownloadManager;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;

import com.belribex.pins.DownloadInfo;

/**
 * Downloads through the system's DownloadManager.
 */
public class CompatSystemDownloader {
    public final Context context;
    public final DownloadManager manager;

    public CompatSystemDownloader(Context context) {
        this.context = context;
        this.manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
    }

    /**
     * Queues url and returns its download id. The file goes to dir/fileName when dir is given,
     * else to the public Downloads folder; without a fileName the system names it.
     */
    public long enqueue(String url, String title, String dir, String description, String fileName,
                        boolean showNotification, boolean visibleInDownloadsUi) {
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        if (!TextUtils.isEmpty(title)) {
            request.setTitle(title);
        }
        if (!TextUtils.isEmpty(description)) {
            request.setDescription(description);
        }
        if (!TextUtils.isEmpty(fileName)) {
            if (!TextUtils.isEmpty(dir)) {
                request.setDestinationUri(Uri.fromFile(new java.io.File(dir, fileName)));
            } else {
                request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);
            }
        }
        request.setNotificationVisibility(showNotification
                ? DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED
                : DownloadManager.Request.VISIBILITY_HIDDEN);
        request.setVisibleInDownloadsUi(visibleInDownloadsUi);
        return manager.enqueue(request);
    }

    /** The download's state, or null when the system does not know the id. */
    public DownloadInfo query(long downloadId) {
        Cursor cursor = manager.query(new DownloadManager.Query().setFilterById(downloadId));
        if (cursor == null) {
            return null;
        }
        try {
            if (!cursor.moveToFirst()) {
                return null;
            }
            DownloadInfo info = new DownloadInfo();
            info.id = downloadId;
            info.status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
            // The file exists only once the download is done; before that there is no local uri.
            if (info.status == DownloadManager.STATUS_SUCCESSFUL) {
                info.localUri = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
            }
            return info;
        } finally {
            cursor.close();
        }
    }
}
