package com.belribex.pins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.belribex.anycam.binding.BindingActivityTest;
import com.belribex.anycam.binding.LoginActivity;
import com.belribex.backend.Backend;
import com.belribex.pintu.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest {
    Backend backend;
    FeedbackActivity feedback;

    @Before
    public void setUp() throws Exception {
        backend = Backend.start();
        AppKeys.baseUrl = backend.url();
        BindingActivityTest.freshProcess();
        BindingActivityTest.enableClicks();
        // signed in, as the app is once home has started
        UserSession.getInstance().bindingPrompted = true;
        BindingActivityTest.runUntilFinished(LoginActivity.class, new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        backend.stop();
        // the next test starts signed out and unpaid, its prefs read afresh
        BindingActivityTest.freshProcess();
    }

    void send(String text) {
        feedback.content.setText(text);
        feedback.send.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Sent feedback reaches the server with the device's details; the screen thanks the user and closes. */
    @Test
    public void feedbackIsSentThenThanksAndCloses() throws Exception {
        send("The collage saves too slowly");
        BindingActivityTest.waitFor(feedback::isFinishing);
        assertEquals(1, backend.feedback.size());
        assertEquals("The collage saves too slowly", backend.feedback.get(0).get("content"));
        assertTrue(backend.feedback.get(0).get("deviceInfo").contains(PinsApplication.deviceInfo.userDeviceId));
        assertEquals(feedback.getString(R.string.bx), SettingActivityTest.toast());
    }

    /** Nothing goes out while offline, or with empty or blank text; each case has its message. */
    @Test
    public void offlineEmptyAndBlankFeedbackIsRefused() throws Exception {
        send("");
        assertEquals(feedback.getString(R.string.bt), SettingActivityTest.toast());
        send("   ");
        assertEquals(feedback.getString(R.string.bu), SettingActivityTest.toast());
        ConnectivityManager net = (ConnectivityManager) feedback.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(net).setActiveNetworkInfo(null);
        send("hello");
        assertEquals(feedback.getString(R.string.de), SettingActivityTest.toast());

        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(backend.feedback.isEmpty());
        assertFalse(feedback.isFinishing());
    }

    /** An answer that is no JSON (a proxy's page) leaves the screen open, ready to send again. */
    @Test
    public void unreadableAnswerLeavesTheScreenToSendAgain() throws Exception {
        BindingActivityTest.answerUnreadable(backend, "/cameraSeries/feedback");
        send("hello");
        BindingActivityTest.waitFor(feedback.send::isClickable);
        assertFalse(feedback.isFinishing());
    }
}
