package com.belribex.pins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.Process;
import android.os.SystemClock;
import android.view.View;

import com.belribex.backend.Backend;
import com.belribex.pins.ui.activity.HomePageActivity;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowProcess;

/** The splash as the launcher starts it, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {
    Backend backend;
    Application app;

    @Before
    public void setUp() throws Exception {
        AppRatingPrefs.instance = null; // a new process
        backend = Backend.start();
        AppKeys.baseUrl = backend.url();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    WelcomeActivity launch() {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return Robolectric.buildActivity(WelcomeActivity.class, launch).setup().get();
    }

    /** Runs the main looper and the clock in steps until the splash opens a screen. */
    static Intent stepUntilStarted(WelcomeActivity splash, long stepMillis) throws InterruptedException {
        for (int i = 0; i < 400; i++) {
            Intent next = shadowOf(splash).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            Thread.sleep(5);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(stepMillis));
        }
        return null;
    }

    /**
     * The stand-in's config is saved; with a launch ad for an unpaid user, its image shows with
     * the skip countdown; skip opens home.
     */
    @Test
    public void configSavedThenLaunchAdShowsWithCountdownAndSkipOpensHome() throws Exception {
        backend.data.getAsJsonObject("getConfig").addProperty("latestAppVer", "1.2");
        WelcomeActivity splash = launch();
        for (int i = 0; i < 400 && splash.rootLayout.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(5);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("1.2", AppRatingPrefs.prefs.getString("last_app_ver", null));
        assertTrue(AppRatingPrefs.getInstance(app).isAppCheck() && AppRatingPrefs.prefs.getBoolean("ad_launch", false));
        assertFalse(AppRatingPrefs.getInstance(app).isAdQuitApp());
        assertEquals(View.VISIBLE, splash.rootLayout.getVisibility());
        assertNotNull(((BitmapDrawable) splash.splashImage.getDrawable()).getBitmap());
        String count = splash.skipButton.getText().toString();
        assertTrue(count, count.matches("跳过 [45]"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNotEquals(count, splash.skipButton.getText().toString());
        assertNull(shadowOf(splash).getNextStartedActivity());

        splash.skipButton.performClick();
        assertEquals(HomePageActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    /** No launch ad: home after the minimum time, 1 s when the config turns the ad off, else the 5 s wait. */
    @Test
    public void withoutAdHomeOpensAfterTheMinimumTime() throws Exception {
        backend.data.getAsJsonObject("getConfig").getAsJsonObject("adSwitch").addProperty("launch", false);
        // the splash measures its 1 s by the wall clock, which the looper's clock does not move
        long start = SystemClock.uptimeMillis();
        long wallStart = System.currentTimeMillis();
        WelcomeActivity splash = launch();
        assertNotNull(stepUntilStarted(splash, 100));
        long waited = SystemClock.uptimeMillis() - start;
        assertTrue(waited + " ms", waited + System.currentTimeMillis() - wallStart >= 1000 && waited < 5000);

        backend.data.getAsJsonObject("getConfig").getAsJsonObject("adSwitch").addProperty("launch", true);
        backend.data.remove("getLaunch");
        start = SystemClock.uptimeMillis();
        splash = launch();
        assertNotNull(stepUntilStarted(splash, 100));
        assertTrue(SystemClock.uptimeMillis() - start >= 5000);
        assertTrue(backend.requests.stream().anyMatch(r -> r.get("_path").endsWith("/getLaunch.php")));
    }

    /** The build is not signed with the maker's key: the check kills the process (recorded here). */
    @Test
    public void signatureCheckKillsThisUnsignedBuild() {
        ShadowProcess.clearKilledProcesses();
        launch();
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }
}
