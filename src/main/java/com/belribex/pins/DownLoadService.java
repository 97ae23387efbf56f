/*
 * Downloads APK and image files in the background, then installs the APK or adds the image to the
 * gallery. startDownload filters the URL by suffix, builds a file name and sends an action intent
 * to this IntentService. onHandleIntent unpacks the extras and calls downloadFile. downloadFile
 * skips URLs listed in the shared static downloadingUrls map and reuses an existing file whose MD5
 * matches; otherwise it starts an ErrorInfo request whose callback shows progress in a
 * notification. The URL is added to the map before the request runs and removed on success or
 * failure, so a URL still in progress is not started again.
 */
package com.belribex.pins;

import android.annotation.TargetApi;
import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.belribex.pintu.R;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

@TargetApi(Build.VERSION_CODES.FROYO)
public class DownLoadService extends IntentService {
    /**
     * Both are created in the first onStart for an APK URL and then kept. After that, onProgress
     * also updates the notification for later image downloads, because it only checks that the
     * builder exists.
     */
    public NotificationManager notificationManager;
    public NotificationCompat.Builder notificationBuilder;
    /**
     * Static, so startDownload and every service instance share it. Key and value are both the
     * URL, so it works as a set of in-progress downloads. It is created only in startDownload, so
     * downloadFile expects startDownload to have run first in the process.
     */
    public static Map<String, String> downloadingUrls;

    /**
     * The builder and the Android O channel both use this id, and on O and later a notification
     * only shows on a channel that exists.
     */
    public String channelId = "downLoad";
    public String channelName = "下载";

    public DownLoadService() {
        super(DownLoadService.class.getSimpleName());
    }

    public static void startDownload(Context context, String downloadUrl, String downloadMd5, boolean isUpdate, int isStatAd, int adType, String adId) {
        // Passing null for directory and file name makes downloadFile use the media directory and
        // the name derived below.
        startDownload(context, downloadUrl, downloadMd5, isUpdate, isStatAd, adType, adId, null, null);
    }

    public static void startDownload(Context context, String downloadUrl, String downloadMd5, boolean isUpdate, int isStatAd, int adType, String adId, String downloadDir, String fileName) {
        String logMessage = "DownLoadService: " + downloadUrl + ", " + downloadMd5 + ", " + isUpdate + ", " + downloadDir + ", " + fileName;

        // 初始化
        if (downloadingUrls == null) {
            downloadingUrls = new HashMap<>();
        }

        // 后缀校验
        Uri downloadUri = Uri.parse(downloadUrl);
        String downloadPath = downloadUri.getPath();
        if (downloadPath == null) {
            downloadPath = downloadUrl;
        }
        // ".apk" is matched case-sensitively, but the image suffixes are compared in lower case.
        // So "A.PNG" passes, while "A.APK" is rejected and logged.
        if (!(downloadPath.endsWith(".apk") ||
                downloadPath.toLowerCase().endsWith(".jpg") ||
                downloadPath.toLowerCase().endsWith(".png") ||
                downloadPath.toLowerCase().endsWith(".gif") ||
                downloadPath.toLowerCase().endsWith(".webp") ||
                downloadPath.toLowerCase().endsWith(".jpeg"))) {
            DebugLog.log("startDownloadService reject: ", downloadUrl);
            return;
        }

        // 构造文件名
        if (TextUtils.isEmpty(fileName)) {
            if (TextUtils.isEmpty(downloadMd5)) {
                // With no MD5, the name is the last path segment, e.g. "a.apk" from "/x/a.apk".
                fileName = downloadPath.substring(downloadPath.lastIndexOf("/") + 1);
            } else {
                // With an MD5, the name joins the MD5 with the suffix from the last dot (e.g.
                // ".apk"). A later request carrying the same MD5 then maps to the same file, which
                // the cache check can find.
                String suffix = downloadPath.substring(downloadPath.lastIndexOf("."));
                fileName = DebugLog.joinName(downloadMd5, suffix);
            }
        }

        // 开始下载
        Intent intent = new Intent(context, DownLoadService.class);
        // onHandleIntent ignores any intent whose action differs from this string.
        intent.setAction("intentservice.action.download");
        intent.putExtra("downloadUrl", downloadUrl);
        intent.putExtra("downloadMd5", downloadMd5);
        intent.putExtra("fileName", fileName);
        intent.putExtra("downloadDir", downloadDir);
        intent.putExtra("is_update_apk", isUpdate);
        intent.putExtra("isStatAd", isStatAd);
        intent.putExtra("adType", adType);
        intent.putExtra("adId", adId);
        // startService returns at once; the download runs later on the IntentService worker
        // thread, one intent at a time.
        context.startService(intent);
    }

