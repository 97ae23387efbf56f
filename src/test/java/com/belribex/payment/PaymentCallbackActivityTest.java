package com.belribex.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.belribex.pins.PaymentManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PaymentCallbackActivityTest {

    /**
     * QQ's answer to a payment (its qwallet link) reaches the payment listener as the QQ wallet's
     * result; an intent that does not come from WeChat is dropped by WeChat's SDK. Both close the
     * screen.
     */
    @Test
    public void qqAnswersReachThePaymentListenerAndOthersAreDropped() {
        Activity payScreen = Robolectric.buildActivity(Activity.class).setup().get();
        final List<int[]> results = new ArrayList<>();
        new PaymentManager().register(payScreen, (platform, code, msg) -> results.add(new int[]{platform, code}));

        Intent qq = new Intent(Intent.ACTION_VIEW, Uri.parse("qwallet1234://pay?result=cancel"));
        PaymentCallbackActivity callback = Robolectric.buildActivity(PaymentCallbackActivity.class, qq).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(callback.isFinishing());
        assertEquals(1, results.size());
        assertEquals(2, results.get(0)[0]);
        assertEquals(2, results.get(0)[1]);

        PaymentCallbackActivity wechat = Robolectric.buildActivity(PaymentCallbackActivity.class, new Intent()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(wechat.isFinishing());
        assertEquals(1, results.size());
    }
}
