// Stand-in for the umeng share SDK's image (not served): a file, a URL or a resource.
package com.umeng.socialize.media;

import android.content.Context;

import java.io.File;

public class UMImage {
    public enum CompressStyle {
        SCALE,
        QUALITY
    }

    public final Context context;
    public File file;
    public String url;
    public int resId;
    public CompressStyle compressStyle = CompressStyle.SCALE;
    public UMImage thumb;

    public UMImage(Context context, File file) {
        this.context = context;
        this.file = file;
    }

    /** A local path or a URL. */
    public UMImage(Context context, String pathOrUrl) {
        this.context = context;
        if (pathOrUrl != null && new File(pathOrUrl).isFile()) {
            this.file = new File(pathOrUrl);
        } else {
            this.url = pathOrUrl;
        }
    }

    public UMImage(Context context, int resId) {
        this.context = context;
        this.resId = resId;
    }

    public void setThumb(UMImage thumb) {
        this.thumb = thumb;
    }
}
