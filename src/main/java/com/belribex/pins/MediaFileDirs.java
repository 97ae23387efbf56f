/*
 * Builds the app's media directory paths under one root, which is the external files directory or
 * internal storage when that is missing, and creates each directory when it is asked for. Callers
 * get poster, video, music, output, temp, download and sticker folders. deleteFile removes either
 * a single file or a whole directory tree by path.
 */
package com.belribex.pins;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;

public class MediaFileDirs {

    public static File getPosterDir(Context context, boolean needVideo) {
        File externalFilesDir = MediaFileDirs.getRootDir(context);
        String absolutePath = externalFilesDir.getAbsolutePath();
        // needVideo chooses between two separate folders, poster_video and poster.
        String path = needVideo ? StringUtils.concat(absolutePath, "/poster_video") : StringUtils.concat(absolutePath, "/poster");
        File file = new File(path);
        file.mkdirs();
        return file;
    }

    public static String getVideoDir(Context context) {
        File externalFilesDir = MediaFileDirs.getRootDir(context);
        File file = new File(StringUtils.concat(externalFilesDir.getAbsolutePath(), "/video"));
        if (!file.exists()) {
            file.mkdirs();
        }
        return file.getAbsolutePath();
    }

    public static String getMusicDir(Context context) {
        File externalFilesDir = MediaFileDirs.getRootDir(context);
        File file = new File(StringUtils.concat(externalFilesDir.getAbsolutePath(), "/music"));
        if (!file.exists()) {
            file.mkdirs();
        }
        return file.getAbsolutePath();
    }

    public static void deleteFile(String paht) {
        // TextUtils.isEmpty is also true for null, so a null or empty path deletes nothing.
        if (!TextUtils.isEmpty(paht)) {
            File file = new File(paht);
            if (file.exists()) {
                if (file.isDirectory()) {
                    // Directories are handed over for recursive deletion because a plain
                    // File.delete fails on a non-empty folder.
                    AdTracker.deleteRecursively(file.getAbsolutePath());
                } else {
                    file.delete();
                }
            }
        }
    }

    /** The app's files directory on external storage, or the internal one when there is none. */
    public static File getRootDir(Context context) {
        File dir = context.getExternalFilesDir(null);
        return dir != null ? dir : context.getFilesDir();
    }

    /** Created if missing, like the directories above; the ones below are as well. */
    public static File getOutputDir(Context context) {
        return subDir(context, "/output");
    }

    public static File getTempDir(Context context) {
        return subDir(context, "/temp");
    }

    /** Downloads (apks, images) land here. */
    public static File getDir(Context context) {
        return subDir(context, "/download");
    }

    public static String getStickerDir(Context context) {
        return subDir(context, "/sticker").getAbsolutePath();
    }

    /** The composed video is kept in the video directory. */
    public static File getCompoundDir(Context context) {
        return new File(getVideoDir(context));
    }

    public static File subDir(Context context, String name) {
        // name must begin with a slash because it is appended directly to the root path; "/temp"
        // gives <root>/temp.
        File file = new File(StringUtils.concat(getRootDir(context).getAbsolutePath(), name));
        file.mkdirs();
        return file;
    }
}
