/*
 * Wires a HomePageActivity to its inflated layout. The constructor looks up each required child of
 * source by resource id, stores the typed views in the target's fields, and attaches debounced
 * click listeners that forward to the activity's handler methods. The five clickable views are
 * also kept in this object's own fields so that unbind can later detach their listeners. unbind
 * may succeed only once: it clears the target's view fields and the listeners, and a second call
 * throws because target is already null.
 */
package com.belribex.pins.ui.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.belribex.pintu.R;

public class HomePageActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled in. unbind sets it to null, which is how a repeated unbind is
   * detected.
   */
  public HomePageActivity target;

  /**
   * Clickable views are held here, apart from the target's fields, because the four tab views are
   * bound only for their click methods and have no field on the target.
   */
  public View viewSetting;

  public View viewLongPic;

  public View viewDesign;

  public View viewPinTu;

  public View viewVideo;

  public HomePageActivity_ViewBinding(final HomePageActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is not found under source, so a layout missing any of
    // these views fails at construction instead of later.
    target.mLayoutRoot = Utils.findRequiredView(source, R.id.fy, "field 'mLayoutRoot'");
    target.mRvPoster = Utils.findRequiredViewAsType(source, R.id.i1, "field 'mRvPoster'", RecyclerView.class);
    // The settings icon is both a field and a click target. The same view is looked up once, cast
    // for the field, and kept for the listener.
    view = Utils.findRequiredView(source, R.id.f0, "field 'ivSetting' and method 'onCLickSetting'");
    target.ivSetting = Utils.castView(view, R.id.f0, "field 'ivSetting'", ImageView.class);
    viewSetting = view;
    // DebouncingOnClickListener suppresses repeated clicks that arrive in quick succession, so a
    // double tap reaches onCLickSetting once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCLickSetting();
      }
    });
    target.mIvGift = Utils.findRequiredViewAsType(source, R.id.ee, "field 'mIvGift'", ImageView.class);
    target.mLayoutBottomTag = Utils.findRequiredViewAsType(source, R.id.fi, "field 'mLayoutBottomTag'", LinearLayout.class);
    target.mTxtLongPic = Utils.findRequiredViewAsType(source, R.id.kx, "field 'mTxtLongPic'", TextView.class);
    target.mTxtDesign = Utils.findRequiredViewAsType(source, R.id.kp, "field 'mTxtDesign'", TextView.class);
    target.mTxtPinTu = Utils.findRequiredViewAsType(source, R.id.l5, "field 'mTxtPinTu'", TextView.class);
    target.mTxtVideo = Utils.findRequiredViewAsType(source, R.id.lq, "field 'mTxtVideo'", TextView.class);
    // From here on, the four tab views are bound only for clicks; the activity never receives them
    // as fields.
    view = Utils.findRequiredView(source, R.id.fp, "method 'onClickLongPic'");
    viewLongPic = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickLongPic();
      }
    });
    view = Utils.findRequiredView(source, R.id.fl, "method 'onCLickDesign'");
    viewDesign = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCLickDesign();
      }
    });
    view = Utils.findRequiredView(source, R.id.fu, "method 'onClickPinTu'");
    viewPinTu = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickPinTu();
      }
    });
    view = Utils.findRequiredView(source, R.id.fz, "method 'onClickVideo'");
    viewVideo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickVideo();
      }
    });
  }

  @Override
  public void unbind() {
    HomePageActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so that this binding no longer refers to the activity, even if a
    // later step throws.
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

    // Listeners are removed because each anonymous listener holds a reference to the target.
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
