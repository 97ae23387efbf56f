/*
 * Hosts a WebView as this fragment's whole content view. onAttach builds it, either as the WebView
 * subclass named in the arguments or as a plain WebView, then applies zoom, cache, storage,
 * file-access and cookie settings and installs chrome and view clients that are given this
 * fragment. File uploads work in two steps: a static launcher stores the WebView's callback in the
 * shared FileChooserState and starts a system chooser, and onActivityResult later hands the picked
 * URIs to that callback and clears it. webView stays null until onAttach runs, so getWebView,
 * onCreateView, onResume and onPause all rely on attach having happened first.
 */
package com.belribex.pins;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;

import java.lang.reflect.Constructor;
import java.util.List;

public class BrowserFragment extends BaseFragment {
    /**
     * Request code used by both chooser launchers and checked again in onActivityResult, so a
     * result from any other request is ignored.
     */
    private static final int CODE_PICK_FROM_FILE = 7890;

    public WebView webView;
    /**
     * May be null; checkOnReceivedTitle tests it before forwarding a title.
     */
    public BrowserCallback chromeCallback;
    // Android File Upload
    public String acceptType;
    /**
     * Created lazily by ensureChooserState and kept across the round trip to the chooser activity,
     * holding the pending upload callback until the result arrives.
     */
    public FileChooserState chooserState;

    /**
     * Page-load, JavaScript-dialog and navigation events a host can receive; within this file only
     * onReceivedTitle is called, from checkOnReceivedTitle.
     */
    public interface BrowserCallback {

