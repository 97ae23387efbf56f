package com.belribex.pins;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;

/**
 * The app's static helpers: callers also name this class AppUtils, CommonUtils and DisplayUtils.
 */
public class AdTracker {

    // ---- general helpers ----
    // (qualified names instead of imports keep this section apart from the others)

    /** Rounds to the nearest pixel: 4.8 dp at density 2.75 is 13.2, giving 13. */
    public static int dpToPx(android.content.Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int spToPx(android.content.Context context, float sp) {
        return (int) (sp * context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }

    public static ViewStyle createRequest() {
        return new ViewStyle();
    }

    public static ViewStyle createSelectorBuilder() {
        return new ViewStyle();
    }

    public static ViewStyle paramGradientDrawable() {
        return new ViewStyle();
    }

    public static void setBackgroundCompat(android.view.View view,
            android.graphics.drawable.Drawable drawable) {
        if (android.os.Build.VERSION.SDK_INT >= 16) {
            view.setBackground(drawable);
        } else {
            view.setBackgroundDrawable(drawable);
        }
    }

    /** Finds a child once per item view and keeps it in a SparseArray held as the view's tag. */
    @SuppressWarnings("unchecked")
    public static android.view.View findViewCached(android.view.View view, int id) {
        android.util.SparseArray<android.view.View> views =
                (android.util.SparseArray<android.view.View>) view.getTag();
        if (views == null) {
            views = new android.util.SparseArray<>();
            view.setTag(views);
        }
        android.view.View child = views.get(id);
        if (child == null) {
            child = view.findViewById(id);
            views.put(id, child);
        }
        return child;
    }

    /** Each ARGB channel runs linearly from {@code from} (fraction 0) to {@code to} (fraction 1). */
    public static int blendColor(float fraction, int from, int to) {
        int color = 0;
        for (int shift = 0; shift < 32; shift += 8) {
            int a = (from >>> shift) & 0xff;
            int b = (to >>> shift) & 0xff;
            color |= ((int) (a + (b - a) * fraction + 0.5f) & 0xff) << shift;
        }
        return color;
    }

    /**
     * Decodes the file upright by its EXIF orientation. A bounds-only decode reports the upright
     * size, so 90 and 270 degrees swap outWidth and outHeight.
     */
    public static android.graphics.Bitmap decodeBitmapWithRotation(String path,
            android.graphics.BitmapFactory.Options options) {
        android.graphics.Bitmap bitmap = android.graphics.BitmapFactory.decodeFile(path, options);
        int degrees = 0;
        try {
            switch (new android.media.ExifInterface(path).getAttributeInt("Orientation", 1)) {
                case 6: // ORIENTATION_ROTATE_90
                    degrees = 90;
                    break;
                case 3: // ORIENTATION_ROTATE_180
                    degrees = 180;
                    break;
                case 8: // ORIENTATION_ROTATE_270
                    degrees = 270;
                    break;
            }
        } catch (java.io.IOException ignored) {
        }
        if (degrees % 180 != 0) {
            int width = options.outWidth;
            options.outWidth = options.outHeight;
            options.outHeight = width;
        }
        if (bitmap == null || degrees == 0) {
            return bitmap;
        }
        android.graphics.Matrix matrix = new android.graphics.Matrix();
        matrix.postRotate(degrees);
        android.graphics.Bitmap rotated = android.graphics.Bitmap.createBitmap(bitmap, 0, 0,
                bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        if (rotated != bitmap) {
            bitmap.recycle();
        }
        return rotated;
    }

    /**
     * A usable file is a non-empty regular file whose name ends with one of the suffixes (any case;
     * null allows all). With checkImage it must also decode as an image.
     */
    public static boolean checkFileValid(android.content.Context context, String path,
            boolean checkImage, String[] suffixes) {
        if (isEmpty(path) || !new java.io.File(path).isFile() || new java.io.File(path).length() == 0) {
            return false;
        }
        if (suffixes != null) {
            boolean matched = false;
            for (String suffix : suffixes) {
                matched |= path.toLowerCase(java.util.Locale.US).endsWith(suffix.toLowerCase(java.util.Locale.US));
            }
            if (!matched) {
                return false;
            }
        }
        if (checkImage) {
            android.graphics.BitmapFactory.Options options = new android.graphics.BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            android.graphics.BitmapFactory.decodeFile(path, options);
            return options.outWidth > 0 && options.outHeight > 0;
        }
        return true;
    }

    public static boolean checkPhotoFile(android.content.Context context, String path, boolean checkImage) {
        return checkFileValid(context, path, checkImage, null);
    }

    public static boolean isStorageReady() {
        return android.os.Environment.MEDIA_MOUNTED.equals(android.os.Environment.getExternalStorageState());
    }

    public static boolean isExternalStorageAvailable() {
        return isStorageReady();
    }

    public static void deleteFileRecursive(java.io.File file) {
        java.io.File[] children = file.listFiles();
        if (children != null) {
            for (java.io.File child : children) {
                deleteFileRecursive(child);
            }
        }
        file.delete();
    }

    public static void deleteRecursively(String path) {
        deleteFileRecursive(new java.io.File(path));
    }

    /** From Android 7 a content URI of the manifest's FileProvider, before that a file URI. */
    public static android.net.Uri getFileUri(android.content.Context context, java.io.File file) {
        if (android.os.Build.VERSION.SDK_INT >= 24) {
            return android.support.v4.content.FileProvider.getUriForFile(context,
                    context.getPackageName() + ".fileprovider", file);
        }
        return android.net.Uri.fromFile(file);
    }

    /** The "_data" column (a file path) of the first row, or null. */
    public static String getDataColumn(android.content.Context context, android.net.Uri uri,
            String selection, String[] selectionArgs) {
        android.database.Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[]{"_data"}, selection,
                    selectionArgs, null);
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndexOrThrow("_data"));
            }
        } catch (RuntimeException ignored) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /** The asset's text as UTF-8, or null if it can't be read. */
    public static String readAsset(android.content.Context context, String path) {
        try {
            return readText(context.getAssets().open(path));
        } catch (java.io.IOException e) {
            return null;
        }
    }

