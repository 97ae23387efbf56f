package com.belribex.pins;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;

public class MediaFileDirs {

    public static File getPosterDir(Context context, boolean needVideo) {
        File externalFilesDir = CompoundDirs.getRootDir(context);
        String absolutePath = externalFilesDir.getAbsolutePath();
        // needVideo selects "/poster_video" instead of "/poster", both under the root dir.
        String path = needVideo ? StringHelper.concat(absolutePath, "/poster_video") : StringHelper.concat(absolutePath, "/poster");
        File file = new File(path);
        // The mkdirs result is ignored, so the returned directory may not exist.
        file.mkdirs();
        return file;
    }

    /**
     * Returns an absolute path and creates the directory if missing.
     */
    public static String getVideoDir(Context context) {
        File externalFilesDir = CompoundDirs.getRootDir(context);
        File file = new File(StringHelper.concat(externalFilesDir.getAbsolutePath(), "/video"));
        if (!file.exists()) {
            file.mkdirs();
        }
        return file.getAbsolutePath();
    }

    public static String getMusicDir(Context context) {
        File externalFilesDir = CompoundDirs.getRootDir(context);
        File file = new File(StringHelper.concat(externalFilesDir.getAbsolutePath(), "/music"));
        if (!file.exists()) {
            file.mkdirs();
        }
        return file.getAbsolutePath();
    }

    /**
     * Null or empty paths and missing files are ignored. Directories go through
     * AdTracker.deleteRecursively, plain files through File.delete.
     */
    public static void deleteFile(String paht) {
        if (!TextUtils.isEmpty(paht)) {
            File file = new File(paht);
            if (file.exists()) {
                if (file.isDirectory()) {
                    AdTracker.deleteRecursively(file.getAbsolutePath());
                } else {
                    file.delete();
                }
            }
        }
    }
}
