/*
 * Checks that PaymentCallbackActivity, opened by a qwallet VIEW intent, broadcasts a payment
 * result for QPay with code 2 on the local payment action and then finishes.
 */
package com.belribex.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.support.v4.content.LocalBroadcastManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PaymentCallbackActivityTest {

    /** QQ's answer that reaches the qwallet screen goes out as the QPay result, and the screen closes. */
    @Test
    public void handsQqWalletAnswerOnAsPaymentResult() {
        // A one-element array lets the anonymous receiver hand the captured intent back to the
        // test method.
        final Intent[] result = new Intent[1];
        // The receiver is registered before the activity is built, so a result broadcast during
        // setup is not missed.
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                result[0] = intent;
            }
        }, new IntentFilter("app.intent.action.PAYMENT"));
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("qwallet100000://pay"));
        intent.setClass(RuntimeEnvironment.getApplication(), PaymentCallbackActivity.class);
        PaymentCallbackActivity activity = Robolectric.buildActivity(PaymentCallbackActivity.class, intent).setup().get();
        assertEquals("QPay", result[0].getStringExtra("extra_platform"));
        // The default -1 makes the check fail if the extra is absent rather than matching by
        // chance.
        assertEquals(2, result[0].getIntExtra("extra_result_code", -1));
        assertTrue(activity.isFinishing());
    }
}
