package com.belribex.anycam.binding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.StrikethroughSpan;
import android.widget.TextView;
import android.widget.Toast;

import com.belribex.backend.Backend;
import com.belribex.pins.AdTracker;
import com.belribex.pins.AppKeys;
import com.belribex.pins.PaymentHelper;
import com.belribex.pins.PaymentManager;
import com.belribex.pins.UserSession;
import com.belribex.pintu.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class PaymentActivityTest {
    Backend backend;
    Application app;
    /** Results of the pay platforms as {platform, code}, heard on the app's payment broadcast. */
    final List<int[]> results = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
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
        AppKeys.BILLING_ENABLED = false;
    }

    /** A signed-in user whose WeChat account is saved on the device; bound on the server too when asked. */
    void signIn(boolean boundOnServer) throws Exception {
        UserSession.getInstance().bindingPrompted = true;
        BindingActivityTest.runUntilFinished(LoginActivity.class, new Intent(app, LoginActivity.class));
        if (boundOnServer) {
            Map<String, String> params = new HashMap<>();
            params.put("token", UserSession.getInstance().token);
            params.put("pid", "1");
            params.put("puid", "p1");
            params.put("pname", "me");
            assertEquals("1", backend.answer("bind", params)[0]);
        }
        AdTracker.getValidatorPrefs(app).edit().putString("pid", "1").putString("puid", "p1").putString("pname", "me").apply();
    }

    /** The pro screen as the program opens it, with the product loaded. */
    PaymentActivity open() throws Exception {
        final PaymentActivity pro = Robolectric.buildActivity(PaymentActivity.class,
                new Intent(app, PaymentActivity.class).putExtra("startActivityFrom", "从设置")).setup().get();
        BindingActivityTest.waitFor(() -> pro.product != null);
        new PaymentManager().register(pro, (platform, code, msg) -> results.add(new int[]{platform, code}));
        return pro;
    }

    void waitForResult() throws Exception {
        BindingActivityTest.waitFor(() -> !results.isEmpty());
    }

    static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        return toast == null ? null : ((TextView) toast.getView().findViewById(R.id.lj)).getText().toString();
    }

    String lastPayType() {
        String payType = null;
        synchronized (backend.requests) {
            for (Map<String, String> r : backend.requests) {
                if (r.get("_path").endsWith("/pay/getPay")) {
                    payType = r.get("payType");
                }
            }
        }
        return payType;
    }

    /**
     * The pro screen shows the product (its original price struck through); buying opens the pay
     * panel, and each pay button gets an order and hands it to its platform: Alipay answers
     * "cancelled" (silent), WeChat and the QQ wallet are not installed (their messages). Nobody
     * is paid.
     */
    @Test
    public void eachPayButtonOrdersAndRunsItsPlatformToItsResult() throws Exception {
        signIn(true);
        PaymentActivity pro = open();
        assertEquals("Pro", pro.titleView.getText().toString());
        assertEquals("12.00", pro.priceView.getText().toString());
        CharSequence price = pro.paymentFragment.upToPro.getText();
        assertTrue(price.toString().endsWith("12.00 30.00"));
        StrikethroughSpan[] struck = ((Spanned) price).getSpans(0, price.length(), StrikethroughSpan.class);
        assertEquals(" 30.00", price.subSequence(((Spanned) price).getSpanStart(struck[0]), ((Spanned) price).getSpanEnd(struck[0])).toString());

        pro.paymentFragment.upToPro.performClick();
        assertTrue(pro.panelView.getAnimation() != null);

        pro.findViewById(R.id.dx).performClick();
        waitForResult();
        assertEquals("1", lastPayType());
        assertEquals(1, results.get(0)[0]);
        assertEquals(2, results.get(0)[1]);
        assertNull(toast());

        results.clear();
        pro.findViewById(R.id.fe).performClick();
        waitForResult();
        assertEquals("2", lastPayType());
        assertEquals(3, results.get(0)[0]);
        assertEquals(3, results.get(0)[1]);
        assertEquals(pro.getString(R.string.gn), toast());

        results.clear();
        pro.findViewById(R.id.ex).performClick();
        waitForResult();
        assertEquals("3", lastPayType());
        assertEquals(2, results.get(0)[0]);
        assertEquals(3, results.get(0)[1]);
        assertEquals(pro.getString(R.string.eo), toast());

        assertFalse(pro.isFinishing());
        assertFalse(UserSession.getInstance().isPaid);
        assertEquals(0, PaymentHelper.getImageQuality(app));
    }

    /** An order the server refuses (a numeric code) shows its message and goes no further. */
    @Test
    public void aRefusedOrderShowsTheMessageAndStops() throws Exception {
        signIn(false);
        PaymentActivity pro = open();
        pro.paymentFragment.upToPro.performClick();
        pro.findViewById(R.id.dx).performClick();
        BindingActivityTest.waitFor(() -> toast() != null);
        assertEquals("bind an account first", toast());
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(results.isEmpty());
    }

    /**
     * Without a bound account the restore line offers to log in, and buying goes to the binding
     * screen first.
     */
    @Test
    public void buyingWithoutABoundAccountOpensBinding() throws Exception {
        PaymentActivity pro = open();
        assertEquals(pro.getString(R.string.cx), pro.paymentFragment.mRecoverPurchase.getText().toString());
        pro.paymentFragment.upToPro.performClick();
        Intent next = shadowOf(pro).getNextStartedActivityForResult().intent;
        assertEquals(BindingActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(backend.requests.stream().noneMatch(r -> r.get("_path").endsWith("/pay/getPay")));
    }

    /**
     * What the screen does with a platform's answer: 4 (a payment already running) says so; "paid"
     * (0, sent here by the test as a platform would) turns HD on and returns RESULT_OK with pay_flag 2.
     */
    @Test
    public void aFailedPaymentSaysSoAndAPaidOneReturnsTheFlag() throws Exception {
        PaymentActivity pro = open();
        broadcast(pro, "AliPay", 4);
        assertEquals(pro.getString(R.string.a5), toast());
        assertFalse(pro.isFinishing());

        broadcast(pro, "AliPay", 0);
        assertEquals(1, PaymentHelper.getImageQuality(app));
        assertEquals(Activity.RESULT_OK, shadowOf(pro).getResultCode());
        assertEquals(2, shadowOf(pro).getResultIntent().getIntExtra("pay_flag", 0));
        assertTrue(pro.isFinishing());
    }

    static void broadcast(Activity activity, String platform, int code) {
        android.support.v4.content.LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("app.intent.action.PAYMENT")
                .putExtra("extra_platform", platform).putExtra("extra_result_code", code).putExtra("extra_result_msg", ""));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The in-app billing build lists the product from the store and its purchase comes back unpaid. */
    @Test
    public void billingListsTheProductAndItsPurchaseIsNotPaid() throws Exception {
        AppKeys.BILLING_ENABLED = true;
        signIn(true);
        PaymentActivity pro = open();
        assertEquals("premium", pro.titleView.getText().toString());

        pro.paymentFragment.upToPro.performClick();
        waitForResult();
        assertEquals(4, results.get(0)[0]);
        assertEquals(2, results.get(0)[1]);
        assertFalse(pro.isFinishing());
        assertFalse(UserSession.getInstance().isPaid);
        assertEquals(0, PaymentHelper.getImageQuality(app));
    }

    /**
     * Leaving the pro screen the first time asks once more ("upgrade?"); not now leaves, and the
     * next visit leaves at once.
     */
    @Test
    public void theFirstBackPressAsksOnceMore() throws Exception {
        PaymentActivity pro = open();
        pro.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(pro.confirmDialog.dialog.isShowing());
        assertFalse(pro.isFinishing());
        pro.confirmDialog.dialog.findViewById(R.id.lu).performClick();
        assertTrue(pro.isFinishing());

        PaymentActivity again = open();
        again.onBackPressed();
        assertNull(again.confirmDialog);
        assertTrue(again.isFinishing());
    }
}
