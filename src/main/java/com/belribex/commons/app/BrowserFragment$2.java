/*
 * WebViewClient tied to one BrowserFragment through val$a. It receives page-load events: the start
 * and finish of each page, every resource fetch and SSL certificate errors. It also gets the
 * per-URL loading decision, where by WebView's contract a true result from
 * shouldOverrideUrlLoading stops WebView from loading that URL itself.
 */
package com.belribex.commons.app;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ali.fixHelper;

final class BrowserFragment$2 extends WebViewClient {
    final BrowserFragment val$a;

    static {
        fixHelper.fixfunc(new int[]{2846, 2847, 2848, 2849, 2850});
    }

    BrowserFragment$2(BrowserFragment fragment) {
        val$a = fragment;
    }

    @Override  // android.webkit.WebViewClient
    public final native void onLoadResource(WebView view, String url);

    @Override  // android.webkit.WebViewClient
    public final native void onPageFinished(WebView view, String url);

    @Override  // android.webkit.WebViewClient
    public final native void onPageStarted(WebView view, String url, Bitmap favicon);

    @Override  // android.webkit.WebViewClient
    public final native void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error);

    @Override  // android.webkit.WebViewClient
    public final native boolean shouldOverrideUrlLoading(WebView view, String url);
}