    @Override
    public void onHandleIntent(Intent intent) {
        if (intent != null) {
            final String action = intent.getAction();
            if ("intentservice.action.download".equals(action)) {
                String url = intent.getStringExtra("downloadUrl");
                String md5 = intent.getStringExtra("downloadMd5");
                String fileName = intent.getStringExtra("fileName");
                String downloadDir = intent.getStringExtra("downloadDir");
                boolean isUpdate = intent.getBooleanExtra("is_update_apk", false);
                int isStatAd = intent.getIntExtra("isStatAd", 0);
                String adId = "";
                int adType = intent.getIntExtra("adType", 0);
                adId = intent.getStringExtra("adId");
                // A missing adId becomes "", so the stat event never receives null.
                adId = adId == null ? "" : adId;
                downloadFile(this, url, md5, downloadDir, fileName, isUpdate, isStatAd, adType, adId);
            }
        }
    }

    /**
     * Synchronized on this service instance. The containsKey check and the put further down
     * therefore happen without another downloadFile call on the same instance in between.
     */
    public final synchronized void downloadFile(Context context, String url, String md5, String downloadDir, String fileName, boolean isUpdateApk, int isStatAd, int adType, String adId) {
        String logMessage = "downloadFile: " + url + ", " + md5 + ", " + fileName;

        // 多线程避免重复下载
        if (downloadingUrls.containsKey(url)) {
            return;
        }

        // 下载目录构造
        if (TextUtils.isEmpty(downloadDir)) {
            // With no directory given, the media directory is used; appending "" turns the result
            // of MediaFileDirs.getDir into a string.
            downloadDir = MediaFileDirs.getDir(this) + "";
        }
        File file = new File(downloadDir, fileName);

        // 自动检测缓存
        if (file.exists() && !TextUtils.isEmpty(md5)) {
            // apk
            if (isApkUrl(url)) {
                // 更新时自动删除apk，保证md5
                boolean updateAndDelete = isUpdateApk;
                // A matching APK is installed directly, and no request, notification or stat event
                // follows. When an update APK does not match, it is deleted before the new
                // download; for other APKs the file is left in place.
                if (DigestUtil.fileMd5(file).equals(md5)) {
                    installApk(context, file);
                    String msg = "downloadFile already exists: " + file.getAbsolutePath();
                    return;
                }
                if (updateAndDelete) {
                    AdTracker.deleteFileRecursive(file);
                }
            } else {
                // For an image whose MD5 matches, a centred long toast is shown from a custom
                // layout and nothing is downloaded.
                if (DigestUtil.fileMd5(file).equals(md5)) {
                    String content = getString(R.string.f_);
                    Context toastCtx = context.getApplicationContext();
                    View v = LayoutInflater.from(toastCtx).inflate(R.layout.ck, null);
                    TextView tv = (TextView) v.findViewById(R.id.lj);
                    tv.setText(content);
                    Toast toast = new Toast(toastCtx);
                    toast.setDuration(Toast.LENGTH_LONG);
                    toast.setView(v);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                    String msg = "downloadFile already exists: " + file.getAbsolutePath();
                    return;
                }
            }
        }

        // 回调
        final String downPath = downloadDir;
        // The URL is marked before execute, so a repeat request arriving while this one runs
        // returns at the containsKey check.
        downloadingUrls.put(url, url);
        ErrorInfo<File, ErrorInfo> request = new ErrorInfo<File, ErrorInfo>(context, url);
        request.execute(new DownloadCallback(downPath, fileName) {
            // Set only in onStart, so onSuccess and onFailure cancel the notification only when
            // onStart ran first.
            public String fileUrl;

            @Override
            public void onSuccess(ApiResponse2<File> data) {
                downloadingUrls.remove(url);
                if (notificationManager != null && fileUrl != null) {
                    // 取消正在下载的Notification
                    notificationManager.cancel(fileUrl.hashCode());
                }
                File file = data.body;
                DebugLog.builder("downloadFile complete: ").append(file.getAbsolutePath()).toString();
                if (isApkFile(file)) {
                    // An APK whose MD5 does not match is deleted and never installed. It also
                    // skips the stat event, but its URL has already been removed from the map, so
                    // it can be downloaded again.
                    if (!TextUtils.isEmpty(md5) && !DigestUtil.fileMd5(file).equals(md5)) {
                        AdTracker.deleteFileRecursive(file);
                        return;
                    }
                    installApk(context, file);
                } else {
                    ImageSaver.insertToGallery(context, file);
                    ToastHelper.makeText(context, getString(R.string.f_), Toast.LENGTH_LONG).show();
                }
                // The ad event is posted only when isStatAd is 1, after an install or gallery
                // insert.
                if (isStatAd == 1) {
                    AdTracker.postEvent(adType, "10005", adId, PinsApplication.deviceInfo.userId);
                }
            }

            @Override
            public void onFailure(ApiResponse2<File> data) {
                super.onFailure(data);
                // 取消下载队列和通知
                downloadingUrls.remove(url);
                if (notificationManager != null && fileUrl != null) {
                    notificationManager.cancel(fileUrl.hashCode());
                }
            }

            @Override
            public void onStart(ErrorInfo<File, ? extends ErrorInfo> info) {
                ToastHelper.makeText(context, getString(R.string.bj), Toast.LENGTH_LONG).show();
                fileUrl = url;
                // notificationManager is non-null after the first APK download, so the builder and
                // channel are set up once per service instance.
                if (notificationManager == null && isApkUrl(fileUrl)) {
                    notificationBuilder = new NotificationCompat.Builder(context, channelId);
                    notificationBuilder.setSmallIcon(R.drawable.d2);
                    notificationBuilder.setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.d2));
                    CharSequence contentTitle = getString(R.string.bj);
                    // Caps the title at 5120 characters before it is put in the notification.
                    if (contentTitle != null && contentTitle.length() > 5120) {
                        contentTitle = contentTitle.subSequence(0, 5120);
                    }
                    notificationBuilder.setContentTitle(contentTitle);
                    notificationBuilder.setAutoCancel(true);
                    notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                    // NotificationChannel exists only on API 26 (O) and later; earlier versions
                    // skip channel creation.
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                        NotificationChannel channel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_LOW);
                        notificationManager.createNotificationChannel(channel);
                    }
                    notificationManager.notify(url.hashCode(), notificationBuilder.build());
                }
            }

            @Override
            public void onProgress(ProgressInfo progress) {
                super.onProgress(progress);
                // Rounds the fraction done to a percent, e.g. 512 of 2048 bytes gives 25.
                int updateProgress = (int) Math.round(1.0 * progress.currentSize / progress.totalSize * 100);
                if (notificationBuilder != null) {
                    notificationBuilder.setContentText(String.valueOf(updateProgress) + "%");
                    notificationBuilder.setProgress(100, updateProgress, false);
                    if (fileUrl != null) {
                        // Reposting with the same id replaces the existing notification rather
                        // than adding a new one.
                        notificationManager.notify(fileUrl.hashCode(), notificationBuilder.build());
                    }
                }
            }
        });
    }

    public final boolean isApkFile(File file) {
        final String fileName = file.getName();
        // Case-sensitive, so "X.APK" counts as an image and goes to the gallery.
        return fileName.endsWith(".apk");
    }

    public final boolean isApkUrl(String url) {
        Uri androidUrl = Uri.parse(url);
        // Applies the same path rule as startDownload, so query strings do not hide the ".apk"
        // ending.
        String androidUrlPath = androidUrl.getPath();
        if (androidUrlPath == null) {
            androidUrlPath = url;
        }
        return androidUrlPath.endsWith(".apk");
    }

    public static void installApk(Context context, File file) {
        Intent installIntent = new Intent(Intent.ACTION_VIEW);
        installIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (android.os.Build.VERSION.SDK_INT >= 24) {
            Uri contentUri = AdTracker.getFileUri(context, file);
            installIntent.setDataAndType(contentUri, "application/vnd.android.package-archive");
            installIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            Uri androidUrl = Uri.parse(file.getAbsolutePath());
            if (androidUrl.getScheme() == null) {
                androidUrl = Uri.fromFile(new File(file.getAbsolutePath()));
            }
            installIntent.setDataAndType(androidUrl, "application/vnd.android.package-archive");
        }
        try {
            context.startActivity(installIntent);
        } catch (ActivityNotFoundException e) {
            // 没有可安装apk的应用时忽略
        }
    }
}
