/*
 * ButterKnife binding for PaymentFragment. It finds the upgrade button and the recover-purchase
 * text and casts each into the fragment's field. It also puts a debouncing click listener on each
 * of them and on the cancel view, and keeps all three views in fields.
 */
package com.belribex.pins;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ali.fixHelper;

public class PaymentFragment_ViewBinding implements Unbinder {

    private PaymentFragment target;

    private View upToProView;

    private View recoverView;

    private View cancelView;

    public PaymentFragment_ViewBinding(final PaymentFragment paymentFragment, View view) {
        this.target = paymentFragment;
        // A missing bt_up_to_pro makes findRequiredView throw with this description, and castView
        // throws if the view is not a Button.
        View view1 = Utils.findRequiredView(view, R.id.bt_up_to_pro, "field 'upToPro' and method 'upToProClick'");
        paymentFragment.upToPro = Utils.castView(view1, R.id.bt_up_to_pro, "field 'upToPro'", Button.class);

        this.upToProView = view1;
        view1.setOnClickListener(new DebouncingOnClickListener() {
            static {
                fixHelper.fixfunc(new int[]{2466, 1});
            }

            @Override
            public final native void a();
        });
        View view2 = Utils.findRequiredView(view, R.id.tv_recover_purchase, "field 'mRecoverPurchase' and method 'recoverPurchaseClick'");
        // The cast is to TextView, so any TextView subclass at tv_recover_purchase is accepted.
        paymentFragment.mRecoverPurchase = Utils.castView(view2, R.id.tv_recover_purchase, "field 'mRecoverPurchase'", TextView.class);
        this.recoverView = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            static {
                fixHelper.fixfunc(new int[]{2428, 1});
            }

            @Override
            public final native void a();
        });
        // The cancel view has no field in the fragment. It is looked up only to take the click
        // listener, so the description names just the method.
        View view3 = Utils.findRequiredView(view, R.id.iv_cancel, "method 'cancelClick'");
        this.cancelView = view3;
        // Each handler a is native. The debouncing base class lets one click through and drops the
        // rest until its reset runs.
        view3.setOnClickListener(new DebouncingOnClickListener() {
            static {
                fixHelper.fixfunc(new int[]{2408, 1});
            }

            @Override
            public final native void a();
        });
    }
}
