package com.belribex.anycam.binding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;

import com.belribex.backend.Backend;
import com.belribex.pins.AdTracker;
import com.belribex.pins.AppKeys;
import com.belribex.pins.BindingDialog;
import com.belribex.pins.BindingDialog2;
import com.belribex.pins.UserSession;
import com.belribex.pintu.R;
import com.umeng.socialize.UMShareAPI;

import com.sun.net.httpserver.HttpContext;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class BindingActivityTest {
    Backend backend;
    Context app;

    @Before
    public void setUp() throws Exception {
        backend = Backend.start();
        AppKeys.baseUrl = backend.url();
        app = RuntimeEnvironment.getApplication();
        freshProcess(); // the process starts without an account
        enableClicks();
    }

    @After
    public void tearDown() {
        backend.stop();
        // the next test starts signed out and unpaid, its prefs read afresh
        freshProcess();
    }

    /** A new process: no account, and the session, sign-in and prefs singletons built again. */
    public static void freshProcess() {
        UserSession.instance = null;
        UMShareAPI.instance = null;
        com.belribex.pins.AppRatingPrefs.instance = null;
        com.belribex.pins.PaymentHelper.prefs = null;
    }

    /**
     * ButterKnife takes one click until its re-enable runs on the main looper; a test's end drops
     * that pending run, so each test starts with clicks enabled again.
     */
    public static void enableClicks() throws Exception {
        java.lang.reflect.Field enabled = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
    }

    public static void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 1000 && !done.call(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("timed out", done.call());
    }

    /** The backend answers path with a page that is no JSON (a proxy's page). */
    public static HttpContext answerUnreadable(Backend backend, String path) {
        return backend.server.createContext(path, exchange -> {
            byte[] page = "<html>busy</html>".getBytes();
            exchange.sendResponseHeaders(200, page.length);
            exchange.getResponseBody().write(page);
            exchange.close();
        });
    }

    /** Runs a started activity of the program until it finishes, and returns it. */
    public static <T extends Activity> T runUntilFinished(Class<T> type, Intent intent) throws Exception {
        final T activity = Robolectric.buildActivity(type, intent).setup().get();
        waitFor(activity::isFinishing);
        return activity;
    }

    /** The first-run login (as home starts it): a device account, then the automatic binding prompt. */
    Intent firstLogin() throws Exception {
        LoginActivity login = runUntilFinished(LoginActivity.class, new Intent(app, LoginActivity.class).putExtra("type", 0));
        Intent prompt = shadowOf(login).getNextStartedActivityForResult().intent;
        assertEquals(BindingActivity.class.getName(), prompt.getComponent().getClassName());
        return prompt;
    }

    /** The binding screen with its dialog: the terms ticked, then the row of a platform tapped. */
    static BindingActivity pick(Intent intent, int row) {
        BindingActivity binding = Robolectric.buildActivity(BindingActivity.class, intent).setup().get();
        BindingDialog dialog = binding.loadingDialog2;
        assertTrue(dialog.isShowing());
        View rowView = dialog.findViewById(row);
        assertFalse(rowView.isClickable());
        ((CheckBox) dialog.findViewById(R.id.b6)).setChecked(true);
        assertTrue(rowView.isClickable());
        rowView.performClick();
        return binding;
    }

    Backend.Account account() {
        return backend.byToken.get(UserSession.getInstance().token);
    }

    boolean authorized(String platform) {
        return UMShareAPI.get(app).prefs().getBoolean("authorized:" + platform, false);
    }

    /**
     * First run: the login makes a device account and prompts for binding; WeChat binds on the
     * server (pid 1), the screen answers loginSuc and logs in again on the bound account, which
     * ends with the done notice; the user stays unpaid.
     */
    @Test
    public void bindingWithWechatLogsInAgainAndShowsTheDoneNotice() throws Exception {
        Intent prompt = firstLogin();
        assertEquals(1, prompt.getIntExtra("type", 0));
        final BindingActivity binding = pick(prompt, R.id.ge);
        waitFor(binding::isFinishing);

        assertEquals("1", AdTracker.getPid(app));
        assertEquals("weixin user", AdTracker.getPname(app));
        assertEquals(1, shadowOf(binding).getResultCode());
        assertEquals(1, BindingActivity.parseResult(1, shadowOf(binding).getResultIntent()));
        Intent relogin = shadowOf(binding).getNextStartedActivityForResult().intent;
        assertEquals(1, relogin.getIntExtra("type", 0));
        assertNull(UserSession.getInstance().token);

        LoginActivity login = runUntilFinished(LoginActivity.class, relogin);
        assertEquals(1, shadowOf(login).getResultCode());
        Backend.Account account = account();
        assertTrue(account.bound);
        assertEquals(AdTracker.getPuid(app), account.puid);
        assertFalse(UserSession.getInstance().isPaid);
        Intent notice = shadowOf(login).getNextStartedActivity();
        assertEquals(3, notice.getIntExtra("type", 0));
        BindingActivity done = Robolectric.buildActivity(BindingActivity.class, notice).setup().get();
        assertTrue(done.loadingDialog2.isShowing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        assertTrue(done.isFinishing());
    }

    /**
     * A platform account already bound to another account: the confirmation offers to take it
     * over; OK signs out and logs in again, which lands on the account that owns it.
     */
    @Test
    public void aPlatformAccountBoundElsewhereIsTakenOverAfterConfirming() throws Exception {
        Intent prompt = firstLogin();
        Backend.Account mine = account();
        // Another device bound the WeChat account that this install signs in with.
        Backend.Account other = bindElsewhere("other-device", wechatUid());

        final BindingActivity binding = pick(prompt, R.id.ge);
        waitFor(() -> binding.confirmDialog != null && binding.confirmDialog.dialog != null && binding.confirmDialog.dialog.isShowing());
        BindingDialog2 confirm = binding.confirmDialog;
        assertEquals(binding.getString(R.string.bh), confirm.titleView.getText().toString());
        assertFalse(mine.bound);

        confirm.okButton.performClick();
        assertNull(UserSession.getInstance().token);
        Intent relogin = shadowOf(binding).getNextStartedActivityForResult().intent;
        runUntilFinished(LoginActivity.class, relogin);
        assertSame(other, account());
    }

    Backend.Account bindElsewhere(String device, String puid) {
        Map<String, String> params = new HashMap<>();
        params.put("wdid", device);
        String token = ((com.google.gson.JsonObject) backend.answer("getToken", params)[2]).get("token").getAsString();
        params.put("token", token);
        params.put("pid", "1");
        params.put("puid", puid);
        params.put("pname", "someone");
        assertEquals("1", backend.answer("bind", params)[0]);
        return backend.byToken.get(token);
    }

    /**
     * The account is already bound to another platform account: binding QQ shows the server's
     * message, clears the saved account fields and takes back both authorizations.
     */
    @Test
    public void aRefusedBindingClearsTheAccountFields() throws Exception {
        Intent prompt = firstLogin();
        Map<String, String> params = new HashMap<>();
        params.put("token", UserSession.getInstance().token);
        params.put("pid", "1");
        params.put("puid", "wechat-account");
        params.put("pname", "wechat user");
        assertEquals("1", backend.answer("bind", params)[0]);

        final BindingActivity binding = pick(prompt, R.id.gi);
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("already bound to another platform account", ShadowToast.getTextOfLatestToast());
        assertEquals("", AdTracker.getPid(app));
        assertEquals("", AdTracker.getPuid(app));
        assertEquals("", AdTracker.getPname(app));
        assertFalse(authorized("QQ"));
        assertEquals("wechat-account", account().puid);
        assertNotNull(binding.loadingDialog2);
    }

    /** The uid that this install's WeChat sign-in answers with. */
    String wechatUid() {
        final String[] uid = new String[1];
        UMShareAPI.get(app).getPlatformInfo(null, com.umeng.socialize.bean.SHARE_MEDIA.WEIXIN, new com.umeng.socialize.UMAuthListener() {
            public void onStart(com.umeng.socialize.bean.SHARE_MEDIA p) {
            }

            public void onComplete(com.umeng.socialize.bean.SHARE_MEDIA p, int action, Map<String, String> data) {
                uid[0] = data.get("uid");
            }

            public void onError(com.umeng.socialize.bean.SHARE_MEDIA p, int action, Throwable t) {
            }

            public void onCancel(com.umeng.socialize.bean.SHARE_MEDIA p, int action) {
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        return uid[0];
    }

    /**
     * Restore from the pro screen: this device's account was bound to the WeChat account before
     * the local fields were lost; "restore" binds the same account again, the screen learns of the
     * login and goes on to the purchase, and the user stays on the free tier.
     */
    @Test
    public void restoreFromTheProScreenBindsTheSameAccountAgainAndStaysFree() throws Exception {
        UserSession.getInstance().bindingPrompted = true; // this run's prompt was already shown
        runUntilFinished(LoginActivity.class, new Intent(app, LoginActivity.class));
        Map<String, String> params = new HashMap<>();
        params.put("token", UserSession.getInstance().token);
        params.put("pid", "1");
        params.put("puid", wechatUid());
        params.put("pname", "weixin user");
        assertEquals("1", backend.answer("bind", params)[0]);
        Backend.Account mine = account();

        PaymentActivity pro = Robolectric.buildActivity(PaymentActivity.class,
                new Intent(app, PaymentActivity.class).putExtra("startActivityFrom", "test")).setup().get();
        pro.paymentFragment.mRecoverPurchase.performClick();
        Intent bind = shadowOf(pro).getNextStartedActivityForResult().intent;
        final BindingActivity binding = pick(bind, R.id.ge);
        waitFor(binding::isFinishing);
        Intent relogin = shadowOf(binding).getNextStartedActivityForResult().intent;
        shadowOf(pro).receiveResult(bind, shadowOf(binding).getResultCode(), shadowOf(binding).getResultIntent());
        runUntilFinished(LoginActivity.class, relogin);
        assertSame(mine, account());
        assertFalse(UserSession.getInstance().isPaid);
        assertEquals(pro.getString(R.string.d3) + "：weixin user" + pro.getString(R.string.d1),
                pro.paymentFragment.mRecoverPurchase.getText().toString());
        waitFor(() -> pro.product != null);
        assertEquals(0, com.belribex.pins.PaymentHelper.getImageQuality(app));
    }

    /**
     * The token expired while the binding screen was open: the server answers "4", the client
     * refreshes the token and replays the bind signed anew, and the binding goes through.
     */
    @Test
    public void anExpiredTokenIsRefreshedAndTheBindReplayed() throws Exception {
        Intent prompt = firstLogin();
        String old = UserSession.getInstance().token;
        backend.expireTokens();

        final BindingActivity binding = pick(prompt, R.id.ge);
        waitFor(binding::isFinishing);
        assertEquals(1, shadowOf(binding).getResultCode());
        assertTrue(backend.byDevice.values().iterator().next().bound);
        Map<String, String> replay = null;
        for (Map<String, String> r : backend.requests) {
            if (r.get("_path").endsWith("/bind")) {
                replay = r;
            }
        }
        assertFalse(replay.get("token").endsWith(old));
        assertTrue(backend.requests.stream().anyMatch(r -> "/refreshToken".equals(r.get("_path"))));
    }

    /**
     * On a first run without a bound account, the screens' pay check opens the sign-in dialog
     * (type 4, its own style and title) instead of asking for payment.
     */
    @Test
    public void theFirstRunPayCheckOpensTheSignInDialog() {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        assertFalse(com.belribex.pins.PaymentHelper.needsPayment(home));
        Intent signIn = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(4, signIn.getIntExtra("type", 0));
        BindingActivity binding = Robolectric.buildActivity(BindingActivity.class, signIn).setup().get();
        BindingDialog dialog = binding.loadingDialog2;
        assertEquals(5, dialog.style);
        assertEquals(binding.getString(R.string.cx), ((android.widget.TextView) dialog.findViewById(R.id.m4)).getText().toString());
        assertTrue(AdTracker.getValidatorPrefs(app).getBoolean("payment_done", false));
    }

    /** A token or user-info answer that is no JSON (a proxy's page): the login offers its retry notice. */
    @Test
    public void unreadableTokenOrUserInfoOffersTheRetryNotice() throws Exception {
        for (String path : new String[] {"/getToken", "/getUserInfo"}) {
            HttpContext unreadable = answerUnreadable(backend, path);
            final LoginActivity login = Robolectric.buildActivity(LoginActivity.class, new Intent(app, LoginActivity.class)).setup().get();
            waitFor(() -> login.tipDialog != null);
            assertTrue(path, login.tipDialog.dialog.isShowing());
            assertFalse(login.isFinishing());
            backend.server.removeContext(unreadable);
        }
    }
}
