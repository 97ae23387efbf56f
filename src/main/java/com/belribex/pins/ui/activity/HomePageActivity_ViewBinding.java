package com.belribex.pins.ui.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.belribex.pins.ClickListener;
import com.belribex.pins.ViewFinder;
import com.belribex.pintu.R;

/**
 * Binds HomePageActivity's views from source and wires its click handlers; unbind() undoes both
 * and may be called only once.
 */
public class HomePageActivity_ViewBinding implements Unbinder {
  public HomePageActivity target;

  public View viewSetting;

  public View viewLongPic;

  public View viewDesign;

  public View viewPinTu;

  public View viewVideo;

  public HomePageActivity_ViewBinding(final HomePageActivity target, View source) {
    this.target = target;

    View view;
    target.mLayoutRoot = ViewFinder.findRequiredView(source, R.id.fy, "field 'mLayoutRoot'");
    target.mRvPoster = ViewFinder.findRequiredViewAsType(source, R.id.i1, "field 'mRvPoster'", RecyclerView.class);
    // This view is both the ivSetting field and the click target, so it is looked up once and then
    // cast.
    view = ViewFinder.findRequiredView(source, R.id.f0, "field 'ivSetting' and method 'onCLickSetting'");
    target.ivSetting = ViewFinder.castView(view, R.id.f0, "field 'ivSetting'", ImageView.class);
    // Kept here only so unbind() can detach the listener later.
    viewSetting = view;
    view.setOnClickListener(new ClickListener() {
      @Override
      public void doClick(View v) {
        target.onCLickSetting();
      }
    });
    target.mIvGift = ViewFinder.findRequiredViewAsType(source, R.id.ee, "field 'mIvGift'", ImageView.class);
    target.mLayoutBottomTag = ViewFinder.findRequiredViewAsType(source, R.id.fi, "field 'mLayoutBottomTag'", LinearLayout.class);
    target.mTxtLongPic = ViewFinder.findRequiredViewAsType(source, R.id.kx, "field 'mTxtLongPic'", TextView.class);
    target.mTxtDesign = ViewFinder.findRequiredViewAsType(source, R.id.kp, "field 'mTxtDesign'", TextView.class);
    target.mTxtPinTu = ViewFinder.findRequiredViewAsType(source, R.id.l5, "field 'mTxtPinTu'", TextView.class);
    target.mTxtVideo = ViewFinder.findRequiredViewAsType(source, R.id.lq, "field 'mTxtVideo'", TextView.class);
    // Click-only views are not stored on the target; this binding keeps them so their listeners
    // can be cleared.
    view = ViewFinder.findRequiredView(source, R.id.fp, "method 'onClickLongPic'");
    viewLongPic = view;
    view.setOnClickListener(new ClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickLongPic();
      }
    });
    view = ViewFinder.findRequiredView(source, R.id.fl, "method 'onCLickDesign'");
    viewDesign = view;
    view.setOnClickListener(new ClickListener() {
      @Override
      public void doClick(View v) {
        target.onCLickDesign();
      }
    });
    view = ViewFinder.findRequiredView(source, R.id.fu, "method 'onClickPinTu'");
    viewPinTu = view;
    view.setOnClickListener(new ClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickPinTu();
      }
    });
    view = ViewFinder.findRequiredView(source, R.id.fz, "method 'onClickVideo'");
    viewVideo = view;
    view.setOnClickListener(new ClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickVideo();
      }
    });
  }

  @Override
  public void unbind() {
    HomePageActivity target = this.target;
    // A second unbind() throws, because target is cleared before the fields are released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLayoutRoot = null;
    target.mRvPoster = null;
    target.ivSetting = null;
    target.mIvGift = null;
    target.mLayoutBottomTag = null;
    target.mTxtLongPic = null;
    target.mTxtDesign = null;
    target.mTxtPinTu = null;
    target.mTxtVideo = null;

    // Removing the listeners drops the views' references to the anonymous listeners, which hold
    // the activity.
    viewSetting.setOnClickListener(null);
    viewSetting = null;
    viewLongPic.setOnClickListener(null);
    viewLongPic = null;
    viewDesign.setOnClickListener(null);
    viewDesign = null;
    viewPinTu.setOnClickListener(null);
    viewPinTu = null;
    viewVideo.setOnClickListener(null);
    viewVideo = null;
  }
}
