/*
 * Robolectric tests of logging out, run against a local Backend stub that each test starts, points
 * AppKeys.baseUrl at and stops afterwards, with process state reset on both sides. signIn drives
 * LoginActivity to completion, binds the account on the server and copies that binding into the
 * validator prefs. The first two tests build LogoutActivity and check that starting it alone
 * clears the account and shows a notice that leads home, also after recreation. The third makes
 * the server report a closed account and waits for PaymentHelper.fetchUserInfo to open
 * LogoutActivity.
 */
package com.belribex.anycam.binding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.belribex.backend.Backend;
import com.belribex.pins.AdTracker;
import com.belribex.pins.AppKeys;
import com.belribex.pins.PaymentHelper;
import com.belribex.pins.UserSession;
import com.belribex.pins.ui.activity.HomePageActivity;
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
import org.robolectric.android.controller.ActivityController;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class LogoutActivityTest {
    Backend backend;
    Application app;

    @Before
    public void setUp() throws Exception {
        backend = Backend.start();
        // The URL must be set before any activity or helper builds a request, or requests would
        // miss the stub.
        AppKeys.baseUrl = backend.url();
        app = RuntimeEnvironment.getApplication();
        BindingActivityTest.freshProcess();
    }

    @After
    public void tearDown() {
        backend.stop();
        // the next test starts signed out and unpaid, its prefs read afresh
        BindingActivityTest.freshProcess();
    }

    /** A signed-in, bound user with HD on, authorized on both platforms. */
    void signIn() throws Exception {
        UserSession.getInstance().bindingPrompted = true;
        BindingActivityTest.runUntilFinished(LoginActivity.class, new Intent(app, LoginActivity.class));
        assertEquals("Device user", UserSession.getInstance().userName);
        Map<String, String> params = new HashMap<>();
        params.put("token", UserSession.getInstance().token);
        params.put("pid", "1");
        params.put("puid", "p1");
        params.put("pname", "me");
        // The bind is made straight on the stub; the first answer field "1" is what the stub
        // returns for a successful bind.
        assertEquals("1", backend.answer("bind", params)[0]);
        // Mirrors the server bind locally, so codeFiveClearsTheAccountAndOpensLogout can see pid
        // "1" and puid "p1" turn into empty strings.
        AdTracker.getValidatorPrefs(app).edit().putString("pid", "1").putString("puid", "p1").putString("pname", "me").apply();
        UMShareAPI.get(app).getPlatformInfo(null, SHARE_MEDIA.WEIXIN, null);
        UMShareAPI.get(app).getPlatformInfo(null, SHARE_MEDIA.QQ, null);
        // HD quality 1 here is what the log-out test expects to find reset to 0.
        PaymentHelper.setImageQuality(app, 1);
    }

    boolean authorized(SHARE_MEDIA platform) {
        // Reads the flag key "authorized:" plus the enum name, e.g. "authorized:WEIXIN"; a flag
        // never written reads as false.
        return UMShareAPI.get(app).prefs().getBoolean("authorized:" + platform.name(), false);
    }

    /**
     * Log out: tokens, user and name go, HD goes back to 0, both authorizations are taken back,
     * and the notice's OK returns to home asking for a new login.
     */
    @Test
    public void logoutClearsTheAccountAndReturnsHomeForANewLogin() throws Exception {
        signIn();
        // setup() runs create, start and resume, and nothing is clicked before the checks below,
        // so the log-out must already have happened during startup.
        LogoutActivity logout = Robolectric.buildActivity(LogoutActivity.class).setup().get();

        UserSession session = UserSession.getInstance();
        assertNull(session.token);
        assertNull(session.userName);
        assertEquals(0, PaymentHelper.getImageQuality(app));
        assertFalse(authorized(SHARE_MEDIA.WEIXIN));
        assertFalse(authorized(SHARE_MEDIA.QQ));
        assertTrue(logout.tipDialog.dialog.isShowing());
        assertEquals(logout.getString(R.string.b6), logout.tipDialog.titleView.getText().toString());

        logout.tipDialog.okButton.performClick();
        Intent home = shadowOf(logout).getNextStartedActivity();
        assertEquals(HomePageActivity.class.getName(), home.getComponent().getClassName());
        // The default false means this passes only if the intent really carries needLogin set to
        // true.
        assertTrue(home.getBooleanExtra("needLogin", false));
        assertTrue(logout.isFinishing());
    }

    /** Turned while the notice shows: the screen comes back with its one notice, whose OK goes home. */
    @Test
    public void theNoticeComesBackWhenTheScreenIsRecreated() throws Exception {
        signIn();
        ActivityController<LogoutActivity> controller = Robolectric.buildActivity(LogoutActivity.class).setup();
        // After recreate() the controller holds the rebuilt activity, so get() returns the new
        // instance, whose notice must show again.
        controller.recreate();
        LogoutActivity logout = controller.get();
        assertTrue(logout.tipDialog.dialog.isShowing());
        logout.tipDialog.okButton.performClick();
        assertEquals(HomePageActivity.class.getName(), shadowOf(logout).getNextStartedActivity().getComponent().getClassName());
    }

    /** The server closed the account: its answer "5" clears the bound account and opens the log-out screen. */
    @Test
    public void codeFiveClearsTheAccountAndOpensLogout() throws Exception {
        signIn();
        // The stub keeps its accounts by session token; marking this one closed makes the next
        // user-info request get answer "5".
        backend.byToken.get(UserSession.getInstance().token).closed = true;
        UserSession.getInstance().openId = "open-id";

        PaymentHelper.fetchUserInfo();
        // Polls for up to 500 rounds of 10 ms (about 5 s), idling the main looper so posted
        // results run, and stops once a started activity is queued; peek leaves it for the get
        // below.
        for (int i = 0; i < 500 && shadowOf(app).peekNextStartedActivity() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(LogoutActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("", AdTracker.getPuid(app));
        assertEquals("", AdTracker.getPid(app));
    }
}
