/*
 * Robolectric tests of WebActivity started with a "url" extra. setUp runs the activity through
 * resume and keeps the controller. follow() asks the WebView's client whether it takes over a URL.
 * installHandlerFor registers an activity with a VIEW filter for one scheme in the shadow package
 * manager. The tests check the loaded page, shop-scheme links, apk downloads held back until
 * storage permission is granted, and the file chooser's result reaching the page callback.
 */
package com.belribex.pins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.DownloadManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebViewClient;

import com.belribex.pintu.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class WebActivityTest {
    Application app;
    /**
     * Kept so a test can pause and resume the screen after setup.
     */
    ActivityController<WebActivity> screen;
    WebActivity web;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        screen = Robolectric.buildActivity(WebActivity.class,
                new Intent(app, WebActivity.class).putExtra("url", "https://pages.test/help")).setup();
        web = screen.get();
    }

    boolean follow(String url) {
        // Calling the client directly acts as if the page had navigated to the URL.
        WebViewClient client = shadowOf(web.webView).getWebViewClient();
        // true means the activity handled the URL; false lets the WebView load it.
        return client.shouldOverrideUrlLoading(web.webView, url);
    }

    void installHandlerFor(String scheme) {
        // The package name is built from the scheme with its dots removed, so "openapp.jdmobile"
        // becomes "shop.openappjdmobile" and each scheme gets its own package.
        ComponentName shop = new ComponentName("shop." + scheme.replace(".", ""), "shop.Main");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(shop);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        // startActivity adds CATEGORY_DEFAULT to implicit intents, so a filter without it would
        // not match.
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme(scheme);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(shop, filter);
    }

    /** The page named by the caller loads in the screen's WebView, with JavaScript on. */
    @Test
    public void loadsThePage() {
        assertSame(web.browserFragment.webView, web.webView);
        assertEquals("https://pages.test/help", shadowOf(web.webView).getLastLoadedUrl());
        assertTrue(web.webView.getSettings().getJavaScriptEnabled());
    }

    /** Shop links open the shop's app when one is installed; without one the page follows them itself. */
    @Test
    public void shopLinksOpenTheirApps() {
        // No handler is installed yet, so the taobao link is left to the page.
        assertFalse(follow("taobao://item.taobao.com/item.htm?id=1"));
        for (String url : new String[]{"taobao://item.taobao.com/item.htm?id=1", "tmall://page.tm/shop?id=2",
                "openapp.jdmobile://virtual?params=3", "intent://go/ju#Intent;scheme=intent;end"}) {
            installHandlerFor(Uri.parse(url).getScheme());
            assertTrue(follow(url));
            Intent opened = shadowOf(app).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, opened.getAction());
            // The started intent carries the URL exactly as given.
            assertEquals(url, opened.getDataString());
        }
        assertFalse(follow("https://pages.test/other"));
    }

    /** An apk link asks for storage first; once granted, the system's download manager takes it. */
    @Test
    public void apkLinksAskForStorageThenGoToTheDownloadManager() {
        // The link is taken over (true), but nothing is queued yet; the screen asks for the first
        // storage permission instead.
        assertTrue(follow("https://downloads.test/app.apk"));
        assertEquals(StoragePermissions.permissions[0], shadowOf(web).getLastRequestedPermission().requestedPermissions[0]);
        DownloadManager downloads = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(0, shadowOf(downloads).getRequestCount());

        shadowOf(app).grantPermissions(StoragePermissions.permissions);
        // The queued download is started only when the screen resumes after the grant, so a pause
        // and resume are needed.
        screen.pause().resume();
        assertEquals(1, shadowOf(downloads).getRequestCount());
        assertEquals("https://downloads.test/app.apk", shadowOf(shadowOf(downloads).getRequest(0)).getUri().toString());
        // SettingActivityTest.toast() reads the latest toast's text, here string bj.
        assertEquals(web.getString(R.string.bj), SettingActivityTest.toast());
    }

    /** The page's file chooser (request 7890) gets the picked file; a cancelled pick answers nothing. */
    @Test
    public void theFileChooserReturnsThePickedFile() {
        final Uri[][] picked = new Uri[1][];
        // The callback stores whatever the page is given, so a null value after a cancel shows up
        // as picked[0] == null.
        ValueCallback<Uri[]> page = value -> picked[0] = value;
        shadowOf(web.webView).getWebChromeClient().onShowFileChooser(web.webView, page, null);
        ShadowActivity.IntentForResult chooser = shadowOf(web).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CHOOSER, chooser.intent.getAction());

        Uri photo = Uri.parse("content://media/external/images/1");
        // receiveResult sends the result to the activity's onActivityResult for the chooser intent
        // it started.
        shadowOf(web).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(photo));
        assertEquals(photo, picked[0][0]);

        shadowOf(web.webView).getWebChromeClient().onShowFileChooser(web.webView, page, null);
        chooser = shadowOf(web).getNextStartedActivityForResult();
        // A cancelled pick makes the page callback receive null, which replaces the earlier
        // result.
        shadowOf(web).receiveResult(chooser.intent, Activity.RESULT_CANCELED, null);
        assertNull(picked[0]);
    }
}
