/*
 * Runs the upgrade-to-pro purchase screen: it loads the product either through the billing helper
 * or from the server, shows price and pay options, creates orders and hands them to a
 * PaymentManager, then reports the outcome back to the caller through setResult. Product loading
 * is asynchronous, and the shared product, buyButton and isFromCloseTip fields carry state between
 * the click handlers and the network callbacks. A bottom panel and a background mask are animated
 * in and out, and their visibility is set only when an animation ends. Usage events are either
 * sent at once in debug mode or queued in EventStatStorage.
 */
package com.belribex.anycam.binding;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.text.style.StrikethroughSpan;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.belribex.pins.ActivityTransition;
import com.belribex.pins.AdTracker;
import com.belribex.pins.Analytics;
import com.belribex.pins.ApiClient;
import com.belribex.pins.ApiResponse;
import com.belribex.pins.AppKeys;
import com.belribex.pins.AppRatingPrefs;
import com.belribex.pins.BaseActivity;
import com.belribex.pins.BillingHelper;
import com.belribex.pins.ConfirmDialogFragment;
import com.belribex.pins.EventStatStorage;
import com.belribex.pins.ActivityResultHandler;
import com.belribex.pins.HttpRequests;
import com.belribex.pins.JsonCallback;
import com.belribex.pins.LoadCallback;
import com.belribex.pins.PaymentHelper;
import com.belribex.pins.PaymentManager;
import com.belribex.pins.PinsApplication;
import com.belribex.pins.PostCallback;
import com.belribex.pins.PostRequestTask;
import com.belribex.pins.PostResponseHandler;
import com.belribex.pins.ProDialogListener;
import com.belribex.pins.ProductResponse;
import com.belribex.pins.ApiResponse2;
import com.belribex.pins.SignUtil;
import com.belribex.pins.StatEvent;
import com.belribex.pins.StringUtils;
import com.belribex.pins.UserSession;
import com.belribex.pins.AppPreferences;
import com.belribex.pintu.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import com.google.gson.Gson;

import okhttp3.Call;
import okhttp3.Response;

