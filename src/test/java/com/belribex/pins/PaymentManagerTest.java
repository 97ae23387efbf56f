package com.belribex.pins;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PaymentManagerTest {
    Activity activity;
    PaymentManager manager;
    int platform;
    int resultCode;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        manager = new PaymentManager();
        platform = -1;
        manager.register(activity, new PaymentManager.PaymentResultListener() {
            @Override
            public void onPaymentResult(int p, int code, String msg) {
                platform = p;
                resultCode = code;
            }
        });
    }

    /** The result that reached the listener (pay runs in the background, results on the main thread). */
    int pay(int which) throws InterruptedException {
        platform = -1;
        manager.pay(activity, which, "{\"orderId\":\"1\"}");
        for (int i = 0; i < 500 && platform == -1; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals(which, platform);
        return resultCode;
    }

    /**
     * No platform takes money here: Alipay and in-app billing answer that the user cancelled (2);
     * WeChat and the QQ wallet, which are not installed, say they can't pay (3).
     */
    @Test
    public void everyPlatformAnswersUnpaid() throws Exception {
        assertEquals(2, pay(1));
        assertEquals(3, pay(2));
        assertEquals(3, pay(3));
        assertEquals(2, pay(4));
    }

    /** After unregister, a late result reaches nobody. */
    @Test
    public void unregisteredManagerDropsResults() throws Exception {
        manager.unregister(activity);
        manager.pay(activity, 2, "order");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(-1, platform);
    }
}
