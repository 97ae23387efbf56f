/*
 * Routes a WebView's chrome events to a BrowserFragment. JavaScript alerts, confirms, prompts and
 * load progress go to the fragment's chromeCallback when it is set; otherwise the dialogs fall
 * back to WebChromeClient defaults and progress is dropped. Title changes and every file-chooser
 * request go to static BrowserFragment helpers, with this handler's fragment passed as their first
 * argument.
 */
package com.belribex.pins;

import android.net.Uri;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

public class WebChromeHandler extends WebChromeClient {
    public final BrowserFragment owner;

    public WebChromeHandler(BrowserFragment browserFragment) {
        this.owner = browserFragment;
    }

    /**
     * Returning true from the callback tells WebView the dialog is handled, and that callback must
     * then confirm or cancel jsResult itself.
     */
    public boolean onJsAlert(WebView webView, String url, String message, JsResult jsResult) {
        StringUtils.concatText("onJsAlert ", url);
        if (this.owner.chromeCallback != null) {
            return this.owner.chromeCallback.onJsAlert(webView, url, message, jsResult);
        }
        return super.onJsAlert(webView, url, message, jsResult);
    }

    public boolean onJsConfirm(WebView webView, String url, String message, JsResult jsResult) {
        StringUtils.concatText("onJsConfirm ", url);
        if (this.owner.chromeCallback != null) {
            return this.owner.chromeCallback.onJsConfirm(webView, url, message, jsResult);
        }
        return super.onJsConfirm(webView, url, message, jsResult);
    }

    public boolean onJsPrompt(WebView webView, String url, String message, String defaultValue, JsPromptResult result) {
        StringUtils.concatText("onJsPrompt ", url);
        if (this.owner.chromeCallback != null) {
            return this.owner.chromeCallback.onJsPrompt(webView, url, message, defaultValue, result);
        }
        return super.onJsPrompt(webView, url, message, defaultValue, result);
    }

    public void onProgressChanged(WebView webView, int newProgress) {
        StringUtils.concatNumber("onProgressChanged ", newProgress);
        // With no callback, progress is ignored; the base implementation does nothing.
        if (this.owner.chromeCallback != null) {
            this.owner.chromeCallback.onProgressChanged(webView, newProgress);
        }
    }

    public void onReceivedTitle(WebView webView, String title) {
        StringUtils.concatText("onReceivedTitle ", title);
        BrowserFragment.checkTitle(this.owner, webView, title);
    }

    /**
     * The three openFileChooser overloads are not public WebChromeClient overrides; all three
     * reach the same helper and ignore acceptType and capture.
     */
    public void openFileChooser(ValueCallback<Uri> valueCallback) {
        BrowserFragment.openFileChooser(this.owner, valueCallback);
    }

    public void openFileChooser(ValueCallback valueCallback, String acceptType) {
        BrowserFragment.openFileChooser(this.owner, valueCallback);
    }

    public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
        BrowserFragment.openFileChooser(this.owner, valueCallback);
    }

    /**
     * Returning true commits to eventually calling filePathCallback.onReceiveValue, with null to
     * cancel, or WebView will not open another chooser.
     */
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
        BrowserFragment.openFileChooserArray(this.owner, filePathCallback);
        return true;
    }
}
