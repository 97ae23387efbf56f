/*
 * Routes a Uri to a load task by its scheme. File, content and android.resource URIs go to the
 * subclass hooks: file URIs under android_asset reach fetchPath as an asset-relative path, and the
 * rest reach fetchUri. Http and https URIs are wrapped as a GlideUrl and passed to the injected
 * loader. Any other scheme, or a web URI when no loader was given, yields null.
 */
package com.belribex.pins;

import com.bumptech.glide.load.model.GlideUrl;
import android.content.Context;
import android.net.Uri;

public abstract class BaseUriLoader<T> implements ModelLoader<Uri, T> {
    public final Context context;
    public final ModelLoader<GlideUrl, T> uriLoader;

    public abstract LoadTask<T> fetchPath(Context context, String path);

    public abstract LoadTask<T> fetchUri(Context context, Uri uri);

    public BaseUriLoader(Context context, ModelLoader<GlideUrl, T> uriLoader) {
        this.context = context;
        this.uriLoader = uriLoader;
    }

    @Override
    public LoadTask<T> buildLoadData(Uri uri, int width, int height) {
        boolean isLocalUri = "file".equals(uri.getScheme()) || "content".equals(uri.getScheme()) || "android.resource".equals(uri.getScheme());
        String url;
        if (isLocalUri) {
            isLocalUri = "file".equals(uri.getScheme()) && !uri.getPathSegments().isEmpty() && "android_asset".equals(uri.getPathSegments().get(0));
            if (isLocalUri) {
                url = uri.toString();
                String USELESS_PREFIX = "file:///android_asset/";
                // Strip the asset prefix to get the path inside the assets folder
                url = url.substring(USELESS_PREFIX.length());
                return fetchPath(this.context, url);
            }
            return fetchUri(this.context, uri);
        } else if (this.uriLoader == null || (!"http".equals(uri.getScheme()) && !"https".equals(uri.getScheme()))) {
            return null;
        } else {
            return this.uriLoader.buildLoadData(new GlideUrl(uri.toString()), width, height);
        }
    }
}
