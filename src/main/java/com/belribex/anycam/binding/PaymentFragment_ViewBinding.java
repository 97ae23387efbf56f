/*
 * Binds the views of a PaymentFragment's inflated layout to its public fields and attaches
 * debounced click listeners to three views, in the form ButterKnife generates. The constructor
 * looks each view up by id under source, casts it to the field's type and keeps the clickable
 * views so unbind can later detach their listeners. The upgrade and recover-purchase handlers read
 * target.loggedIn at click time, so they follow whatever refreshRecoverText last set, and then
 * either call startPurchase or open the binding screen. unbind clears the fields and listeners and
 * may run only once per binding.
 */
package com.belribex.anycam.binding;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Unbinder;

import com.belribex.pins.Analytics;
import com.belribex.pins.AdTracker;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.belribex.pintu.R;

public class PaymentFragment_ViewBinding implements Unbinder {
  /**
   * unbind clears this field, and null marks the binding as released.
   */
  public PaymentFragment target;

  public View upToProView;
  public View recoverPurchaseView;
  public View cancelView;

  public PaymentFragment_ViewBinding(PaymentFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws IllegalStateException naming the description when the id is absent,
    // so the layout must contain this view.
    view = Utils.findRequiredView(source, R.id.ar, "field 'upToPro' and method 'upToProClick'");
    target.upToPro = Utils.castView(view, R.id.ar, "field 'upToPro'", TextView.class);
    upToProView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        // An analytics event is sent only when the fragment has arguments; its name depends on
        // isPintuPackage and its value is the newFragmentFrom argument, which may be null.
        if (target.arguments != null) {
          if (AdTracker.isPintuPackage()) {
            Analytics.logEvent(target.getActivity(), "pro_buy_click",
                target.arguments.getString("newFragmentFrom"));
          } else {
            Analytics.logEvent(target.getActivity(), "pro_pay_click",
                target.arguments.getString("newFragmentFrom"));
          }
        }
        // Logged-in users go straight to startPurchase, while others get a short toast and are
        // sent to the binding screen.
        if (target.loggedIn) {
          target.startPurchase();
        } else {
          Toast.makeText(target.getActivity(), "为方便同步您的会员信息，请先登录账号", Toast.LENGTH_SHORT).show();
          BindingActivity.startBindingForResult(target.getActivity());
        }
      }
    });
    view = Utils.findRequiredView(source, R.id.lb, "field 'mRecoverPurchase' and method 'recoverPurchaseClick'");
    target.mRecoverPurchase = Utils.castView(view, R.id.lb, "field 'mRecoverPurchase'", TextView.class);
    recoverPurchaseView = view;
    // This takes the same login branch as the upgrade label, but with no analytics event and no
    // toast.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        if (target.loggedIn) {
          target.startPurchase();
        } else {
          BindingActivity.startBindingForResult(target.getActivity());
        }
      }
    });

    // The image views have no click handler, so none of them is kept for unbind.
    target.mIvSlogan = Utils.findRequiredViewAsType(source, R.id.gm, "field 'mIvSlogan'", ImageView.class);
    target.mIvDesign = Utils.findRequiredViewAsType(source, R.id.el, "field 'mIvDesign'", ImageView.class);
    target.mIvLayout = Utils.findRequiredViewAsType(source, R.id.eo, "field 'mIvLayout'", ImageView.class);
    target.mIvFilter = Utils.findRequiredViewAsType(source, R.id.em, "field 'mIvFilter'", ImageView.class);
    target.mIvBackdrop = Utils.findRequiredViewAsType(source, R.id.ek, "field 'mIvBackdrop'", ImageView.class);
    target.mIvHD = Utils.findRequiredViewAsType(source, R.id.en, "field 'mIvHD'", ImageView.class);

    // The cancel view is looked up only to attach its listener and is not stored on the fragment.
    view = Utils.findRequiredView(source, R.id.e1, "method 'cancelClick'");
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        Activity activity = target.getActivity();
        // getActivity returns null once the fragment is detached, and the check also skips back
        // navigation while the activity is finishing.
        if (activity != null && !activity.isFinishing()) {
          target.getActivity().onBackPressed();
        }
      }
    });
  }

  @Override
  public void unbind() {
    // Because this.target is nulled before the rest runs, a second unbind call throws instead of
    // running again.
    PaymentFragment target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.upToPro = null;
    target.mRecoverPurchase = null;

    target.mIvSlogan = null;
    target.mIvDesign = null;
    target.mIvLayout = null;
    target.mIvFilter = null;
    target.mIvBackdrop = null;
    target.mIvHD = null;

    // The handlers captured the fragment passed to the constructor, so removing them stops these
    // views from referencing it.
    upToProView.setOnClickListener(null);
    upToProView = null;
    recoverPurchaseView.setOnClickListener(null);
    recoverPurchaseView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
  }
}
