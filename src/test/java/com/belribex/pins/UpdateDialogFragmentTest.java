/*
 * Tests the update dialog and DownLoadService against a local backend whose "update" JSON
 * describes a package served at files/update.apk. update() turns that JSON into a HomeData with
 * version 2.0 and a chosen forceUpdate. show() attaches the dialog and flushes the fragment
 * transaction and the main looper, so its views are in place. download() calls startDownload and
 * takes the recorded service intent. It then runs onHandleIntent on a built service and waits
 * until the URL leaves DownLoadService.downloadingUrls, a static map that setUp clears before each
 * test.
 */
package com.belribex.pins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.widget.TextView;

import com.belribex.anycam.binding.BindingActivityTest;
import com.belribex.backend.Backend;
import com.belribex.pintu.R;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class UpdateDialogFragmentTest {
    Backend backend;
    Application app;

    @Before
    public void setUp() throws Exception {
        backend = Backend.start();
        AppKeys.baseUrl = backend.url();
        app = RuntimeEnvironment.getApplication();
        BindingActivityTest.enableClicks();
        DownLoadService.downloadingUrls = null;
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    HomeData update(int forceUpdate) {
        // Deserialises the backend's update object with Gson and forces version 2.0, so the dialog
        // has a newer version to show. A forceUpdate of 1 makes the dialog a forced one.
        HomeData data = new Gson().fromJson(backend.data.get("update"), HomeData.class);
        data.version = "2.0";
        data.forceUpdate = forceUpdate;
        return data;
    }

    UpdateDialogFragment show(Activity activity, HomeData data) {
        UpdateDialogFragment dialog = UpdateDialogFragment.newInstance(data);
        dialog.show(activity.getFragmentManager(), "update");
        // executePendingTransactions creates the dialog now rather than on a later pass of the
        // looper. The idle then runs posted view work, so updateDescription has its rows.
        activity.getFragmentManager().executePendingTransactions();
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    static String line(UpdateDialogFragment dialog, int index) {
        // Row 0 is the version line, row 1 the size (shown as "2.00MB" here) and row 2 the
        // description text.
        return ((TextView) dialog.updateDescription.getChildAt(index)).getText().toString();
    }

    /**
     * The dialog shows the version, the size and the description; "next" closes it, or closes the
     * app when the update is forced; "update" starts the download of the package.
     */
    @Test
    public void showsTheUpdateAndItsButtonsDoTheirJobs() {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        UpdateDialogFragment dialog = show(home, update(0));
        assertEquals(home.getString(R.string.g7) + " 2.0", line(dialog, 0));
        assertEquals(home.getString(R.string.g6) + " 2.00MB", line(dialog, 1));
        assertEquals("Fixes", line(dialog, 2));
        // With forceUpdate 0, next only dismisses the dialog and the activity keeps running.
        dialog.next.performClick();
        assertFalse(dialog.getDialog() != null && dialog.getDialog().isShowing());
        assertFalse(home.isFinishing());

        // Idling lets the dismissal finish before a second dialog is shown on the same activity.
        shadowOf(Looper.getMainLooper()).idle();
        UpdateDialogFragment forced = show(home, update(1));
        assertEquals(home.getString(R.string.br), forced.next.getText().toString());
        // update starts DownLoadService with the package URL and is_update_apk set to true, yet
        // the forced dialog stays open. Only next, relabelled R.string.br, then finishes the
        // activity.
        forced.update.performClick();
        Intent download = shadowOf(app).getNextStartedService();
        assertEquals(DownLoadService.class.getName(), download.getComponent().getClassName());
        assertEquals(backend.url() + "files/update.apk", download.getStringExtra("downloadUrl"));
        assertTrue(download.getBooleanExtra("is_update_apk", false));
        assertTrue(forced.getDialog().isShowing());
        shadowOf(Looper.getMainLooper()).idle();
        forced.next.performClick();
        assertTrue(home.isFinishing());
    }

    /** Runs the download service on what startDownload asked for, until it has done its work. */
    DownLoadService download(String url, String md5, int isStatAd) throws Exception {
        DownLoadService.startDownload(app, url, md5, true, isStatAd, 2, "ad-7");
        // The service is not started for real. Its intent is taken from the shadow application and
        // onHandleIntent is called directly; because the work may finish later, the test polls
        // downloadingUrls.
        Intent intent = shadowOf(app).getNextStartedService();
        final DownLoadService service = Robolectric.buildIntentService(DownLoadService.class, intent).create().get();
        service.onHandleIntent(intent);
        BindingActivityTest.waitFor(() -> !DownLoadService.downloadingUrls.containsKey(url));
        return service;
    }

    /**
     * The update package downloads with a progress notification, its md5 checks out, and the
     * installer is offered it through the FileProvider; the stat event of an ad's download is sent.
     */
    @Test
    public void anApkDownloadsAndIsOfferedToTheInstaller() throws Exception {
        // The md5 announced by the backend also names the saved file: md5 plus ".apk" in
        // MediaFileDirs.getDir.
        String md5 = backend.data.getAsJsonObject("update").get("md5").getAsString();
        DownLoadService service = download(backend.url() + "files/update.apk", md5, 1);

        // Progress at 100 together with an empty notification manager shows that the notification
        // reached completion and was then removed.
        assertEquals(100, shadowOf(service.notificationBuilder.build()).getProgress());
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(0, shadowOf(notifications).size());
        File file = new File(MediaFileDirs.getDir(app), md5 + ".apk");
        assertTrue(file.exists());
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The installer receives a FileProvider content URI under the package name plus
        // ".fileprovider", with read permission granted.
        assertEquals(FileProvider.getUriForFile(app, app.getPackageName() + ".fileprovider", file), install.getData());
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // With isStatAd 1, event 10005 for ad-7 reaches the backend asynchronously, so the test
        // polls the backend's event list.
        BindingActivityTest.waitFor(() -> backend.events.stream().anyMatch(e -> "10005".equals(e.get("eventId")) && "ad-7".equals(e.get("id"))));
    }

    /** A package whose md5 is not the announced one is deleted and never offered to install. */
    @Test
    public void aWrongMd5IsRefused() throws Exception {
        // Any md5 that differs from the package's real digest. The file named after it must be
        // gone and no install started.
        String wrong = "0123456789abcdef0123456789abcdef";
        download(backend.url() + "files/update.apk", wrong, 0);
        assertFalse(new File(MediaFileDirs.getDir(app), wrong + ".apk").exists());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    /** A downloaded picture goes to the gallery. */
    @Test
    public void anImageGoesToTheGallery() throws Exception {
        // A picture is downloaded with an empty md5. A single insert into the external images URI
        // is the gallery entry, and R.string.f_ is the toast that follows.
        download(backend.url() + "files/poster.png", "", 0);
        assertEquals(1, shadowOf(app.getContentResolver()).getInsertStatements().size());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, shadowOf(app.getContentResolver()).getInsertStatements().get(0).getUri());
        assertEquals(app.getString(R.string.f_), SettingActivityTest.toast());
    }
}