public class PaymentActivity extends BaseActivity implements View.OnClickListener,
        Animation.AnimationListener, PaymentManager.PaymentResultListener {
    /**
     * Together with APP_SECRET, this feeds the request signatures built in submitOrder; the same
     * pair is read straight from AppKeys in reportEvents.
     */
    public static final String APP_ID = AppKeys.appId;
    public static final String APP_SECRET = AppKeys.appSecret;

    public View maskView;
    public View panelView;
    public Animation backgroundShowAnim;
    public Animation backgroundHideAnim;
    public Animation bottomHideAnim;
    public Animation bottomShowAnim;
    public View wechatPayView;
    public View qqPayView;
    public View alipayView;
    public View buyButton;
    public TextView titleView;
    public TextView priceView;
    public ConfirmDialogFragment confirmDialog;
    public ConfirmDialogFragment.ConfirmListener dialogListener;

    /**
     * Hosts the main pro-introduction UI; updateProductView writes the price text into its upToPro
     * view, and onActivityResult calls back into it.
     */
    public PaymentFragment paymentFragment;
    /**
     * Stays null until a product load succeeds; showPaymentList uses null to decide whether to
     * load first, and onClick reads it without a check.
     */
    public ProductResponse.ProductDetail product;
    public PaymentManager paymentManager;
    public BillingHelper billingHelper;
    public boolean billingEnabled;
    /**
     * When true, getSourceTag reports the close-tip source instead of the launch extra; every path
     * that sets it resets it afterwards.
     */
    public boolean isFromCloseTip;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.a8);
        initViews();
        // Runs after initViews because loadProductInfo callbacks write into the fragment and the
        // title, price and pay-option views found there.
        initPaymentFlow();
    }

    public void initPaymentFlow() {
        this.paymentManager = new PaymentManager();
        this.paymentManager.register(this, this);
        this.billingEnabled = AppKeys.BILLING_ENABLED;
        if (this.billingEnabled) {
            // Must be assigned before loadProductInfo below, since a non-null billingHelper sends
            // product loading through the billing query instead of the server.
            this.billingHelper = (BillingHelper) this.paymentManager.getPlatform(this, 4);
        }
        // 预先加载商品信息
        loadProductInfo(null);
        // 付费页面展示次数
        AppPreferences.putInt2(this, "proShowCount", AppPreferences.getInt(this, "proShowCount") + 1);

        reportProIntroduction();
    }

    public static void launch(Activity activity, String str) {
        Intent intent = new Intent(activity, PaymentActivity.class);
        intent.putExtra("startActivityFrom", str);
        // The caller gets the pay_flag extra in its onActivityResult under request code 1011: 2
        // after a payment, 1 when parseResult yields 2.
        activity.startActivityForResult(intent, 1011);
        ActivityTransition.applyTransition(activity, true);
    }

    public void initViews() {
        setStatusBar(true, 1);
        String stringExtra = getIntent().getStringExtra("startActivityFrom");
        PaymentFragment fragment = new PaymentFragment();
        Bundle bundle = new Bundle();
        // The launch source is passed on to the fragment; getSourceTag reads the same extra for
        // analytics.
        bundle.putString("newFragmentFrom", stringExtra);
        fragment.setArguments(bundle);
        this.paymentFragment = fragment;
        addFragment(this.paymentFragment, R.id.cl, 0, 0, null, true);
        this.panelView = findViewById(R.id.ft);
        this.maskView = findViewById(R.id.fs);
        findViewById(R.id.kj).setOnClickListener(this);

        // All four animations report to onAnimationEnd, which is where the panel and mask
        // visibility actually change.
        this.backgroundShowAnim = AnimationUtils.loadAnimation(this, R.anim.s);
        this.backgroundShowAnim.setAnimationListener(this);
        this.backgroundHideAnim = AnimationUtils.loadAnimation(this, R.anim.z);
        this.backgroundHideAnim.setAnimationListener(this);
        this.bottomShowAnim = AnimationUtils.loadAnimation(this, R.anim.q);
        this.bottomShowAnim.setAnimationListener(this);
        this.bottomHideAnim = AnimationUtils.loadAnimation(this, R.anim.r);
        this.bottomHideAnim.setAnimationListener(this);
        this.titleView = (TextView) findViewById(R.id.h4);
        this.priceView = (TextView) findViewById(R.id.h3);
        findViewById(R.id.fe).setOnClickListener(this);
        findViewById(R.id.ex).setOnClickListener(this);
        findViewById(R.id.dx).setOnClickListener(this);
        this.wechatPayView = findViewById(R.id.g1);
        this.qqPayView = findViewById(R.id.fx);
        this.alipayView = findViewById(R.id.fh);
    }

    @Override
    public void onPaymentResult(int errorCode, int status, String data) {
        dismissLoadingDialog();

        // Status 3 shows a toast chosen by errorCode (2, 3 or 4; other codes show nothing), status
        // 0 is success, and status 4 has its own toast.
        if (status == 3) {
            if (errorCode == 2) {
                showToastResource(R.string.eo);
            } else if (errorCode == 3) {
                showToastResource(R.string.gn);
            } else if (errorCode == 4) {
                showToastResource(R.string.cc);
            }
        } else if (status == 0) {
            Analytics.onEvent(this, "pro_pay_success", getSourceTag());
            PaymentHelper.setImageQuality(this, 1);

            // Without billing the purchase is complete here; with billing, the purchase data is
            // first posted to the server in submitOrder, which finishes the activity itself.
            if (this.billingHelper == null) {
                setPayResult(2);
                finish();
            } else {
                try {
                    submitOrder(new BillingHelper.PurchaseInfo(data));
                } catch (Exception e) {
                }
            }
        } else if (status == 4) {
            showToastResource(R.string.a5);
        }
        this.isFromCloseTip = false;
    }

    public final void submitOrder(BillingHelper.PurchaseInfo purchaseInfo) {
        showLoadingDialog();
        // Keeps the first digits of the millisecond clock, which is whole seconds:
        // "12345678901234" becomes "12345678901".
        String stringBuilder = "" + System.currentTimeMillis();
        stringBuilder = stringBuilder.substring(0, stringBuilder.length() - 3);
        Map hashMap = new HashMap();
        hashMap.put("appId", APP_ID);
        hashMap.put("ts", stringBuilder);
        // The server can check the request by hashing appId, ts and secret in the same order.
        hashMap.put("sign", SignUtil.sign(APP_ID + stringBuilder + APP_SECRET));
        hashMap.put("orderId", purchaseInfo.orderId);
        hashMap.put("productId", purchaseInfo.productId);
        hashMap.put("purchaseTime", "" + purchaseInfo.purchaseTime);

        PostCallback responseCallback = new PostCallback() {
            // Success and failure both end the same way, so the activity closes with pay_flag 2
            // even when the order post fails.
            @Override
            public void onSuccess(int i, Object object) {
                String str = (String) object;
                finishOrder();
            }

            @Override
            public void onFailure(IOException iOException) {
                finishOrder();
            }

            private void finishOrder() {
                PaymentActivity.this.dismissLoadingDialog();
                PaymentActivity.this.setPayResult(2);
                PaymentActivity.this.finish();
            }
        };

        PostResponseHandler postResponseHandler = new PostResponseHandler(responseCallback);
        String query = AdTracker.buildQueryString(hashMap);

        PostRequestTask task = new PostRequestTask(AppKeys.baseUrl + "camera/postOrder.php",
                query, postResponseHandler);
        // The post runs on a plain background thread; the result arrives through
        // PostResponseHandler.
        new Thread(task).start();
    }

    public final void setPayResult(int result) {
        // Result code -1 is Activity.RESULT_OK.
        setResult(-1, new Intent().putExtra("pay_flag", result));
    }

    @Override
    public void onPause() {
        super.onPause();
        dismissLoadingDialog();
    }

    @Override
    public void onDestroy() {
        this.paymentManager.unregister(this);
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // let the first registered platform that accepts the result handle it
        PaymentManager manager = this.paymentManager;
        // Platforms are tried in the order of their keys in the payments map, and the loop stops
        // at the first one that claims the result.
        int size = manager.payments.size();
        boolean handled = false;
        for (int index = 0; index < size; index++) {
            int key = manager.payments.keyAt(index);
            ActivityResultHandler platform = manager.payments.get(key);
            if (platform != null && platform.onActivityResult(requestCode, resultCode, data)) {
                handled = true;
                break;
            }
        }
        if (handled) {
            // A platform consumed the result, so a loading dialog covers the wait until
            // onPaymentResult dismisses it.
            showLoadingDialog();
        } else {
            int parseResult = BindingActivity.parseResult(requestCode, data);
            // A result of 1 refreshes the fragment's recover text and restarts the purchase there;
            // 2 closes the screen with pay_flag 1; other values do nothing.
            if (parseResult == 1) {
                this.paymentFragment.refreshRecoverText();
                this.paymentFragment.startPurchase();
            } else if (parseResult == 2) {
                setPayResult(1);
                onBackPressed();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Visibility 0 is View.VISIBLE: an open panel is closed first instead of leaving the
        // screen.
        if (this.maskView.getVisibility() == 0) {
            hidePanel();
            this.isFromCloseTip = false;
        } else if (!AppRatingPrefs.getInstance(this).isFirstQuitPayment() || UserSession.getInstance().isPaid) {
            super.onBackPressed();
        } else {
            AppRatingPrefs.getInstance(this).setFirstQuitPayment(false);
            // Set only around the two event calls so both record the close-tip source, then reset
            // before the dialog appears.
            this.isFromCloseTip = true;
            Analytics.onEvent(this, "pro_introduction", getSourceTag());
            reportProIntroduction();
            this.isFromCloseTip = false;
            String name = ConfirmDialogFragment.class.getName();
            // Looks up an existing dialog by tag first, so a dialog already in the fragment
            // manager is reused rather than duplicated.
            this.confirmDialog = (ConfirmDialogFragment) getSupportFragmentManager().findFragmentByTag(name);
            if (this.confirmDialog == null) {
                this.confirmDialog = ConfirmDialogFragment.newInstance(
                        getString(R.string.f2),
                        getString(R.string.f1),
                        getString(R.string.f0),
                        getString(R.string.ez),
                        false);
            }
            ConfirmDialogFragment dialog = this.confirmDialog;
            // The listener is attached on both paths, including a dialog that was found rather
            // than created.
            this.dialogListener = new ProDialogListener(this);
            dialog.listener = this.dialogListener;
            if (!this.confirmDialog.isAdded()) {
                this.confirmDialog.show(getSupportFragmentManager(), name);
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.dx:
                Analytics.onEvent(this, "pro_order_click", getSourceTag());
                // Maps to payType 1, which createOrder passes to the platform with id 1; ex and fe
                // send payType 3 and 2, which become platforms 2 and 3.
                createOrder(this.product.getProductId(), 1);
                break;
            case R.id.ex:
                Analytics.onEvent(this, "pro_order_click", getSourceTag());
                createOrder(this.product.getProductId(), 3);
                break;
            case R.id.fe:
                Analytics.onEvent(this, "pro_order_click", getSourceTag());
                createOrder(this.product.getProductId(), 2);
                break;
            case R.id.kj:
                hidePanel();
                this.isFromCloseTip = false;
                break;
            default:
                break;
        }
    }

    public final void reportProOrderClick() {
        // Builds one event and, as in the other report methods, sends it at once in debug mode or
        // appends it to the stored queue.
        List arrayList = new ArrayList();
        StatEvent event = new StatEvent();
        event.setAppver(PinsApplication.getAppVersion());
        event.setChannel(PinsApplication.deviceInfo.appChannel);
        if (PinsApplication.instance.isDebugMode()) {
            // The network field is "1" in debug mode and "0" otherwise.
            event.setNetwork("1");
        } else {
            event.setNetwork("0");
        }
        event.setOsid("2");
        event.setTs(AdTracker.getTimestampSeconds());
        event.setEvent("pro_order_click");
        event.setSource(getSourceTag());
        arrayList.add(event);
        if (PinsApplication.instance.isDebugMode()) {
            reportEvents(arrayList);
            return;
        }
        List loadEvents = EventStatStorage.loadEvents(this);
        loadEvents.addAll(arrayList);
        EventStatStorage.saveEvents(this, loadEvents);
    }

    public final void reportOrderFeedCount() {
        List arrayList = new ArrayList();
        StatEvent event = new StatEvent();
        event.setAppver(PinsApplication.getAppVersion());
        event.setChannel(PinsApplication.deviceInfo.appChannel);
        if (PinsApplication.instance.isDebugMode()) {
            event.setNetwork("1");
        } else {
            event.setNetwork("0");
        }
        event.setOsid("2");
        event.setTs(AdTracker.getTimestampSeconds());
        event.setEvent("pro_order_feed_count");
        // The source field carries the screen-open counter rather than the launch source; after
        // three openings it is "3".
        event.setSource(String.valueOf(AppPreferences.getInt(this, "proShowCount")));
        arrayList.add(event);
        if (PinsApplication.instance.isDebugMode()) {
            reportEvents(arrayList);
            return;
        }
        List loadEvents = EventStatStorage.loadEvents(this);
        loadEvents.addAll(arrayList);
        EventStatStorage.saveEvents(this, loadEvents);
    }

    public final void showPanel() {
        // clearAnimation stops any running hide animation first, so a quick reopen does not end
        // with a hide callback.
        this.panelView.clearAnimation();
        this.panelView.startAnimation(this.bottomShowAnim);
        this.maskView.clearAnimation();
        this.maskView.startAnimation(this.backgroundShowAnim);
    }

    public void hidePanel() {
        this.panelView.startAnimation(this.bottomHideAnim);
        this.maskView.startAnimation(this.backgroundHideAnim);
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (animation == this.backgroundHideAnim || animation == this.bottomHideAnim) {
            this.panelView.clearAnimation();
            // Either hide animation ending makes both views invisible, so whichever finishes first
            // hides the whole panel.
            this.panelView.setVisibility(View.INVISIBLE);
            this.maskView.clearAnimation();
            this.maskView.setVisibility(View.INVISIBLE);
        } else if (animation == this.backgroundShowAnim || animation == this.bottomShowAnim) {
            // The show animations set VISIBLE only at the end, so onBackPressed treats the panel
            // as closed until then.
            this.panelView.setVisibility(View.VISIBLE);
            this.maskView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    public void createOrder(String productId, final int payType) {
        showLoadingDialog();
        Map hashMap = new HashMap();
        hashMap.put("productId", productId);
        hashMap.put("payType", String.valueOf(payType));
        String buildOrderSourceJson = buildOrderSourceJson(getSourceTag());
        if (buildOrderSourceJson != null) {
            // metaJson records where the order came from, using the same source tag as the click
            // event.
            hashMap.put("metaJson", buildOrderSourceJson);
        }
        ApiClient.sign("pay/getPay", hashMap, new LoadCallback() {
            @Override
            public void onSuccess(Call call, Response response) throws IOException {
                String string = response.body().string();
                int i = -1;
                try {
                    JSONObject jSONObject = new JSONObject(string);
                    // The code is read first, so an exception later, for example a missing msg,
                    // still leaves it set.
                    i = jSONObject.getInt("code");
                    String string2 = jSONObject.getString("msg");
                    if (string2 != null) {
                        Log.e("payment", "createOrder failed: " + string2);
                        PaymentActivity.this.onResult2("" + string2);
                    }
                } catch (Exception e) {
                    StringUtils.logError("payment failed: ", e, "payment");
                }
                PaymentActivity.this.dismissLoadingDialog();
                // Payment continues only when i is still -1, meaning the code field was -1 or the
                // body could not be parsed before reading it; the raw body is then handed to the
                // platform as order data.
                if (i == -1) {
                    PaymentActivity.this.hidePanel();
                    Analytics.onEvent(PaymentActivity.this, "pro_order_feed_count", String.valueOf(AppPreferences.getInt(PaymentActivity.this, "proShowCount")));
                    // payType 2 and 3 are swapped to platforms 3 and 2 here, while 1 stays 1.
                    switch (payType) {
                        case 1:
                            PaymentActivity.this.reportProOrderClick();
                            PaymentActivity.this.reportOrderFeedCount();
                            PaymentActivity.this.paymentManager.pay(PaymentActivity.this, 1, string);
                            return;
                        case 2:
                            PaymentActivity.this.reportProOrderClick();
                            PaymentActivity.this.reportOrderFeedCount();
                            PaymentActivity.this.paymentManager.pay(PaymentActivity.this, 3, string);
                            return;
                        case 3:
                            PaymentActivity.this.reportProOrderClick();
                            PaymentActivity.this.reportOrderFeedCount();
                            PaymentActivity.this.paymentManager.pay(PaymentActivity.this, 2, string);
                            return;
                        default:
                            return;
                    }
                }
            }

            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("payment", "payment create order failed: " + e);
                PaymentActivity.this.dismissLoadingDialog();
            }
        });
    }

    public final void loadProductInfo(View viewToEnable) {
        // A non-null view means the load came from a user's buy click, so once it completes the
        // flow goes on to pay or to show the panel.
        this.buyButton = viewToEnable;
        if (this.buyButton != null) {
            this.buyButton.setEnabled(false);
        }
        if (this.billingHelper != null) {
            ArrayList arrayList = new ArrayList();
            // Queries the single "premium" in-app SKU and builds product only from the first
            // detail returned.
            arrayList.add("premium");
            this.billingHelper.querySkuDetails("inapp", arrayList, new BillingHelper.QueryListener() {
                @Override
                public void onQueryResult(int result, List<BillingHelper.SkuDetail> details) {
                    BillingHelper.SkuDetail detail;
                    if (result == 0 && details != null && details.size() > 0) {
                        detail = details.get(0);
                        PaymentActivity.this.product = new ProductResponse.ProductDetail();
                        PaymentActivity.this.product.setPrice(detail.price);
                        PaymentActivity.this.product.setProductId(detail.productId);
                        PaymentActivity.this.product.setTitle(detail.title);
                        PaymentActivity.updateProductView(PaymentActivity.this);
                    } else if (result == 3) {
                        PaymentActivity.this.showToastResource(R.string.cc);
                    } else {
                        PaymentActivity.this.showToastResource(R.string.ej);
                    }
                    if (PaymentActivity.this.buyButton != null) {
                        PaymentActivity.this.buyButton.setEnabled(true);
                        if (PaymentActivity.this.product != null) {
                            // In billing mode a click-triggered load goes straight into the
                            // platform 4 purchase without showing the panel.
                            PaymentActivity.this.paymentManager.pay(PaymentActivity.this, 4,
                                    "{\"sku\":\"premium\",\"type\":\"inapp\",\"consumable\":false}");
                        }
                    }
                    PaymentActivity.this.dismissLoadingDialog();
                }
            });
            return;
        }
        ApiClient.signatureOf("product/getProEdition", null, new LoadCallback() {
            @Override
            public void onSuccess(Call call, Response response) throws IOException {
                String string = response.body().string();
                StringUtils.logDebug("onResponse getProEdition: ", string);
                if (PaymentActivity.this.paymentFragment != null) {
                    Activity activity = PaymentActivity.this.paymentFragment.getActivity();
                    // The response is ignored once the hosting activity is gone or finishing, so
                    // no views are touched after it closes.
                    if (activity != null && !activity.isFinishing()) {
                        ProductResponse productResponse = new Gson().fromJson(string, ProductResponse.class);
                        if (productResponse != null && productResponse.getData() != null) {
                            PaymentActivity.this.product = productResponse.getData();
                            PaymentActivity.updateProductView(PaymentActivity.this);
                        } else {
                            PaymentActivity.this.showToastResource(R.string.ej);
                        }
                        if (PaymentActivity.this.buyButton != null) {
                            PaymentActivity.this.buyButton.setEnabled(true);
                            // Opens the panel only when the mask is not already visible, so a
                            // second completion does not restart the show animation.
                            if (PaymentActivity.this.product != null && PaymentActivity.this.maskView.getVisibility() != 0) {
                                PaymentActivity.this.showPanel();
                            }
                        }
                        PaymentActivity.this.dismissLoadingDialog();
                    }
                }
            }

            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("payment", "getProEdition onError: " + e);
                if (PaymentActivity.this.buyButton != null) {
                    PaymentActivity.this.buyButton.setEnabled(true);
                }
                PaymentActivity.this.dismissLoadingDialog();
            }
        });
    }

    public void showPaymentList(View view) {
        List arrayList = new ArrayList();
        StatEvent event = new StatEvent();
        event.setAppver(PinsApplication.getAppVersion());
        event.setChannel(PinsApplication.deviceInfo.appChannel);
        if (PinsApplication.instance.isDebugMode()) {
            event.setNetwork("1");
        } else {
            event.setNetwork("0");
        }
        event.setOsid("2");
        event.setTs(AdTracker.getTimestampSeconds());
        event.setEvent("pro_buy_click");
        event.setSource(getSourceTag());
        arrayList.add(event);
        if (PinsApplication.instance.isDebugMode()) {
            reportEvents(arrayList);
        } else {
            List loadEvents = EventStatStorage.loadEvents(this);
            loadEvents.addAll(arrayList);
            EventStatStorage.saveEvents(this, loadEvents);
        }
        // With no product yet, the load is started with this view so it continues into the
        // purchase; billingHelper being null picks the server flow with its pay-option panel.
        if (this.product == null) {
            showLoadingDialog();
            loadProductInfo(view);
        } else if (this.billingHelper == null) {
            showPanel();
        } else {
            showLoadingDialog();
            this.paymentManager.pay(this, 4, "{\"sku\":\"premium\",\"type\":\"inapp\",\"consumable\":false}");
        }
    }

    public static void updateProductView(PaymentActivity paymentActivity) {
        PaymentFragment paymentFragment = paymentActivity.paymentFragment;
        String price = paymentActivity.product.getPrice();
        String originPrice = paymentActivity.product.getOriginPrice();
        // The label and price go into the fragment's button text; originPrice, when present, is
        // appended and struck through.
        String string = paymentFragment.getString(R.string.g_);
        if (price != null) {
            // the leading spaces leave room for the icon span
            String priceText = "   " + string + " " + price;
            int offset = AdTracker.dpToPx(paymentFragment.getActivity(), 4.0f);
            int width = AdTracker.dpToPx(paymentFragment.getActivity(), paymentFragment.getActivity().getResources().getInteger(R.integer.o));
            int height = AdTracker.dpToPx(paymentFragment.getActivity(), paymentFragment.getActivity().getResources().getInteger(R.integer.n));
            SpannableString spannable = new SpannableString(originPrice != null ? priceText + " " + originPrice : priceText);
            int length = priceText.length();
            // Without originPrice the span starts and ends at the text length, so nothing is
            // struck through.
            spannable.setSpan(new StrikethroughSpan(), length, spannable.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            Drawable drawable = paymentFragment.getResources().getDrawable(R.drawable.ek);
            // The top bound of -offset raises the icon by 4dp, and the right bound widens it by
            // the same amount.
            drawable.setBounds(0, -offset, width + offset, height);
            // The icon replaces only the first of the three leading spaces.
            spannable.setSpan(new ImageSpan(drawable), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            paymentFragment.upToPro.setText(spannable);
        }
        paymentActivity.titleView.setText(paymentActivity.product.getTitle());
        paymentActivity.priceView.setText(paymentActivity.product.getPrice());
        ProductResponse.PaySwitch paySwitch = paymentActivity.product.getPaySwitch();
        if (paySwitch != null) {
            int i;
            // Visibility 0 is VISIBLE and 8 is GONE; each pay option follows its switch, and all
            // are left as they were when the response has no PaySwitch.
            int i2 = 8;
            View view = paymentActivity.wechatPayView;
            if (paySwitch.isWechatPay()) {
                i = 0;
            } else {
                i = 8;
            }
            view.setVisibility(i);
            view = paymentActivity.qqPayView;
            if (paySwitch.isQqPay()) {
                i = 0;
            } else {
                i = 8;
            }
            view.setVisibility(i);
            View view2 = paymentActivity.alipayView;
            if (paySwitch.isAlipay()) {
                i2 = 0;
            }
            view2.setVisibility(i2);
        }
    }

    public final void reportProIntroduction() {
        List arrayList = new ArrayList();
        StatEvent event = new StatEvent();
        event.setAppver(PinsApplication.getAppVersion());
        event.setChannel(PinsApplication.deviceInfo.appChannel);
        if (PinsApplication.instance.isDebugMode()) {
            event.setNetwork("1");
        } else {
            event.setNetwork("0");
        }
        event.setOsid("2");
        event.setTs(AdTracker.getTimestampSeconds());
        event.setEvent("pro_introduction");
        event.setSource(getSourceTag());
        arrayList.add(event);
        if (PinsApplication.instance.isDebugMode()) {
            reportEvents(arrayList);
            return;
        }
        List loadEvents = EventStatStorage.loadEvents(this);
        loadEvents.addAll(arrayList);
        EventStatStorage.saveEvents(this, loadEvents);
    }

    public final void reportEvents(List<StatEvent> events) {
        // Each batch is signed with appId, ts and secret, the same scheme submitOrder uses.
        String stringBuilder = AdTracker.getTimestampSeconds();
        Map hashMap = new HashMap();
        hashMap.put("appId", AppKeys.appId);
        hashMap.put("sign", SignUtil.sign(AppKeys.appId + stringBuilder + AppKeys.appSecret));
        hashMap.put("ts", stringBuilder);
        hashMap.put("appversion", PinsApplication.getAppVersion());
        hashMap.put("device", PinsApplication.deviceInfo.userDeviceId);
        hashMap.put("osid", "2");
        // The whole event list is sent as one JSON array in metaJson.
        hashMap.put("metaJson", new Gson().toJson(events));
        HttpRequests.createMallRequest(this, "eventStat.php")
                .params(hashMap)
                .tag(this)
                .execute(new JsonCallback(ApiResponse.class) {
                    @Override
                    public void onSuccess(Object response, boolean z) {
                        ApiResponse apiResponse = (ApiResponse) response;
                    }

                    @Override
                    public void onError(ApiResponse2 error) {
                    }
                });
    }

    public String buildOrderSourceJson(String source) {
        // The source is inserted without escaping, so the result is valid JSON only when source
        // contains no quote or backslash.
        return "{\"order_source\":\"" + source + "\"}";
    }

    public final String getSourceTag() {
        // With the flag off, this returns the launch extra, which is null when the activity was
        // started without one.
        return this.isFromCloseTip ? "从付费关闭提示" : getIntent().getStringExtra("startActivityFrom");
    }
}
