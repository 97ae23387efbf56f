/*
 * Fragment with an upgrade button, a recover-purchase text and a cancel view.
 * PaymentFragment_ViewBinding routes their clicks to upToProClick, recoverPurchaseClick and
 * cancelClick, whose bodies are native. priceText and originPriceText carry no @BindView, so the
 * binding never sets them, and PaymentActivity checks them for null before writing prices.
 */
package com.belribex.pins;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ali.fixHelper;
import com.belribex.pins.base.BaseFragment;

public class PaymentFragment extends BaseFragment{

    @BindView(R.id.bt_up_to_pro)
    Button upToPro;

    @BindView(R.id.tv_recover_purchase)
    TextView mRecoverPurchase;

    private boolean isPro;

    TextView priceText;

    TextView originPriceText;

    static {
        fixHelper.fixfunc(new int[]{2008, 2009, 2010, 2011, 2012, 2013, 2014, 2015});
    }

    @Override
    protected final native void b(View view);

    @Override
    protected final native void I();

    public final native void J();

    @Override
    public final native View a(LayoutInflater layoutInflater, ViewGroup viewGroup);

    @OnClick
    public native void recoverPurchaseClick();

    @OnClick
    public native void upToProClick();

    @OnClick
    public native void cancelClick();

    public final native void K();

    /**
     * The origin tag goes in the arguments under newFragmentFrom, so it survives the fragment
     * being recreated.
     */
    public static PaymentFragment newInstance(String from)
    {
        PaymentFragment fragment = new PaymentFragment();
        Bundle bundle = new Bundle();
        bundle.putString("newFragmentFrom", from);
        fragment.setArguments(bundle);
        return fragment;
    }
}
