/*
 * Drives the home screen under Robolectric the way a real launch reaches it. Each test starts a
 * local Backend, points AppKeys.baseUrl at it, builds the launcher's splash and then builds home
 * from the intent the splash started. Robolectric only records started activities, so helpers play
 * the system's part: started pops the next recorded start, login runs LoginActivity on that intent
 * and hands its result code back to home, and await pumps the main looper until a condition holds.
 * Tests shape behaviour by editing backend.data before a start, then check backend.requests,
 * preferences, dialogs and started intents.
 */
package com.belribex.pins.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.belribex.anycam.binding.BindingActivityTest;
import com.belribex.anycam.binding.LoginActivity;
import com.belribex.anycam.binding.PaymentActivity;
import com.belribex.backend.Backend;
import com.belribex.pins.AdDialog;
import com.belribex.pins.AdTracker;
import com.belribex.pins.ConfirmDialogFragment;
import com.belribex.pins.DataBean;
import com.belribex.pins.MainActivity;
import com.belribex.pins.MediaFileDirs;
import com.belribex.pins.SettingActivity;
import com.belribex.pins.SplashADFragment;
import com.belribex.pins.StoragePermissions;
import com.belribex.pins.AppKeys;
import com.belribex.pins.ConfirmDialog;
import com.belribex.pins.ConfirmDialog2;
import com.belribex.pins.EventStatStorage;
import com.belribex.pins.EventTracker;
import com.belribex.pins.UpdateDialogFragment;
import com.belribex.pins.WebActivity;
import com.belribex.pins.AppPreferences;
import com.belribex.pins.AppRatingPrefs;
import com.belribex.pins.ChoiceDialog;
import com.belribex.pins.WelcomeActivity;
import com.belribex.pintu.R;
import com.google.gson.JsonObject;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Map;
import java.util.function.Supplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** The home screen as the splash opens it, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class HomePageActivityTest {
    /**
     * Some tests stop this backend and swap in another, so the field must always name the instance
     * that tearDown has to stop.
     */
    Backend backend;
    Application app;
    /**
     * Set by startHome and holds only the most recent home; tests use it to drive that home's
     * lifecycle later, as the permission test does with pause and resume.
     */
    ActivityController<HomePageActivity> homeController;

    @Before
    public void setUp() throws Exception {
        // a new process: the singletons are built again
        BindingActivityTest.freshProcess();
        // Dropped along with the other per-process singletons so that no earlier test's instance
        // is reused.
        AppPreferences.instance = null;
        backend = Backend.start();
        // Every test in this class starts without a getLaunch entry in the backend data.
        backend.data.remove("getLaunch");
        // Points the app's requests at this test's backend; tests that replace the backend set it
        // again with the new url.
        AppKeys.baseUrl = backend.url();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        // Stops whichever backend the field holds at the end, including a replacement made inside
        // a test.
        backend.stop();
    }

    /** Runs the main looper (and the clock) until the supplier gives something. */
    static <T> T await(Supplier<T> what) throws InterruptedException {
        // Allows up to 500 rounds. Each round sleeps 5 ms of real time for background threads and
        // advances the paused main looper by 50 ms, so a condition gets about 2.5 s of real time
        // and 25 s of simulated clock.
        for (int i = 0; i < 500; i++) {
            T t = what.get();
            // A Boolean false counts as not yet, so a Supplier<Boolean> can be awaited. Any other
            // non-null value, 0 included, is returned as it is.
            if (t != null && !Boolean.FALSE.equals(t)) {
                return t;
            }
            Thread.sleep(5);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        // Giving up returns null instead of failing, so the caller's next dereference or assert
        // reports the timeout; await(...).intent throws NullPointerException at that point.
        return null;
    }

    /** The launcher starts the splash; the splash (with the stand-in's config) opens home. */
    HomePageActivity startHome() throws InterruptedException {
        // The launcher's own intent is handed to the splash so that it sees the same action and
        // categories as a real launch.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class, launch).setup().get();
        // The splash starts home only after its own work, so this waits for a recorded start. Its
        // intent, extras included, is reused to build home.
        Intent home = await(() -> started(welcome)).intent;
        // setup() takes home through create, start and resume, so whatever home issues on start
        // (the consent dialog or the login) has already happened when this returns.
        homeController = Robolectric.buildActivity(HomePageActivity.class, home).setup();
        return homeController.get();
    }

    /** The system's part of a login that home started: the login screen runs, home gets its result. */
    int login(HomePageActivity home) throws InterruptedException {
        // Pops the next start from home. It must be the login screen with request code 20001, or
        // the asserts fail.
        ShadowActivity.IntentForResult started = started(home);
        assertEquals(LoginActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(20001, started.requestCode);
        // Runs the login on home's own intent, so it talks to the backend as a real login would.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, started.intent).setup().get();
        await(login::isFinishing);
        // The tests read this code as 1 for a new unpaid login, 2 for a paying account and 0 for
        // an account already logged in within this process.
        int result = shadowOf(login).getResultCode();
        // Drains the login's own recorded starts so that none of them is taken for a start by
        // home. The body is empty because each started call already pops one entry.
        while (started(login) != null) {
            // what the login screen opened in turn (the binding offer) is not run here
        }
        // Delivers the code to home with no data, as the system would once the login finishes.
        // Idling afterwards lets home run whatever it posts in response.
        shadowOf(home).receiveResult(started.intent, result, null);
        shadowOf(Looper.getMainLooper()).idle();
        return result;
    }

    /**
     * Setting is_installed to 1 skips the first-run consent dialog, so home goes straight to the
     * login.
     */
    HomePageActivity startReturningUser() throws InterruptedException {
        AppPreferences.putInt2(app, "is_installed", 1);
        HomePageActivity home = startHome();
        login(home);
        return home;
    }

    /**
     * Returns the adSwitch object held inside the backend's getConfig data, so properties added to
     * it change what later config requests receive.
     */
    JsonObject adSwitch() {
        return backend.data.getAsJsonObject("getConfig").getAsJsonObject("adSwitch");
    }

    /**
     * Matches the end of each recorded _path after a slash. Callers pass names with or without
     * .php, to match however each request's path ends.
     */
    boolean requested(String path) {
        return backend.requests.stream().anyMatch(r -> r.get("_path").endsWith("/" + path));
    }

    /** The next activity that this one started (the host records each start twice). */
    static ShadowActivity.IntentForResult started(Activity activity) {
        // Pops the same start from the plain list and the for-result list so that the next call
        // does not see a stale copy. The for-result entry, with its request code, is returned, or
        // null once none is left.
        shadowOf(activity).getNextStartedActivity();
        return shadowOf(activity).getNextStartedActivityForResult();
    }

    /**
     * Class name of the next started activity, or null, for asserts that only care where a click
     * went.
     */
    static String next(Activity activity) {
        ShadowActivity.IntentForResult started = started(activity);
        return started == null ? null : started.intent.getComponent().getClassName();
    }

    /** First run: the consent dialog; accepting sets up and logs in. */
    @Test
    public void firstRunAcceptingConsentCompletesInstallAndLogsIn() throws Exception {
        // No is_installed flag is set here, so home opens on the consent dialog and has started
        // nothing yet.
        HomePageActivity home = startHome();
        ChoiceDialog consent = (ChoiceDialog) ShadowDialog.getLatestDialog();
        assertTrue(consent.isShowing());
        assertEquals(home.getString(R.string.ef), ((TextView) consent.findViewById(R.id.lv)).getText().toString());
        assertNull(started(home));

        // Clicking lt accepts: the flag becomes 1, the dialog closes, and home starts the login,
        // whose first answer is 1.
        consent.findViewById(R.id.lt).performClick();
        assertFalse(consent.isShowing());
        assertEquals(1, AppPreferences.getInt(home, "is_installed"));
        assertEquals(1, login(home));
    }

    /** Refusing asks again: accept there sets up; leave closes the app. */
    @Test
    public void firstRunRefusingOffersAcceptAgainOrLeaving() throws Exception {
        HomePageActivity home = startHome();
        ((ChoiceDialog) ShadowDialog.getLatestDialog()).findViewById(R.id.lu).performClick();
        ChoiceDialog again = (ChoiceDialog) ShadowDialog.getLatestDialog();
        assertEquals(home.getString(R.string.ed), ((TextView) again.findViewById(R.id.lv)).getText().toString());
        // Refusing the second dialog as well finishes home and leaves is_installed at 0.
        again.findViewById(R.id.lu).performClick();
        assertTrue(home.isFinishing());
        assertEquals(0, AppPreferences.getInt(home, "is_installed"));

        // Because the flag stayed 0, a fresh home asks for consent again. Refusing and then
        // accepting the second dialog installs the app and starts the login.
        HomePageActivity second = startHome();
        ((ChoiceDialog) ShadowDialog.getLatestDialog()).findViewById(R.id.lu).performClick();
        ((ChoiceDialog) ShadowDialog.getLatestDialog()).findViewById(R.id.lt).performClick();
        assertFalse(second.isFinishing());
        assertEquals(1, AppPreferences.getInt(second, "is_installed"));
        assertEquals(LoginActivity.class.getName(), next(second));
    }

    /**
     * Silent login: a token and the user info from the backend; unpaid answers 1, resets the image
     * quality and, the account being unbound, clears the stored binding. A later start in the same
     * process answers 0 without asking the backend.
     */
    @Test
    public void silentLoginAnswersUnpaidThenAlreadyLoggedIn() throws Exception {
        // An image_quality of 2 and a stored pid/puid give the unpaid login something visible to
        // reset and clear.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putInt("image_quality", 2).apply();
        AdTracker.getValidatorPrefs(app).edit().putString("pid", "1").putString("puid", "u1").apply();
        HomePageActivity home = startReturningUser();
        assertTrue(requested("getToken") && requested("getUserInfo"));
        assertEquals(0, PreferenceManager.getDefaultSharedPreferences(app).getInt("image_quality", -1));
        // Passes only when both getters give empty strings. A null from either would concatenate
        // as "null" and fail.
        assertEquals("", AdTracker.getPid(app) + AdTracker.getPuid(app));
        assertFalse(home.isVip);

        // With the requests cleared, the second login in the same process is shown to answer 0
        // without asking for a token.
        backend.requests.clear();
        assertEquals(0, login(startHome()));
        assertFalse(requested("getToken"));
    }

    /** A paying account (the server's isPay) answers 2: pro at home, the image quality kept. */
    @Test
    public void paidLoginAnswersTwo() throws Exception {
        backend.stop();
        // Built over the same data directory, but its getUserInfo reply gains isPay "1" whenever
        // the third element of the answer is present.
        backend = new Backend(new File("stubs/backend/data")) {
            @Override
            public synchronized Object[] answer(String name, Map<String, String> params) {
                Object[] answer = super.answer(name, params);
                if (name.equals("getUserInfo") && answer[2] != null) {
                    ((JsonObject) answer[2]).addProperty("isPay", "1");
                }
                return answer;
            }
        };
        // The new instance has its own url, so the app is pointed at it again.
        AppKeys.baseUrl = backend.url();
        PreferenceManager.getDefaultSharedPreferences(app).edit().putInt("image_quality", 2).apply();
        AppPreferences.putInt2(app, "is_installed", 1);
        HomePageActivity home = startHome();
        // 2 marks a paying account; home then sets isVip and keeps image_quality at 2.
        assertEquals(2, login(home));
        assertTrue(home.isVip);
        assertEquals(2, PreferenceManager.getDefaultSharedPreferences(app).getInt("image_quality", -1));
    }

    /** The backend down: the retry notice; retry once the backend answers logs in. */
    @Test
    public void failedLoginShowsRetryAndRetryLogsIn() throws Exception {
        AppPreferences.putInt2(app, "is_installed", 1);
        HomePageActivity home = startHome();
        // Stopped after home has started the login but before the login runs, so the login's
        // requests fail.
        backend.stop();
        // Taken by hand instead of through login(), because that helper waits for the login to
        // finish, which does not happen here.
        Intent intent = started(home).intent;
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        // The retry notice is a ConfirmDialog2 fragment tagged with its class name. await keeps
        // pumping until the failed request has produced it.
        ConfirmDialog2 retry = await(() -> (ConfirmDialog2) login.getSupportFragmentManager()
                .findFragmentByTag(ConfirmDialog2.class.getName()));
        assertEquals(login.getString(R.string.b3), retry.titleView.getText().toString());
        assertFalse(login.isFinishing());

        // A new backend with the app pointed at its url, so the retry's requests reach it.
        backend = Backend.start();
        AppKeys.baseUrl = backend.url();
        retry.okButton.performClick();
        assertTrue(await(login::isFinishing));
        assertEquals(1, shadowOf(login).getResultCode());
    }

    /** Seven days without a connection lock the app: a notice that only closes home. */
    @Test
    public void offlineForSevenDaysLocksTheApp() throws Exception {
        AppPreferences.putInt2(app, "is_installed", 1);
        HomePageActivity home = startHome();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Removing the active network and backdating last_online_time by 8 days (8*24*3600*1000 =
        // 691,200,000 ms) puts the app past the seven-day limit.
        shadowOf(cm).setActiveNetworkInfo(null);
        app.getSharedPreferences("offline_timeout", Context.MODE_PRIVATE).edit()
                .putLong("last_online_time", System.currentTimeMillis() - 8 * 24 * 3600 * 1000L).apply();
        backend.requests.clear();
        login(home);
        Dialog lock = ShadowDialog.getLatestDialog();
        assertTrue(lock instanceof ConfirmDialog && lock.isShowing());
        assertEquals(home.getString(R.string.dg), ((TextView) lock.findViewById(R.id.lv)).getText().toString());
        // The lock cannot be cancelled, so back does not dismiss it.
        assertFalse(shadowOf(lock).isCancelable());
        // The user info request still goes out, but no request for the poster wall is made.
        await(() -> requested("getUserInfo"));
        assertFalse(requested("getPosterHome.php"));

        lock.findViewById(R.id.lt).performClick();
        assertTrue(home.isFinishing());
    }

    /** The server's app_check off closes home after login, before the start's other tasks (the Pro offer). */
    @Test
    public void appCheckOffClosesHome() throws Exception {
        // With appCheck false, home closes before the Pro offer that an appLaunch limit of 1 would
        // otherwise open. That is why next(home) is null.
        backend.data.getAsJsonObject("getConfig").addProperty("appCheck", false);
        backend.data.getAsJsonObject("getConfig").getAsJsonObject("proShowLimit").addProperty("appLaunch", 1);
        HomePageActivity home = startReturningUser();
        assertTrue(home.isFinishing());
        assertNull(next(home));
    }

    /** The gift box and the bottom tags, when the config turns them on, and where their clicks go. */
    @Test
    public void giftBoxAndBottomTagsShowAndOpenTheirLinks() throws Exception {
        adSwitch().addProperty("giftBox", true);
        adSwitch().addProperty("homeBottomTag", true);
        HomePageActivity home = startReturningUser();
        // await gives 2 or null, and the int cast unboxes it, so a timeout shows up here as a
        // NullPointerException.
        assertEquals(2, (int) await(() -> home.mLayoutBottomTag.getChildCount() == 2 ? 2 : null));
        // The gift icon gets its click listener only after the config has been applied, so this
        // waits for it.
        assertTrue(await(home.mIvGift::hasOnClickListeners));

        home.mIvGift.performClick();
        Intent web = started(home).intent;
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        // The gift page's url is the backend url followed by "gift".
        assertEquals(backend.url() + "gift", web.getStringExtra("url"));

        TextView proTitle = home.mLayoutBottomTag.getChildAt(0).findViewById(R.id.l1);
        assertEquals("Pro", proTitle.getText().toString());
        // The first tag, titled Pro, opens the payment screen; the second opens the help page.
        home.mLayoutBottomTag.getChildAt(0).performClick();
        assertEquals(PaymentActivity.class.getName(), next(home));
        home.mLayoutBottomTag.getChildAt(1).performClick();
        assertEquals(backend.url() + "help", started(home).intent.getStringExtra("url"));
    }

    /** A newer version prompts the update instead of the splash ad; else the splash ad, once per ad id. */
    @Test
    public void updatePromptElseSplashAdOncePerId() throws Exception {
        adSwitch().addProperty("shanping", true);
        backend.data.getAsJsonObject("getConfig").addProperty("latestAppVer", "1.1");
        // latestAppVer and the update entry both at 1.1 make home show the update dialog, and the
        // splash ad is then never requested.
        backend.data.getAsJsonObject("update").addProperty("version", "1.1");
        HomePageActivity home = startReturningUser();
        UpdateDialogFragment update = (UpdateDialogFragment) await(() -> home.getFragmentManager()
                .findFragmentByTag(UpdateDialogFragment.class.getName()));
        assertTrue(update.getDialog().isShowing());
        assertFalse(requested("getShanping.php"));

        // Lowering latestAppVer to 1.0 removes the update prompt. The second start shows the
        // splash ad and stores its id, 31, as the last splash shown.
        backend.data.getAsJsonObject("getConfig").addProperty("latestAppVer", "1.0");
        HomePageActivity second = startReturningUser();
        SplashADFragment splashAd = (SplashADFragment) await(() -> second.getFragmentManager().findFragmentByTag("SplashADFragment"));
        assertTrue(splashAd.getDialog().isShowing());
        assertEquals("31", AppRatingPrefs.getInstance(app).getLastSplashId());

        backend.requests.clear();
        // The third start requests the ad again, but with the id already stored, no fragment
        // appears even after another second of clock.
        HomePageActivity third = startReturningUser();
        await(() -> requested("getShanping.php"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(third.getFragmentManager().findFragmentByTag("SplashADFragment"));
    }

    /** The Pro offer opens by itself while under the config's limit; stored events are uploaded. */
    @Test
    public void proOfferUnderLimitAndStoredEventsUploaded() throws Exception {
        // A limit of 1 lets the Pro offer open once by itself. The reported event is stored until
        // home uploads it.
        backend.data.getAsJsonObject("getConfig").getAsJsonObject("proShowLimit").addProperty("appLaunch", 1);
        EventTracker.report("731", "101");
        HomePageActivity home = startReturningUser();
        assertEquals(PaymentActivity.class.getName(), next(home));
        Map<String, String> upload = await(() -> backend.requests.stream()
                .filter(r -> r.get("_path").endsWith("/eventStat.php")).findFirst().orElse(null));
        assertTrue(upload.get("metaJson").contains("\"source\":\"101\""));
        // Storage is emptied after the upload, so waiting for empty confirms that the upload was
        // accepted.
        assertTrue(await(() -> EventStatStorage.loadEvents(app).isEmpty()));

        backend.requests.clear();
        // The second start has reached the limit and has nothing stored, so neither the offer nor
        // an upload happens.
        HomePageActivity second = startReturningUser();
        assertNull(next(second));
        assertFalse(requested("eventStat.php"));
    }

    /** Clicks the wall's card at a position, as a finger would. */
    void clickCard(HomePageActivity home, int position) {
        // Scrolling and idling make the RecyclerView lay out the holder;
        // findViewHolderForAdapterPosition gives null for a position that has not been laid out.
        home.mRvPoster.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        home.mRvPoster.findViewHolderForAdapterPosition(position).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * A plain start fills the wall from getPosterHome; a card opens, per its type, a web page, the
     * picker with a poster already downloaded, the poster store (the video posters' for a video poster),
     * or the Pro offer (locked, unpaid).
     */
    @Test
    public void posterWallFillsAndCardsOpenPerType() throws Exception {
        JsonObject page = new JsonObject();
        page.addProperty("ppId", "901");
        // Adds a sixth poster of type 2 that carries a page url, which becomes the wall's last
        // card.
        page.addProperty("type", 2);
        page.addProperty("url", backend.url() + "page");
        page.addProperty("image", backend.url() + "files/poster.png");
        backend.data.getAsJsonArray("posters").add(page);
        // Copies the first file whose name starts with 1_101_ into the poster directory, so poster
        // 101 counts as already on the device.
        String wf = new File("stubs/backend/data/files/posters").list((dir, name) -> name.startsWith("1_101_"))[0];
        Files.copy(new File("stubs/backend/data/files/posters", wf).toPath(),
                new File(MediaFileDirs.getPosterDir(app, false), wf).toPath());
        // Granted up front, so clicking a card opens its screen without a permission request
        // first.
        shadowOf(app).grantPermissions(StoragePermissions.permissions);
        HomePageActivity home = startReturningUser();
        assertTrue(await(() -> home.posterList.size() == 6));
        // An unpaid user's wall request sends isPay "0".
        assertEquals("0", backend.requests.stream().filter(r -> r.get("_path").endsWith("/getPosterHome.php"))
                .findFirst().get().get("isPay"));

        // Cards by position: 0 opens the picker with type 2 on poster 101, 1 the Pro offer, 2 the
        // store on 103, 4 the video store on 301, and 5 the page url.
        clickCard(home, 0);
        Intent picker = started(home).intent;
        assertEquals(MainActivity.class.getName(), picker.getComponent().getClassName());
        assertEquals(2, picker.getIntExtra("type", -1));
        assertEquals("101", ((DataBean.PosterBean) picker.getParcelableExtra("poster")).getId());
        clickCard(home, 1);
        assertEquals(PaymentActivity.class.getName(), next(home));
        clickCard(home, 2);
        Intent store = started(home).intent;
        assertEquals(PosterSelectActivity.class.getName(), store.getComponent().getClassName());
        assertEquals("103", store.getStringExtra("pp_id"));
        clickCard(home, 4);
        Intent videoStore = started(home).intent;
        assertEquals("301", videoStore.getStringExtra("pp_id"));
        assertTrue(videoStore.getBooleanExtra("isVideoPoster", false));
        clickCard(home, 5);
        assertEquals(backend.url() + "page", started(home).intent.getStringExtra("url"));
    }

    /** The four functions open their screens once storage may be used; the gear opens the settings. */
    @Test
    public void featureButtonsOpenTheirScreensAfterStoragePermission() throws Exception {
        HomePageActivity home = startReturningUser();
        // Without storage permission, fp only starts the permission request; the next pop is
        // empty.
        home.findViewById(R.id.fp).performClick();
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, started(home).intent.getAction());
        assertNull(started(home));
        shadowOf(app).grantPermissions(StoragePermissions.permissions);
        // After the permission is granted, a pause and resume lets the pending action go through,
        // and the picker opens with type 3.
        homeController.pause().resume();
        Intent longPic = started(home).intent;
        assertEquals(MainActivity.class.getName(), longPic.getComponent().getClassName());
        assertEquals(3, longPic.getIntExtra("type", -1));

        // In order, these buttons open the picture store, the picker with type 0, the video store
        // and the settings.
        int[] buttons = {R.id.fl, R.id.fu, R.id.fz, R.id.f0};
        Intent[] opened = new Intent[buttons.length];
        for (int i = 0; i < buttons.length; i++) {
            // Idling before each click lets the previous click's posted work finish first.
            shadowOf(Looper.getMainLooper()).idle();
            home.findViewById(buttons[i]).performClick();
            opened[i] = started(home).intent;
        }
        assertEquals(PosterSelectActivity.class.getName(), opened[0].getComponent().getClassName());
        assertFalse(opened[0].getBooleanExtra("isVideoPoster", true));
        assertEquals(MainActivity.class.getName(), opened[1].getComponent().getClassName());
        assertEquals(0, opened[1].getIntExtra("type", -1));
        assertTrue(opened[2].getBooleanExtra("isVideoPoster", false));
        assertEquals(SettingActivity.class.getName(), opened[3].getComponent().getClassName());
    }

    /** Back, with the quit ad on and an unpaid user: the exit-ad dialog; leaving there closes home. */
    @Test
    public void backShowsTheExitAdAndLeaves() throws Exception {
        adSwitch().addProperty("quitApp", true);
        HomePageActivity home = startReturningUser();
        // The exit ad can only show once home has loaded its interstitial, so the test waits for
        // it.
        assertNotNull(await(() -> home.interstitial));
        home.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        AdDialog ad = (AdDialog) home.getSupportFragmentManager().findFragmentByTag(AdDialog.class.getName());
        assertTrue(ad.dialog.isShowing());
        assertFalse(home.isFinishing());
        // ad_exit closes home.
        ad.getView().findViewById(R.id.ad_exit).performClick();
        assertTrue(home.isFinishing());
    }

    /** Back otherwise: the exit confirmation; staying keeps home, confirming leaves. */
    @Test
    public void backAsksBeforeLeaving() throws Exception {
        // Without quitApp, back shows a ConfirmDialogFragment in place of the ad.
        HomePageActivity home = startReturningUser();
        home.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        ConfirmDialogFragment exit = (ConfirmDialogFragment) home.getSupportFragmentManager()
                .findFragmentByTag(ConfirmDialogFragment.class.getName());
        assertEquals(home.getString(R.string.et), ((TextView) exit.getView().findViewById(R.id.lv)).getText().toString());
        // lu keeps home: the fragment is removed and home is not finishing.
        exit.getView().findViewById(R.id.lu).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(exit.isAdded());
        assertFalse(home.isFinishing());

        home.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        // The second dialog is reached through home.exitDialog; lt confirms and home finishes.
        home.exitDialog.getView().findViewById(R.id.lt).performClick();
        assertTrue(home.isFinishing());
    }
}
