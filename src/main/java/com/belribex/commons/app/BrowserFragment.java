/*
 * Fragment that holds a WebView, exposes page events through a WebListener, and opens the system
 * content picker when a page asks for files. newInstance stores a WebView class name in the
 * argument bundle under extra_webview_classname. The picker path runs through access$700 for one
 * file or access$800 for several. Each calls I(), stores the callback and request code 7890 in the
 * shared chooserState, logs, and passes a chooser intent for the current mimeType to a(Intent,
 * int).
 */
package com.belribex.commons.app;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import com.ali.fixHelper;

public class BrowserFragment extends Fragment {

    /**
     * 存放文件选择的回调与请求码
     * */
    private static final class ChooserState {
        /**
         * Written by access$700; access$800 leaves it untouched, so a callback from an earlier
         * single-file request stays here.
         */
        ValueCallback<Uri> singleFileCallback;
        /**
         * Written by access$800; access$700 leaves it untouched.
         */
        ValueCallback<Uri[]> multiFileCallback;
        /**
         * -1 until a chooser is launched; both access$700 and access$800 set it to 7890 before
         * passing the intent on.
         */
        int requestCode = -1;

        static {
            fixHelper.fixfunc(new int[]{1911, 1});
        }

        private ChooserState() {}

        /**
         * The byte only tells this constructor apart from the private no-arg one; it is ignored,
         * and all fields keep their defaults.
         */
        ChooserState(byte marker) {
            this();
        }

        public final native void a(int requestCode, int resultCode, Intent data);

        static Intent createChooserIntent(String mimeType) {
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            i.setType(mimeType);
            return Intent.createChooser(i, null);
        }
    }

    /**
     * Assigned by the host to the public listener field; access$200 hands the current value to
     * other classes in this package.
     */
    public interface WebListener {

        void onWebViewReady(WebView web);

        void onTitleChanged(String title);

        void onProgress(int progress);

        boolean shouldOverrideUrl(String url);
    }

    private com.belribex.commons.app.BrowserFragment.ChooserState chooserState;
    /**
     * MIME type used for every chooser launch; it is also written into the log line.
     */
    private java.lang.String mimeType;
    public com.belribex.commons.app.BrowserFragment.WebListener listener;
    public WebView webView;

    static {
        fixHelper.fixfunc(new int[]{185, 186, 187, 188, 189, 190, 191});
    }

    public BrowserFragment() {
        super();
    }

    /**
     * Returns the field as it is, so callers get null if the host never set a listener.
     */
    static WebListener access$200(BrowserFragment fragment) {
        return fragment.listener;
    }

    static void access$700(BrowserFragment fragment, ValueCallback callback) {
        // I() runs before chooserState and mimeType are read. If chooserState is still null after
        // it, the assignment below throws NullPointerException.
        fragment.I();
        ChooserState state = fragment.chooserState;
        String mimeType = fragment.mimeType;
        state.requestCode = 7890;
        state.singleFileCallback = callback;
        Log.w("AppBrowser", "Fragment.startActivityForResult: " + state.requestCode + ", " + mimeType);
        // The intent goes out with the same request code just stored, so a result can be matched
        // against state.requestCode.
        fragment.a(ChooserState.createChooserIntent(mimeType), state.requestCode);
    }

    /**
     * Same steps as access$700, but the callback is stored as the Uri[] multi-file callback.
     */
    static void access$800(BrowserFragment fragment, ValueCallback callback) {
        fragment.I();
        ChooserState state = fragment.chooserState;
        String mimeType = fragment.mimeType;
        state.requestCode = 7890;
        state.multiFileCallback = callback;
        Log.w("AppBrowser", "Fragment.startActivityForResult: " + state.requestCode + ", " + mimeType);
        fragment.a(ChooserState.createChooserIntent(mimeType), state.requestCode);
    }

    @Override
    public final native View a(LayoutInflater inflater, ViewGroup container);

    private native void I();

    @Override
    public final native void a(int requestCode, int resultCode, Intent data);

    @Override
    public final native void a(Activity activity);

    public static BrowserFragment newInstance(String webViewClassName) {
        BrowserFragment fragment = new BrowserFragment();
        Bundle bundle = new Bundle();
        // The class name travels in the argument bundle, so it is stored with the fragment's
        // arguments rather than in a field.
        bundle.putString("extra_webview_classname", webViewClassName);
        fragment.e(bundle);
        return fragment;
    }

    @Override
    public final native void d();

    @Override
    public final native void p();

    @Override
    public final native void q();
}