        public void onProgressChanged(WebView view, int newProgress);
        public void onPageStarted(WebView view, String url, Bitmap favicon);
        public boolean onJsAlert(WebView view, String url, String message, JsResult result);
        public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result);
        public boolean onJsConfirm(WebView view, String url, String message, JsResult result);
        public boolean shouldOverrideUrl(WebView view, String url);
        public void onPageFinished(WebView view, String url);
        public void onReceivedTitle(WebView view, String title);
    }

    /**
     * Per-fragment record of one pending file pick: the request code it was launched with and
     * whichever single or multiple callback must receive the answer.
     */
    public static class FileChooserState {
        /**
         * -1 means no chooser has been launched; each launcher sets it to CODE_PICK_FROM_FILE
         * before starting the activity.
         */
        public int requestCode = -1;

        /** The callback for picking an single file. */
        public ValueCallback<Uri> singleCallback;

        /** The callback for picking multiple files. */
        public ValueCallback<Uri[]> arrayCallback;

        /** Create a chooser intent for the given content type. */
        public final Intent createChooserIntent(
                String acceptType) {
            Intent pickOrCapture = new Intent(Intent.ACTION_GET_CONTENT);
            pickOrCapture.addCategory(Intent.CATEGORY_OPENABLE);
            pickOrCapture.setType(acceptType);

            return Intent.createChooser(pickOrCapture, null);
        }
    }


    public final void ensureChooserState() {
        if (chooserState == null) {
            chooserState = new FileChooserState();
        }

        if(acceptType == null) {
            acceptType = "*/*";
        }
    }


    /**
     * Returns null if called before onAttach has created the view.
     */
    public WebView getWebView () {
        DebugLog.newBuilder("getWebView: ").append(webView).toString();
        return webView;
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // The arguments bundle and its key are both optional; either one missing leads to a plain
        // WebView.
        String cls = getArguments() != null ? getArguments().getString("extra_webview_classname") : null;
        // Reflection is used only for a class name other than WebView itself, and that class needs
        // a public constructor taking a Context. Any failure, including a class not found, no such
        // constructor or a class that is not a WebView, falls back to a plain WebView.
        if (!TextUtils.isEmpty(cls) && !WebView.class.getName().equals(cls)) {
            try {
                Class clazz = Class.forName(cls);
                Constructor c = clazz.getConstructor(Context.class);
                // If the created object is not a WebView, the cast throws ClassCastException,
                // which the catch below handles.
                webView = (WebView) c.newInstance(getActivity());
            } catch (Exception e) {
                webView = new WebView(getActivity());
            }
        } else {
            webView = new WebView(getActivity());
        }

        WebView mWebView = webView;
        int apiVersion = Build.VERSION.SDK_INT;

        Context context = mWebView.getContext();
        WebSettings settings = mWebView.getSettings();

        mWebView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);

        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        // Wide viewport plus overview mode lay the page out at the width it asks for, then zoom
        // out so it fits the screen.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);

        // Pinch zoom stays enabled while both kinds of on-screen zoom buttons are hidden.
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(false);
        settings.setDisplayZoomControls(false);

        // The app cache lives in the app's cache directory; only below API 18 is its size capped,
        // at Long.MAX_VALUE.
        settings.setAppCacheEnabled(true);
        settings.setAppCachePath(context.getCacheDir().toString());
        if (apiVersion < 18)
            settings.setAppCacheMaxSize(Long.MAX_VALUE);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);

        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        // An explicit database path is set only below API 19, under the same cache directory.
        if (apiVersion < 19)
            settings.setDatabasePath(context.getCacheDir() + "/databases");

        settings.setAllowFileAccess(true);
        settings.setAllowContentAccess(true);
        settings.enableSmoothTransition();
        settings.setEnableSmoothTransition(true);
        if (apiVersion >= 16) {
            settings.setAllowFileAccessFromFileURLs(false);
            settings.setAllowUniversalAccessFromFileURLs(false);
        }
        if (apiVersion >= 17) {
            // From API 17, media cannot start playing until the user touches the page.
            settings.setMediaPlaybackRequiresUserGesture(true);
        }

        if (apiVersion < 18)
            settings.setRenderPriority(WebSettings.RenderPriority.HIGH);

        // From API 21, HTTPS pages may still load some HTTP content, for example images.
        if (apiVersion >= 21)
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        // A third-party cookie setting for each WebView exists only from API 21; here it is
        // switched on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            CookieManager.getInstance().setAcceptThirdPartyCookies(mWebView, true);
        }
        settings.setBlockNetworkImage(false);
        settings.setLoadsImagesAutomatically(true);

        if (Build.VERSION.SDK_INT >= 19)
            mWebView.setLayerType(WebView.LAYER_TYPE_HARDWARE, null);

        mWebView = webView;
        // Both clients get this fragment and are set last, after every setting above has been
        // applied.
        mWebView.setWebChromeClient(new WebChromeHandler(this));
        mWebView.setWebViewClient(new BrowserWebViewClient(this));
    }

    /**
     * Commits synchronously through executePendingTransactions, so the fragment, and therefore the
     * WebView, is attached when this returns.
     */
    public void addToContainer (BaseActivity activity, int container, String tag) {
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        // A zero container id is rejected before add; the transaction already begun is dropped
        // without being committed.
        if (container == 0) {
            throw new IllegalArgumentException("Must use non-zero containerViewId");
        }
        ft.add(container, this, tag);
        ft.commit();
        fragmentManager.executePendingTransactions();
    }

    /**
     * Open a application that can handle given scheme.
     * @param url The target url.
     * @param customSchemes The open schemes.
     * @return boolean Return true if open successful.
     */
    public boolean openSchemeIntent(String url, List<String> customSchemes) {
        // Schemes are tried in list order as URL prefixes, and only the first match is tried,
        // because the break ends the loop whether or not an app was found. Example: "mailto:a@b"
        // with ["tel:", "mailto:"] matches the second entry.
        for (String scheme : customSchemes) {
            if (url.startsWith(scheme)) {
                Intent i = new Intent();
                i.setAction(Intent.ACTION_VIEW);
                i.setData(Uri.parse(url));

                PackageManager pm = getActivity().getPackageManager();
                boolean hasActivity;
                // If resolveActivity finds no default match, queryIntentActivities is asked too;
                // an app counts as available if either call finds a DEFAULT-category handler.
                if (pm.resolveActivity(i, PackageManager.MATCH_DEFAULT_ONLY) == null) {
                    List<ResolveInfo> resolveInfoList = pm.queryIntentActivities(i, PackageManager.MATCH_DEFAULT_ONLY);
                    hasActivity = resolveInfoList != null && !resolveInfoList.isEmpty();
                }
                else {
                    hasActivity = true;
                }

                if(hasActivity) {
                    // Uses the fragment's startActivity with null options, so the activity starts
                    // without extra transition options.
                    startActivity(i, null);
                    return true;
                }
                else {
                    String message = String.format("Can not find activity to handle \"%s\" schema.", scheme);
                }
                break;
            }
        }
        // Reached when no scheme prefixes the URL, or when a scheme matched but no app could
        // handle it.
        return false;
    }

    /**
     * Static entry point that only forwards to the instance method.
     */
    public static void checkTitle(BrowserFragment fragment, WebView view, String title) {
        fragment.checkOnReceivedTitle(view, title);
    }

    public final void checkOnReceivedTitle(WebView view, String title) {
        String message = "checkOnReceivedTitle " + title;
        if (!TextUtils.isEmpty(title)
                && !TextUtils.isEmpty(view.getUrl())
                && !view.getUrl().contains(title)) {

            if (chromeCallback != null) {
                chromeCallback.onReceivedTitle(view, title);
            }
        }
    }


    public static void openFileChooserArray(
            BrowserFragment fragment, ValueCallback<Uri[]> valueCallback) {
        // Callback used to send a selected file URI to the WebView after a chooser.
        fragment.ensureChooserState();
        FileChooserState chooserState = fragment.chooserState;
        String acceptType = fragment.acceptType;
        // Both launchers share this code, so onActivityResult tells them apart only by which
        // callback field is non-null.
        chooserState.requestCode = CODE_PICK_FROM_FILE;
        chooserState.arrayCallback = valueCallback;

        DebugLog.newBuilder("Fragment.startActivityForResult: ").append(chooserState.requestCode).append(", ").append(acceptType).toString();

        // Calling the fragment's own startActivityForResult sends the result back to this
        // fragment's onActivityResult.
        fragment.startActivityForResult(
                chooserState.createChooserIntent(acceptType),
                chooserState.requestCode);
    }

    /**
     * Single-URI form of openFileChooserArray; it stores its callback in singleCallback instead.
     */
    public static void openFileChooser(BrowserFragment fragment, ValueCallback<Uri> uploadMsg) {
        // Callback used to send a selected file URI to the WebView after a chooser.
        fragment.ensureChooserState();
        FileChooserState chooserState = fragment.chooserState;
        String acceptType = fragment.acceptType;
        chooserState.requestCode = CODE_PICK_FROM_FILE;
        chooserState.singleCallback = uploadMsg;

        DebugLog.newBuilder("Fragment.startActivityForResult: ").append(chooserState.requestCode).append(", ").append(acceptType).toString();

        fragment.startActivityForResult(
                chooserState.createChooserIntent(acceptType),
                chooserState.requestCode);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Runs only for CODE_PICK_FROM_FILE when it matches the stored state; chooserState must
        // exist, which the launchers ensure. If both callbacks are set, the single one is served
        // first.
        String message = "BrowserFragment onActivityResult: " + requestCode + ", " + resultCode;
        // Parse activity request into WebChromeClient request
        if (requestCode == CODE_PICK_FROM_FILE &&
                requestCode == chooserState.requestCode) {
            // Parse single or multiple results
            if (chooserState.singleCallback != null) {
                Uri results = null;
                // A cancelled pick or a missing intent leaves results null, and null is still
                // delivered so the page's upload request is completed.
                if (intent != null && resultCode == Activity.RESULT_OK) {
                    results = intent.getData();
                }

                // Reply with a single uri for single mode
                chooserState.singleCallback.onReceiveValue(results);
                // Cleared so a later result cannot be delivered to the same callback twice.
                chooserState.singleCallback = null;

                String resultMessage = "WebViewFileChooser result: " + results;
            } else if (chooserState.arrayCallback != null) {
                // Unlike the single path, resultCode is not checked here; results stays null only
                // when no intent came back.
                Uri[] results = null;
                if (intent != null) {
                    String dataString = intent.getDataString();
                    ClipData clipData = null;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        clipData = intent.getClipData();
                    }

                    // Several picked files arrive as ClipData items (API 16 and later); each
                    // item's URI fills one slot, in order.
                    if (clipData != null) {
                        results = new Uri[clipData.getItemCount()];
                        for (int i = 0; i < clipData.getItemCount(); i++) {
                            ClipData.Item item = clipData.getItemAt(i);
                            results[i] = item.getUri();
                        }
                    }

                    // A data string, when present, replaces any ClipData results: three clip items
                    // plus a data string yield an array of one URI.
                    if (dataString != null) {
                        results = new Uri[]{Uri.parse(dataString)};
                    }
                }

                chooserState.arrayCallback.onReceiveValue(results);
                // Cleared after the reply so the next launcher starts with no stale callback.
                chooserState.arrayCallback = null;

                if (results != null && results.length > 0) {
                    DebugLog.newBuilder("WebViewFileChooser results[0]: ").append(results[0]).toString();
                }
            }
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // webView was created in onAttach, which runs before the fragment resumes or pauses, so
        // these lifecycle calls are forwarded without a null check.
        webView.onResume();
    }


    @Override
    public void onPause() {
        super.onPause();
        webView.onPause();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The WebView from onAttach is the entire view, so nothing is inflated and the container
        // argument is not used.
        return webView;
    }

}
