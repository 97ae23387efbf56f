/*
 * Runs an in-app browser around a BrowserFragment. start launches it with a URL, and onCreate adds
 * the fragment, enables JavaScript with a named bridge and registers this activity as the
 * fragment's callback before loading the page. Callbacks then feed the title bar and a stepped
 * progress bar. shouldOverrideUrl hands listed app schemes to the fragment and turns .apk links
 * into a permission dialog holding an ApkDownloadCallback, and onResume reuses that same dialog.
 */
package com.belribex.pins;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.belribex.pintu.R;

import java.util.ArrayList;
import java.util.List;

public class WebActivity extends BaseActivity implements BrowserFragment.BrowserCallback {

    public TextView titleView;
    public ProgressBar progressBar;
    public String url;
    public List<String> appSchemes;

    public BrowserFragment browserFragment;
    public WebView webView;

    public PermissionRequestDialog apkDialog;

    public static void start(Activity activity, String url) {
        start(activity, url, "", 0);
    }

    public static void start(Activity activity, String url, String adId, int isStatAd) {
        Intent intent = new Intent(activity, WebActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("adId", adId);
        intent.putExtra("isStatAd", isStatAd);
        activity.startActivity(intent);
        ActivityTransition.applyTransition(activity, true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.af);

        Intent intent = getIntent();
        url = intent.getStringExtra("url");
        intent.getStringExtra("adId");
        intent.getIntExtra("isStatAd", 0);

        String webViewClassName = WebView.class.getName();
        BrowserFragment fragment = new BrowserFragment();
        Bundle args = new Bundle();
        args.putString("extra_webview_classname", webViewClassName);
        fragment.setArguments(args);
        browserFragment = fragment;
        // The settings below use browserFragment.webView directly, so addToContainer must have
        // created the WebView by the time it returns.
        browserFragment.addToContainer(this, R.id.cl, "BrowserFragment");

        // add js bridge
        WebJsBridge webJsBridge = new WebJsBridge();
        WebSettings settings = browserFragment.webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        // Page scripts see the bridge object under the name "wecutapp". WebJsBridge declares no
        // methods.
        browserFragment.webView.addJavascriptInterface(webJsBridge, "wecutapp");

        browserFragment.chromeCallback = this;
        webView = browserFragment.getWebView();

        // destroy js interaction obj
        webView.removeJavascriptInterface("searchBoxJavaBridge_");
        webView.removeJavascriptInterface("accessibility");
        webView.removeJavascriptInterface("accessibilityTraversal");

        // Views and app schemes are set up before loadUrl, so the progress bar, title view and
        // scheme list already exist when the first callbacks arrive.
        initViews();
        initAppSchemes();

        webView.loadUrl(url);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (apkDialog != null) {
            // Runs on every resume once a .apk link has created the dialog, so permissions are
            // checked again when the user returns to this activity.
            apkDialog.checkPermissions();
        }
    }

    public final class WebJsBridge {

    }

    /**
     * All three JavaScript dialog hooks return false and take no action themselves.
     */
    @Override
    public boolean onJsAlert(WebView webView, String url, String message, JsResult result) {
        return false;
    }

    @Override
    public boolean onJsConfirm(WebView webView, String url, String message, JsResult result) {
        return false;
    }

    @Override
    public boolean onJsPrompt(WebView webView, String url, String message, String defaultValue, JsPromptResult result) {
        return false;
    }

    @Override
    public void onReceivedTitle(WebView webView, String title) {
        updateTitle(title);
    }

    @Override
    public void onPageStarted(WebView webView, String url, Bitmap favicon) {

    }

    @Override
    public void onPageFinished(WebView webView, String url) {
        // The title is set both here and from onReceivedTitle. updateTitle replaces either one
        // with a fixed label for the listed shop domains.
        updateTitle(webView.getTitle());
    }

    @Override
    public void onProgressChanged(WebView webView, int newProgress) {
        // At 100 the bar finishes in 50 ms steps. If the last partial value was above 65, it jumps
        // to 100 and hides after 50 ms. Otherwise it shows 65, then 90 after 50 ms, then 100 and
        // hides after another 50 ms, so a page reported at 30 and then 100 still walks 65, 90,
        // 100.
        if (newProgress >= 100) {
            if (lastProgress > 65) {
                progressBar.setProgress(100);
                progressBar.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        progressBar.setVisibility(View.INVISIBLE);
                    }
                }, 50);
            } else {
                final int next = 65;
                progressBar.setProgress(next);
                progressBar.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        progressBar.setProgress(90);
                        progressBar.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                progressBar.setProgress(100);
                                progressBar.setVisibility(View.INVISIBLE);
                            }
                        }, 50);
                    }
                }, 50);
            }

        } else {
            progressBar.setProgress(newProgress);
            progressBar.setVisibility(View.VISIBLE);
            lastProgress = newProgress;
        }
    }

    @Override
    public boolean shouldOverrideUrl(WebView webView, String url) {
        if (browserFragment.openSchemeIntent(url, appSchemes)) {
            return true;
        }
        // The match is case-sensitive, so "file.APK" is not treated as a download.
        if (url.endsWith(".apk")) {
            if (apkDialog == null) {
                String[] permissions = StoragePermissions.permissions;
                String permRationale = getResources().getString(R.string.bc);
                String notifyUser = getResources().getString(R.string.ba);
                // The dialog is built once, with request code 101, and reused for later .apk
                // links.
                apkDialog = new PermissionRequestDialog(this, null, permissions, (short) 101, permRationale, notifyUser, null);
            }

            // Each .apk link installs a new ApkDownloadCallback that carries that link's URL.
            apkDialog.setCallback(new ApkDownloadCallback(this, url));
            return true;
        }
        return false;
    }

    /**
     * Prefixes passed to openSchemeIntent for each navigation. The list is built in onCreate
     * before the first loadUrl.
     */
    public void initAppSchemes() {
        appSchemes = new ArrayList<>();
        appSchemes.add("taobao://");
        appSchemes.add("tmall://");
        appSchemes.add("openapp.jdmobile://");
        appSchemes.add("intent://go/ju");
    }

    /**
     * The last progress value below 100. It starts at 0 and is not reset on completion, so a first
     * load reported straight at 100 takes the 65, 90, 100 path.
     */
    public int lastProgress;

    public void initViews() {
        setStatusBar(true, 1);

        progressBar = (ProgressBar) findViewById(R.id.mv);
        View back = findViewById(R.id.dn);
        back.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                onBackPressed();
            }
        });

        titleView = (TextView) findViewById(R.id.k0);
    }

    public final void updateTitle(String pageTitle) {
        if (url != null) {
            // The check uses the URL the activity was started with, not the current page, so after
            // navigating away from a shop page the title still shows "商品详情" (product details).
            if (url.contains(".taobao.com") || url.contains(".jd.com") || url.contains(".tmall.com")) {
                titleView.setText("商品详情");
                return;
            }
        }
        titleView.setText(pageTitle);
    }
}
