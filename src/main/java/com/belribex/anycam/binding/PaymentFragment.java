/*
 * Shows the upgrade-to-pro screen: it inflates the layout, lets ButterKnife.bind fill the view
 * fields and wire the click handlers, styles the upgrade label, picks one of three image sets by
 * locale and fills the recover-purchase label from the stored login and payment state. The bound
 * click handlers read loggedIn, which refreshRecoverText sets, and then call startPurchase.
 * startPurchase only reaches the host activity's payment list when the app reports debug mode, and
 * shows a toast otherwise. The host must be a PaymentActivity, because startPurchase casts to it.
 */
package com.belribex.anycam.binding;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.belribex.pins.AppKeys;
import com.belribex.pins.AdTracker;
import com.belribex.pins.BaseLoadingFragment;
import com.belribex.pins.LocaleUtils;
import com.belribex.pins.PaymentHelper;
import com.belribex.pins.PinsApplication;
import com.belribex.pins.ViewStyle;
import com.belribex.pintu.R;

import java.util.Locale;

public class PaymentFragment extends BaseLoadingFragment {
  public TextView upToPro;
  public TextView mRecoverPurchase;

  public ImageView mIvSlogan;
  public ImageView mIvDesign;
  public ImageView mIvLayout;
  public ImageView mIvFilter;
  public ImageView mIvBackdrop;
  public ImageView mIvHD;

  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.bl, container, false);
    // Fields such as upToPro stay null until this call, so every step below must run after it.
    ButterKnife.bind(this, view);

    // The corner radius comes from an integer resource and the left-to-right gradient from two
    // color resources, and the result is applied to the upgrade label.
    final ViewStyle shapeBuilder = AdTracker.createRequest();
    shapeBuilder.setCornerRadius(getActivity(),
        getActivity().getResources().getInteger(R.integer.p));
    shapeBuilder.setGradient(GradientDrawable.Orientation.LEFT_RIGHT,
        getActivity().getResources().getColor(R.color.bw),
        getActivity().getResources().getColor(R.color.bv));
    shapeBuilder.applyTo(upToPro);

    // Each branch sets all six images, so every view gets a picture, and any locale other than the
    // two named ones takes the last set.
    Locale locale = LocaleUtils.getLocale((Context) getActivity());
    if (locale.equals(LocaleUtils.LOCALE_PRIMARY)){
      mIvSlogan.setImageResource(R.drawable.gd);
      mIvDesign.setImageResource(R.drawable.fx);
      mIvLayout.setImageResource(R.drawable.g0);
      mIvFilter.setImageResource(R.drawable.g3);
      mIvBackdrop.setImageResource(R.drawable.g6);
      mIvHD.setImageResource(R.drawable.g9);

    } else if(locale.equals(LocaleUtils.LOCALE_SECONDARY)){
      mIvSlogan.setImageResource(R.drawable.ge);
      mIvDesign.setImageResource(R.drawable.fz);
      mIvLayout.setImageResource(R.drawable.g2);
      mIvFilter.setImageResource(R.drawable.g5);
      mIvBackdrop.setImageResource(R.drawable.g8);
      mIvHD.setImageResource(R.drawable.ga);

    } else {
      mIvSlogan.setImageResource(R.drawable.gc);
      mIvDesign.setImageResource(R.drawable.fy);
      mIvLayout.setImageResource(R.drawable.g1);
      mIvFilter.setImageResource(R.drawable.g4);
      mIvBackdrop.setImageResource(R.drawable.g7);
      mIvHD.setImageResource(R.drawable.g_);

    }

    // This only changes visibility, so refreshRecoverText below still sets the label's text.
    if(AppKeys.hideRecoverPurchase){
      mRecoverPurchase.setVisibility(View.GONE);
    }

    refreshRecoverText();

    return view;
  }

  public void startPurchase() {
    // Outside debug mode the call stops at a toast and the payment list is never shown.
    if (!PinsApplication.instance.isDebugMode()) {
      showToastRes(R.string.de );
      return;
    }


    ((PaymentActivity) getActivity()).showPaymentList(upToPro);
  }

  /**
   * This class only ever sets it to true, so once a non-empty puid has been seen it stays true for
   * this instance.
   */
  public boolean loggedIn;
  /**
   * The label reads status, then a full-width colon, then the name, then an ending. A pid of "1"
   * selects d3 instead of cz, and any pay status other than "0" selects d2 instead of d1. For
   * example, pid "2" with pay status "0" gives the cz text, the name, then the d1 text. When not
   * logged in, the label keeps its layout text.
   */
  public void refreshRecoverText() {
    if(!AdTracker.getPuid(getActivity()).equals("")){
      loggedIn = true;
    }

    if(loggedIn){
      String pStatus = getString(R.string.cz);
      if(AdTracker.getPid(getActivity()).equals("1")){
        pStatus = getString(R.string.d3);
      }

      String end = getString(R.string.d1);
      if(!PaymentHelper.getPayStatus().equals("0")){
        end = getString(R.string.d2);
      }

      mRecoverPurchase.setText(pStatus + "：" + AdTracker.getPname(getActivity()) + end);
    }
  }
}
