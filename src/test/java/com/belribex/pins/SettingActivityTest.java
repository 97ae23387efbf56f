/*
 * Drives the settings screen under Robolectric against a local test backend, tapping its rows and
 * checking the activities, toasts and dialogs that result. Each test builds a fresh
 * SettingActivity with open(), taps views with tap(), which idles the main looper so queued click
 * work runs, and reads outcomes through next() and toast(). Static state is shared across tests:
 * AppKeys.baseUrl, AppKeys.isPayEnabled, UserSession and the preference stores. setUp and tearDown
 * reset it around every test. Several tests change that state part way through and reopen the
 * screen, because the labels checked are read from a newly set-up activity.
 */
package com.belribex.pins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;
import android.widget.Toast;

import com.belribex.anycam.binding.BindingActivity;
import com.belribex.anycam.binding.BindingActivityTest;
import com.belribex.anycam.binding.LoginActivity;
import com.belribex.anycam.binding.PaymentActivity;
import com.belribex.backend.Backend;
import com.belribex.pintu.R;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {
    /**
     * Local HTTP backend started for each test; the update test edits its data JSON in place so
     * that the next request sees a newer version.
     */
    Backend backend;
    Application app;

    @Before
    public void setUp() throws Exception {
        // The backend has to be running and AppKeys.baseUrl pointed at it before any activity is
        // built, so that the screen's requests reach it.
        backend = Backend.start();
        AppKeys.baseUrl = backend.url();
        app = RuntimeEnvironment.getApplication();
        BindingActivityTest.freshProcess();
        BindingActivityTest.enableClicks();
    }

    @After
    public void tearDown() {
        backend.stop();
        // the next test starts signed out and unpaid, its prefs read afresh
        BindingActivityTest.freshProcess();
        // isPayEnabled is a static flag that two tests turn on; resetting it keeps the next test
        // on the non-store path.
        AppKeys.isPayEnabled = false;
    }

    /**
     * Runs the full create, start and resume lifecycle. A new instance is needed whenever a test
     * changes session or pay state, since the labels asserted are the ones present after setup.
     */
    SettingActivity open() {
        return Robolectric.buildActivity(SettingActivity.class).setup().get();
    }

    /** Taps a row and lets ButterKnife take the next tap. */
    static void tap(SettingActivity settings, int id) {
        settings.findViewById(id).performClick();
        // Idling runs what the click posted to the main looper, so a caller can check its effect
        // as soon as tap returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    Intent next() {
        // Takes the oldest recorded activity start off the application. It returns null once none
        // are left, and later assertions rely on that to show a tap started nothing.
        return shadowOf(app).getNextStartedActivity();
    }

    static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        // Reads the text from the TextView R.id.lj inside the toast's view. It is null when no
        // toast has been shown since the last ShadowToast reset.
        return toast == null ? null : ((TextView) toast.getView().findViewById(R.id.lj)).getText().toString();
    }

    /** Getting started, help, privacy and the user agreement open the pages saved from the config; feedback opens its screen. */
    @Test
    public void rowsOpenTheSavedPagesAndFeedback() {
        // getInstance is called first. The other three URLs are then written directly under their
        // keys through AppRatingPrefs.prefs.
        AppRatingPrefs.getInstance(app).setHelpUrl("https://pages.test/help");
        AppRatingPrefs.prefs.edit().putString("payHelperUrl", "https://pages.test/pay").putString("privacy_policy_url", "https://pages.test/privacy")
                .putString("user_protocol_url", "https://pages.test/terms").apply();
        SettingActivity settings = open();
        assertEquals(settings.getString(R.string.getting_started), settings.mTxtStart.getText().toString());
        assertEquals(settings.getString(R.string.c6), settings.mTxtHelper.getText().toString());

        int[] rows = {R.id.ct, R.id.cz, R.id.ha, R.id.ma};
        String[] pages = {"help", "pay", "privacy", "terms"};
        for (int i = 0; i < rows.length; i++) {
            tap(settings, rows[i]);
            Intent web = next();
            assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
            assertEquals("https://pages.test/" + pages[i], web.getStringExtra("url"));
        }
        // Feedback is checked on its own, since it opens FeedbackActivity rather than a web page.
        tap(settings, R.id.iy);
        assertEquals(FeedbackActivity.class.getName(), next().getComponent().getClassName());
    }

    /**
     * The account button: without a bound account it binds; with one (unpaid) it offers to switch
     * account, whose OK signs out and logs in again. The store flavour sends an unpaid user to the
     * pro screen, and tells a paid one (paid set here by the test) that they are pro.
     */
    @Test
    public void proButtonFollowsTheAccountStateAndTheFlavour() throws Exception {
        SettingActivity settings = open();
        assertEquals(settings.getString(R.string.cs), settings.upToPro.getText().toString());
        tap(settings, R.id.ar);
        Intent bind = next();
        assertEquals(BindingActivity.class.getName(), bind.getComponent().getClassName());
        // With a default of 0, a missing type extra fails this check instead of passing by
        // accident.
        assertEquals(1, bind.getIntExtra("type", 0));

        // Binds an account by writing pid, puid and pname into the validator prefs, setting a
        // token and authorising the platform through getPlatformInfo. The screen is then reopened
        // so it reads this state.
        AdTracker.getValidatorPrefs(app).edit().putString("pid", "1").putString("puid", "p1").putString("pname", "me").apply();
        UserSession.getInstance().setToken("t1");
        UMShareAPI.get(app).getPlatformInfo(null, SHARE_MEDIA.WEIXIN, null);
        settings = open();
        // The expected label joins R.string.d3, a full-width colon, the pname "me" and
        // R.string.d1.
        assertEquals(settings.getString(R.string.d3) + "：me" + settings.getString(R.string.d1), settings.upToPro.getText().toString());
        tap(settings, R.id.ar);
        assertTrue(settings.confirmDialog.isShowing());
        // Clicking R.id.lt in the confirm dialog and idling takes the OK path. The checks that
        // follow show that the puid, token and platform authorisation set above are all cleared.
        settings.confirmDialog.findViewById(R.id.lt).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", AdTracker.getPuid(app));
        assertNull(UserSession.getInstance().token);
        assertFalse(UMShareAPI.get(app).prefs().getBoolean("authorized:WEIXIN", false));
        assertEquals(LoginActivity.class.getName(), next().getComponent().getClassName());

        // Turning on isPayEnabled selects the store flavour. With isPaid still false, the same
        // button now opens PaymentActivity.
        AppKeys.isPayEnabled = true;
        settings = open();
        tap(settings, R.id.ar);
        assertEquals(PaymentActivity.class.getName(), next().getComponent().getClassName());
        // isPaid is set directly on the session. The reopened screen therefore shows R.string.fp,
        // and a tap only toasts R.string.fq; a null from next() proves that no activity started.
        UserSession.getInstance().isPaid = true;
        settings = open();
        assertEquals(settings.getString(R.string.fp), settings.upToPro.getText().toString());
        tap(settings, R.id.ar);
        assertEquals(settings.getString(R.string.fq), toast());
        assertNull(next());
    }

    static void touch(SettingActivity settings, float x) {
        long now = SystemClock.uptimeMillis();
        // Down and up are sent with the same timestamp and the same position, so the view receives
        // a tap at x with no movement.
        settings.imageQuality.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 10, 0));
        settings.imageQuality.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, 10, 0));
    }

    /**
     * The switch reads Standard | HD. HD is a paid feature: the switch sends an unpaid user to the
     * pro screen; a paid user's choice is kept.
     */
    @Test
    public void hdSwitchSendsUnpaidUsersToPurchaseAndKeepsAPaidChoice() {
        SettingActivity settings = open();
        assertEquals(settings.getString(R.string.cf), settings.imageQuality.leftText);
        assertEquals(settings.getString(R.string.ce), settings.imageQuality.rightText);
        // Three quarters of the width lands in the right half, the HD side. The width is the one
        // layout gave the view during setup.
        float right = settings.imageQuality.getWidth() * 0.75f;
        touch(settings, right);
        assertEquals(PaymentActivity.class.getName(), next().getComponent().getClassName());
        // The unpaid tap is refused: the switch stays on the left and the saved quality stays 0.
        assertTrue(settings.imageQuality.isLeft);
        assertEquals(0, PaymentHelper.getImageQuality(app));

        UserSession.getInstance().isPaid = true;
        settings = open();
        // For a paid user the same tap moves the switch right and saves quality 1 without starting
        // any activity.
        touch(settings, right);
        assertNull(next());
        assertFalse(settings.imageQuality.isLeft);
        assertEquals(1, PaymentHelper.getImageQuality(app));
        // HD tapped again stays HD
        touch(settings, right);
        assertFalse(settings.imageQuality.isLeft);
        assertEquals(1, PaymentHelper.getImageQuality(app));
    }

    /**
     * Check for update: "up to date" when the server has nothing newer, else the update dialog;
     * the store flavour opens the store's page for the app.
     */
    @Test
    public void updateCheckSaysCurrentOrOffersTheUpdateOrOpensTheStore() throws Exception {
        final SettingActivity settings = open();
        tap(settings, R.id.m9);
        // The result of the check is awaited with waitFor rather than read straight after the tap.
        BindingActivityTest.waitFor(() -> toast() != null);
        assertEquals(settings.getString(R.string.df), toast());

        // Setting the backend's update version to 2.0 makes the next check find a newer release.
        // That shows UpdateDialogFragment, tagged with its class name.
        backend.data.getAsJsonObject("update").addProperty("version", "2.0");
        tap(settings, R.id.m9);
        BindingActivityTest.waitFor(() -> settings.getFragmentManager().findFragmentByTag(UpdateDialogFragment.class.getName()) != null);
        UpdateDialogFragment dialog = (UpdateDialogFragment) settings.getFragmentManager().findFragmentByTag(UpdateDialogFragment.class.getName());
        assertEquals("2.0", dialog.version);

        AppKeys.isPayEnabled = true;
        // For the store flavour, registers an activity that accepts ACTION_VIEW intents with
        // market: URIs, so the intent the screen builds can resolve. Its result is read from
        // next() without waiting.
        ComponentName store = new ComponentName("com.android.vending", "com.android.vending.Details");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(store);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("market");
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(store, filter);
        SettingActivity storeBuild = open();
        tap(storeBuild, R.id.m9);
        Intent market = next();
        assertEquals("market://details?id=" + app.getPackageName(), market.getDataString());
        assertEquals("com.android.vending", market.getPackage());
    }

    /**
     * Sharing the app: an installed platform's app gets the link (success message), one that is
     * not installed reports the failure; QQ asks for the storage permission first.
     */
    @Test
    public void shareHandsTheLinkToInstalledAppsAndReportsMissingOnes() {
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        shadowOf(app.getPackageManager()).installPackage(wechat);
        // Only com.tencent.mm is installed. The controller is kept so the activity can be paused
        // and resumed later in the test.
        org.robolectric.android.controller.ActivityController<SettingActivity> screen = Robolectric.buildActivity(SettingActivity.class).setup();
        SettingActivity settings = screen.get();

        // R.id.f7 sends an ACTION_SEND to the installed package; its text contains
        // settings.shareUrl, and R.string.fx is toasted. R.id.f4 targets the same package.
        tap(settings, R.id.f7);
        Intent sent = next();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("com.tencent.mm", sent.getPackage());
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).contains(settings.shareUrl));
        assertEquals(settings.getString(R.string.fx), toast());
        tap(settings, R.id.f4);
        assertEquals("com.tencent.mm", next().getPackage());

        // R.id.f6 aims at a package that is not installed here, so nothing starts and R.string.fw
        // is shown.
        tap(settings, R.id.f6);
        assertNull(next());
        assertEquals(settings.getString(R.string.fw), toast());

        // Clearing the toast record lets the null check below show that the R.id.f5 tap produced a
        // permission request and not a share result.
        ShadowToast.reset();
        tap(settings, R.id.f5);
        assertNull(toast());
        // Index 1 of the last requested permission array must be WRITE_EXTERNAL_STORAGE.
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(settings).getLastRequestedPermission().requestedPermissions[1]);
        // Once StoragePermissions.permissions are granted, a pause and resume lets the screen
        // continue the pending share. That ends in the same not-installed toast, R.string.fw.
        shadowOf(app).grantPermissions(StoragePermissions.permissions);
        screen.pause().resume();
        assertEquals(settings.getString(R.string.fw), toast());
    }
}
