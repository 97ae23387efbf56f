/*
 * WebChromeClient tied to one BrowserFragment, kept in val$a and set only by the constructor. It
 * receives a page's JavaScript alerts, loading progress and title changes. File-chooser requests
 * arrive in four shapes: onShowFileChooser with a Uri[] callback, and three openFileChooser
 * overloads taking one callback plus zero, one or two strings. BrowserFragment's access$700 and
 * access$800 accept single and multi callbacks of these kinds.
 */
package com.belribex.commons.app;

import android.net.Uri;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.ali.fixHelper;

final class BrowserFragment$1 extends WebChromeClient {
    final BrowserFragment val$a;

    static {
        // Runs once when the class loads, before any instance exists, handing a fixed id array to
        // fixHelper.fixfunc.
        fixHelper.fixfunc(new int[]{2838, 2839, 2840, 2841, 2842, 2843, 2844});
    }

    BrowserFragment$1(BrowserFragment fragment) {
        val$a = fragment;
    }

    @Override  // android.webkit.WebChromeClient
    public final native boolean onJsAlert(WebView view, String url, String message, JsResult result);

    @Override  // android.webkit.WebChromeClient
    public final native void onProgressChanged(WebView view, int newProgress);

    @Override  // android.webkit.WebChromeClient
    public final native void onReceivedTitle(WebView view, String title);

    @Override  // android.webkit.WebChromeClient
    public final native boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> filePathCallback, FileChooserParams params);

    public final native void openFileChooser(ValueCallback<Uri> uploadFile);

    public final native void openFileChooser(ValueCallback uploadFile, String acceptType);

    @Override  // android.webkit.WebChromeClient
    public final native void openFileChooser(ValueCallback<Uri> uploadFile, String acceptType, String capture);
}
