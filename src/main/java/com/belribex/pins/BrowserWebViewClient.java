/*
 * chromeCallback is read at each event, so a callback set or cleared later takes effect at once.
 */
package com.belribex.pins;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Routes WebView page events to the owning BrowserFragment's chromeCallback; without one the
 * WebView loads every link itself.
 */
public class BrowserWebViewClient extends WebViewClient {
    public final BrowserFragment owner;

    public BrowserWebViewClient(BrowserFragment owner) {
        this.owner = owner;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // False lets the WebView load the URL itself; only a callback returning true stops it.
        return owner.chromeCallback != null && owner.chromeCallback.shouldOverrideUrl(view, url);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        // The base handling runs before the callback.
        super.onPageStarted(view, url, favicon);
        if (owner.chromeCallback != null) {
            owner.chromeCallback.onPageStarted(view, url, favicon);
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if (owner.chromeCallback != null) {
            owner.chromeCallback.onPageFinished(view, url);
        }
    }
}
