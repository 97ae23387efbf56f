/*
 * Activity that sells a pro edition. It shows the edition's title and prices, offers the payment
 * channels that the edition's pay switch allows, and acts as its own click, animation and pay
 * listener. Callers open it through start and get a result under request code 1011. Most behavior
 * is native. updateEditionViews copies proData into the activity's views and into
 * paymentFragment's price fields.
 */
package com.belribex.pins;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.widget.TextView;

import com.ali.fixHelper;
import com.belribex.commons.http.HttpRequester;
import com.belribex.payment.PayHelper;
import com.belribex.payment.PaymentManager;
import com.belribex.pins.base.BaseActivity;
import com.belribex.pins.entity.ProEdition;

public class PaymentActivity extends BaseActivity implements View.OnClickListener, Animation.AnimationListener, PayHelper.OnPayListener {
    private View alipayView;

    private View qqView;

    private View wechatView;

    private View maskView ;

    private View payListView;

    private View fullscreenView;

    private TextView priceText;

    private TextView titleText ;


    private PaymentManager paymentManager;

    private ProEdition.ProEditionData proData;

    private boolean isProcessing;

    static {
        fixHelper.fixfunc(new int[]{1426, 1427, 1428, 1429, 1430, 1431, 1432, 1433, 1434, 1435, 1436, 1437, 1438, 1439,
                1440, 1441, 1442, 1443, 1444});
    }

    /**
     * Drops the last three digits of the millisecond clock, which is integer division by 1000. For
     * example, 12345678 ms gives "12345", a decimal string of whole seconds.
     */
    private  static String currentTimeSeconds(){
        String time = "" + System.currentTimeMillis();
        return time.substring(0, time.length() - 3);
    }

    private PaymentFragment paymentFragment ;

    private Animation fadeInAnim;

    private Animation fadeOutAnim;

    private Animation slideUpAnim;

    private Animation slideDownAnim;

    @Override
    protected native void onCreate(Bundle bundle);

    @Override
    protected final native void d();

    @Override
    protected final native void e();

    @Override
    protected native void onDestroy();



    /**
     * The caller's onActivityResult receives the outcome under request code 1011. The from value
     * is stored as the extra startActivityFrom.
     */
    public static void start(Activity activity, String from)
    {
        Intent intent = new Intent(activity, PaymentActivity.class);

        intent.putExtra("startActivityFrom", from);

        activity.startActivityForResult(intent, 1011);

        applyTransition(activity, true);

    }



    private native void a(View view);

    @Override
    public native void onBackPressed();

    @Override
    public native void onClick(View view);


    @Override
    protected native void onPause();

    @Override
    public native void onAnimationEnd(Animation animation);

    @Override
    public native void onAnimationRepeat(Animation animation);


    public native void showPaymentList(View view);

    @Override
    public native void onAnimationStart(Animation animation);

    private native void a(String data, int payType);

    @Override
    protected native void onActivityResult(int requestCode, int resultCode, Intent data);

    public final native void f();

    @Override
    public final native void a(int payType, int status, String orderInfo);

    // Shows the edition's title and prices and the payment channels it allows
    private void updateEditionViews() {
        // paymentFragment and proData are used without null checks, so both must be set before
        // this runs.
        PaymentFragment fragment = paymentFragment;
        String price = proData.getPrice();
        String originPrice = proData.getOriginPrice();
        // The fragment's price views are plain fields and are null-checked, so a null one is
        // simply skipped.
        if (fragment.priceText != null) {
            fragment.priceText.setText(price);
        }
        if (fragment.originPriceText != null) {
            // A null or empty original price hides its view; otherwise the view shows the price
            // struck through.
            if (TextUtils.isEmpty(originPrice)) {
                fragment.originPriceText.setVisibility(View.GONE);
            } else {
                fragment.originPriceText.setText(originPrice);
                fragment.originPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            }
        }
        // The activity's own title and price views are used without null checks.
        titleText.setText(proData.getTitle());
        priceText.setText(proData.getPrice());
        ProEdition.PaySwitch paySwitch = proData.getPaySwitch();
        // Without a pay switch, the three channel views keep their current visibility. With one,
        // each view is shown only when its flag is true; for example, only isWechatPay true leaves
        // wechatView visible and hides qqView and alipayView.
        if (paySwitch != null) {
            wechatView.setVisibility(paySwitch.isWechatPay() ? View.VISIBLE : View.GONE);
            qqView.setVisibility(paySwitch.isQqPay() ? View.VISIBLE : View.GONE);
            alipayView.setVisibility(paySwitch.isAlipay() ? View.VISIBLE : View.GONE);
        }
    }

    private HttpRequester toaster = new HttpRequester();

    private native void b(int state);

    private native void i();

    private native void j();

    private PayHelper payHelper;
}