    static String readText(java.io.InputStream in) throws java.io.IOException {
        try {
            return new String(FileNames.readBytes(in), "UTF-8");
        } finally {
            in.close();
        }
    }

    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    /** Null, empty or only whitespace. */
    public static boolean isBlank(CharSequence text) {
        for (int i = 0; text != null && i < text.length(); i++) {
            if (!Character.isWhitespace(text.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    public static boolean isNotBlank(CharSequence text) {
        return !isBlank(text);
    }

    /** Writes every entry into the named preference file (MODE_PRIVATE). */
    public static void writeToPrefs(android.content.Context context, String prefsName,
            java.util.Map<String, String> values) {
        android.content.SharedPreferences.Editor editor =
                context.getSharedPreferences(prefsName, android.content.Context.MODE_PRIVATE).edit();
        for (java.util.Map.Entry<String, String> entry : values.entrySet()) {
            editor.putString(entry.getKey(), entry.getValue());
        }
        editor.commit();
    }

    public static void writePrefs(android.content.Context context, String prefsName,
            java.util.Map<String, String> values) {
        writeToPrefs(context, prefsName, values);
    }

    /** A config kept under a name: the system property, else the file .SystemConfig/name on external storage. */
    public static String readConfig(String name) {
        String value = System.getProperty(name);
        if (isNotBlank(value) || !isStorageReady()) {
            return value;
        }
        java.io.File file = new java.io.File(android.os.Environment.getExternalStorageDirectory(),
                ".SystemConfig" + java.io.File.separator + name);
        try {
            return file.isFile() ? readText(new java.io.FileInputStream(file)) : null;
        } catch (java.io.IOException e) {
            return null;
        }
    }

    // ---- network, session and pro-state helpers ----
    // (names outside java.lang written in full, so that the sections share no import lines)

    public static okhttp3.OkHttpClient trackerClient;

    /** The parameters every backend request carries besides those that the caller and ApiClient set. */
    public static void fillCommonParams(android.content.Context context, java.util.Map<String, String> params) {
        params.put("appversion", getVersionName(context));
        params.put("pkg", context.getPackageName());
        params.put("lang", java.util.Locale.getDefault().getLanguage());
    }

    /** Unix time in seconds, as the backend's "ts". */
    public static String getTimestampSeconds() {
        return String.valueOf(System.currentTimeMillis() / 1000);
    }

    /** "k1=v1&k2=v2" with URL-encoded values, in the map's order. */
    public static String buildQueryString(java.util.Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        for (java.util.Map.Entry<String, String> entry : params.entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            try {
                sb.append(entry.getKey()).append('=').append(java.net.URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
            } catch (java.io.UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
        }
        return sb.toString();
    }

    /** The bound sign-in account (platform id, its user id and name) and the payment_done flag. */
    public static android.content.SharedPreferences getValidatorPrefs(android.content.Context context) {
        return context.getSharedPreferences("validator", android.content.Context.MODE_PRIVATE);
    }

    public static String getPid(android.content.Context context) {
        return getValidatorPrefs(context).getString("pid", "");
    }

    public static String getPuid(android.content.Context context) {
        return getValidatorPrefs(context).getString("puid", "");
    }

    public static String getPname(android.content.Context context) {
        return getValidatorPrefs(context).getString("pname", "");
    }

    /** The bound account's user id when it belongs to platform n, else "". */
    public static String getUid(android.content.Context context, int n) {
        return String.valueOf(n).equals(getPid(context)) ? getPuid(context) : "";
    }

    public static void setPaymentDone(android.content.Context context) {
        getValidatorPrefs(context).edit().putBoolean("payment_done", true).apply();
    }

    /** Reports an ad event (shown, clicked, ...) to the tracker, in the background. */
    public static void postEvent(int posType, String eventId, String id, String device) {
        if (trackerClient == null) {
            trackerClient = new okhttp3.OkHttpClient();
        }
        okhttp3.HttpUrl url = okhttp3.HttpUrl.parse(AppKeys.baseUrl + "api/c.php").newBuilder()
                .addQueryParameter("posType", String.valueOf(posType))
                .addQueryParameter("eventId", eventId)
                .addQueryParameter("id", id)
                .addQueryParameter("device", device)
                .addQueryParameter("appId", AppKeys.appId)
                .build();
        trackerClient.newCall(new okhttp3.Request.Builder().url(url).build()).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(okhttp3.Call call, java.io.IOException e) {
            }

            @Override
            public void onResponse(okhttp3.Call call, okhttp3.Response response) {
                response.close();
            }
        });
    }

    /** versionName from the manifest, "" when the package can't be read. */
    public static String getVersionName(android.content.Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (android.content.pm.PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /** Hex MD5 of the package's first signing certificate, "" when there is none. */
    public static String getPackageSignatureMd5(android.content.Context context, String packageName) {
        try {
            byte[] cert = context.getPackageManager().getPackageInfo(packageName,
                    android.content.pm.PackageManager.GET_SIGNATURES).signatures[0].toByteArray();
            return SignUtil.hex(java.security.MessageDigest.getInstance("MD5").digest(cert));
        } catch (Exception e) {
            return "";
        }
    }

    // ---- media helpers ----

    /**
     * Milliseconds that the given number of slideshow steps lasts, 10 s each; one step is also the
     * shortest video project.
     */
    public static int computeStepOffset(int steps) {
        return steps * 10000;
    }

    // ---- GL and filter helpers ----

    /**
     * Compiles and links the two sources. Returns 0 when linking fails; the info log is written to
     * the log first.
     */
    public static int createGlProgram(String vertexSource, String fragmentSource) {
        int vertexShader = GlUtils.compileShader(GLES20.GL_VERTEX_SHADER, vertexSource);
        int fragmentShader = GlUtils.compileShader(GLES20.GL_FRAGMENT_SHADER, fragmentSource);
        int program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, vertexShader);
        GLES20.glAttachShader(program, fragmentShader);
        GLES20.glLinkProgram(program);
        // The program keeps the shaders it links; these only drop the names.
        GLES20.glDeleteShader(vertexShader);
        GLES20.glDeleteShader(fragmentShader);
        int[] linked = new int[1];
        GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, linked, 0);
        if (linked[0] == 0) {
            Log.e("AdTracker", "createGlProgram: " + GLES20.glGetProgramInfoLog(program));
            GLES20.glDeleteProgram(program);
            return 0;
        }
        return program;
    }

    /**
     * Reads RGBA bytes of the bound framebuffer into buffer, from its current position; a null
     * buffer reads nothing.
     */
    public static void readPixelsFromFrame(int x, int y, int width, int height, ByteBuffer buffer) {
        if (buffer == null) {
            return;
        }
        GLES20.glReadPixels(x, y, width, height, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, buffer);
    }

    /**
     * One result per bitmap, in the same order, so callers can index it alongside their views.
     */
    public static List<Bitmap> processBitmapList(Context context, ColorFilter filter, List<Bitmap> bitmaps, String filterNames) {
        List<Bitmap> result = new ArrayList<>();
        for (Bitmap bitmap : bitmaps) {
            result.add(processBitmap(context, filter, bitmap, filterNames));
        }
        return result;
    }

    /**
     * Renders the bitmap through a FilterEngine built for filterNames and returns the read-back
     * picture. Without EGL (or for a null bitmap) the input comes back unchanged, as it does when
     * the render wait is interrupted before a frame was read.
     */
    public static Bitmap processBitmap(Context context, ColorFilter filter, Bitmap bitmap, String filterNames) {
        if (bitmap == null || !isEglAvailable()) {
            return bitmap;
        }
        FilterEngine engine = new FilterEngine(context, bitmap, filterNames);
        engine.resume();
        try {
            Bitmap result = engine.renderBitmap(filter, null);
            return result != null ? result : bitmap;
        } finally {
            // One engine per bitmap: its render thread and context end with it.
            engine.surface.renderThread.requestExit();
        }
    }

    /**
     * False where the process has no native EGL (a JVM host) or the default display can't be
     * initialised.
     */
    private static boolean isEglAvailable() {
        try {
            EGL10 egl = (EGL10) EGLContext.getEGL();
            EGLDisplay display = egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
            return display != EGL10.EGL_NO_DISPLAY && egl.eglInitialize(display, new int[2]);
        } catch (LinkageError e) {
            return false;
        }
    }

    public static ShaderBuilder createShaderBuilder() {
        return new ShaderBuilder();
    }

    /**
     * Filter assets (the .wf files under filters/files) are encrypted and their key is not part of
     * this code, so nothing is decoded: the stream is closed and the read fails, which every
     * caller catches.
     */
    public static byte[] decryptStream(InputStream in) throws IOException {
        in.close();
        throw new IOException("filter asset key is not available");
    }

    // ---- screen helpers ----
    // (names outside java.lang written in full, as in the network section)

    /** Whether the user has pro: the server's isPay, kept by UserSession. */
    public static boolean isFlagEnabled() {
        return UserSession.getInstance().isPaid;
    }

    /** True in the pintu build of the app (the code is shared with sister apps). */
    public static boolean isPintuPackage() {
        return "com.belribex.pintu".equals(AppHelper.context.getPackageName());
    }

    /**
     * One part of a downloaded poster package (.wf, a zip) for its layout of layoutNum photos:
     * what 1 its settings (data.json), 2 its thumbnail (thumb.png); null data when it has none.
     */
    public static DataResponse fetchData(String path, int what, int layoutNum) throws java.io.IOException {
        java.util.zip.ZipFile zip = new java.util.zip.ZipFile(path);
        try {
            java.util.zip.ZipEntry entry = zip.getEntry(what == 1 ? "data.json" : "thumb.png");
            if (entry == null) {
                return new DataResponse(what, null);
            }
            return new DataResponse(what, FileNames.readBytes(zip.getInputStream(entry)));
        } finally {
            zip.close();
        }
    }

    /** Asks the backend for the user's info; the answer updates the session and calls back. */
    public static void fetchUserInfo(ConfigCallback callback) {
        java.util.Map<String, String> query = new java.util.HashMap<>();
        query.put("wdid", PinsApplication.deviceInfo.userDeviceId);
        ApiClient.signatureOf("getUserInfo", query, new JsonResponseHandler(callback));
    }

    /** The hint after a failed download or a purchase that did not go through. */
    public static void showPaymentHint(android.app.Activity activity) {
        if (activity instanceof ResultCallback3) {
            ((ResultCallback3) activity).onResult2(activity.getString(com.belribex.pintu.R.string.dc));
        }
    }

    /** The layout templates for n photos: asset layout_<n>.json (scene "layout_<n>"). */
    public static String readLayoutAsset(Context context, String scene) {
        return readAsset(context, scene + ".json");
    }

    /** The bytes of a background pattern image (an asset path), or null if it can't be read. */
    public static byte[] readPatternImage(Context context, String path) {
        try {
            InputStream in = context.getAssets().open(path);
            try {
                return FileNames.readBytes(in);
            } finally {
                in.close();
            }
        } catch (IOException e) {
            return null;
        }
    }

    /** Scans the photo albums through the activity's loader; the callback gets "All" first. */
    public static void loadAlbums(android.support.v4.app.FragmentActivity activity, AlbumLoadCallback callback) {
        activity.getSupportLoaderManager().restartLoader(0, null, new ImageFolderLoaderCallbacks(activity, callback));
    }

    /**
     * The watermark of a style as layers for WatermarkLayout: text, the picked image, the date,
     * the stored place (8) or the stored place and temperature (9). Style 0 has no layers.
     */
    public static List<PosterElement> buildTextLayers(Context context, int mode, String text, String imagePath, int bgColor) {
        List<PosterElement> layers = new ArrayList<>();
        if (mode <= 0) {
            return layers;
        }
        String date = new java.text.SimpleDateFormat("yyyy.MM.dd", java.util.Locale.getDefault()).format(new java.util.Date());
        String caption = isEmpty(text) ? date : text;
        // The place and temperature the location and weather requests stored (AppRatingPrefs'
        // default preferences).
        android.content.SharedPreferences prefs = android.preference.PreferenceManager.getDefaultSharedPreferences(context);
        String place = prefs.getString("location", null);
        if (place == null || place.contains("UNKNOWN")) {
            place = "";
        }
        int bottomLeft = android.view.Gravity.BOTTOM | android.view.Gravity.START;
        int bottomRight = android.view.Gravity.BOTTOM | android.view.Gravity.END;
        int bottomCenter = android.view.Gravity.BOTTOM | android.view.Gravity.CENTER_HORIZONTAL;
        switch (mode) {
            case 1:
            case 2:
            case 3:
                layers.add(textLayer(caption, mode == 1 ? 16 : 13, 0, bottomLeft, 10 + (mode - 1) * 6));
                break;
            case 4:
            case 5: {
                PosterElement image = new PosterElement();
                image.type = 1;
                image.imgPath = imagePath;
                image.imgResId = mode == 4 ? com.belribex.pintu.R.drawable.ik : com.belribex.pintu.R.drawable.im;
                image.imgWidth = 40;
                image.circle = mode == 4;
                image.leftMargin = 10;
                image.bottomMargin = 30;
                image.layoutGravity = bottomRight;
                layers.add(image);
                layers.add(textLayer(caption, 13, 0, bottomRight, 10));
                break;
            }
            case 6:
                layers.add(textLayer(caption, 14, bgColor, bottomCenter, 0));
                break;
            case 8:
                layers.add(textLayer(place.length() > 0 ? place : caption, 14, 0, bottomLeft, 10));
                break;
            case 9: {
                String temperature = prefs.getString("temperature", null);
                String weather = isEmpty(temperature) ? place : temperature + "° " + place;
                layers.add(textLayer(weather.trim().length() > 0 ? weather.trim() : caption, 14, 0, bottomLeft, 10));
                break;
            }
            default:
                layers.add(textLayer(caption, 12 + mode % 3 * 2, 0, mode % 2 == 0 ? bottomRight : bottomLeft, 10));
                layers.add(textLayer(date, 10, 0, mode % 2 == 0 ? bottomRight : bottomLeft, 28 + mode % 3 * 2));
                break;
        }
        return layers;
    }

    static PosterElement textLayer(String text, float textSize, int bgColor, int gravity, float bottomMargin) {
        PosterElement layer = new PosterElement();
        layer.type = 0;
        layer.text = text;
        layer.textSize = textSize;
        layer.textColor = android.graphics.Color.WHITE;
        layer.textBgColor = bgColor;
        layer.textGravity = android.view.Gravity.CENTER_VERTICAL;
        layer.maxLines = 2;
        layer.txtMaxWidth = 240;
        layer.txtWidth = android.view.ViewGroup.LayoutParams.WRAP_CONTENT;
        layer.txtHeight = android.view.ViewGroup.LayoutParams.WRAP_CONTENT;
        layer.leftPadding = bgColor != 0 ? 8 : 0;
        layer.rightPadding = layer.leftPadding;
        layer.leftMargin = 10;
        layer.rightMargin = 10;
        layer.bottomMargin = bottomMargin;
        layer.layoutGravity = gravity;
        return layer;
    }

    /**
     * The pictures and videos of the device, newest first, read off the main thread and handed to
     * the callback on it as folders, "All" first; with no media store there are no folders. A
     * row's media_type tells a video (3) from a picture (1).
     */
    public static void queryVideos(final Context context, final AlbumLoadCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<MediaAlbum> albums = new ArrayList<>();
                android.database.Cursor cursor = null;
                try {
                    cursor = context.getContentResolver().query(android.provider.MediaStore.Files.getContentUri("external"),
                            new String[]{"_id", "bucket_id", "bucket_display_name", "_data", "duration", "date_added", "media_type"},
                            "media_type=? or media_type=?", new String[]{"1", "3"}, "date_added DESC");
                    if (cursor != null) {
                        MediaAlbum all = new MediaAlbum();
                        all.setId("ALL");
                        all.setName("All");
                        albums.add(all);
                        while (cursor.moveToNext()) {
                            MediaItem item = new MediaItem(cursor.getInt(0), cursor.getString(3), cursor.getLong(5),
                                    cursor.getInt(6) == 3, cursor.getLong(4));
                            MediaAlbum album = new MediaAlbum();
                            album.setId(cursor.getString(1));
                            album.setName(cursor.getString(2));
                            int index = albums.indexOf(album);
                            if (index < 0) {
                                album.setCoverPath(item.getPath());
                                albums.add(album);
                            } else {
                                album = albums.get(index);
                            }
                            album.getMediaList().add(item);
                            all.getMediaList().add(item);
                        }
                        if (all.getListSize() > 0) {
                            all.setCoverPath(all.getMediaList().get(0).getPath());
                        }
                    }
                } catch (RuntimeException e) {
                    Log.w("AdTracker", "media query failed", e);
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
                new android.os.Handler(android.os.Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onAlbumsLoaded(albums);
                    }
                });
            }
        }).start();
    }
}
