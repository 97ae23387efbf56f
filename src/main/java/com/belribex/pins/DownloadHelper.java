/*
 * Wraps a CompatSystemDownloader created from the given context. isDownloadComplete enqueues the
 * download and immediately queries its status.
 */
package com.belribex.pins;

import android.app.DownloadManager;
import android.content.Context;

import com.belribex.pins.util.CompatSystemDownloader;

public class DownloadHelper {
    
    public CompatSystemDownloader downloader;
    
    public DownloadHelper(Context context) {
        downloader = new CompatSystemDownloader(context);
    }
    
    // 判断本地是否已经下载。
    public boolean isDownloadComplete(String url, String fileName, String filePath, String channelId) {
        
        // 设置下载信息。
        long downloadId = downloader.enqueue(url, fileName, filePath, null, channelId, true, true);
        // 查询下载信息。
        DownloadInfo local = downloader.query(downloadId);
        // A null result, or any status other than successful (pending, running, paused or failed),
        // returns false. So a download still in progress right after enqueue reports false.
        return (local != null && local.status == DownloadManager.STATUS_SUCCESSFUL);
    }
}
