/*
 * Binds the update dialog's views for ButterKnife and implements its two buttons. next either
 * finishes the host activity for a forced update or dismisses the dialog, and update logs an
 * analytics click and starts the download. The other three views are looked up as optional, so
 * they stay null when the layout lacks them. unbind clears everything and throws on a second call.
 */
package com.belribex.pins;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belribex.pintu.R;

public class UpdateDialogFragment_ViewBinding implements Unbinder {
  public UpdateDialogFragment target;

  public View nextView;

  public View updateView;

  public UpdateDialogFragment_ViewBinding(final UpdateDialogFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.ao, "field 'next' and method 'nextClick'");
    target.next = Utils.findRequiredViewAsType(view, R.id.ao, "field 'next'", Button.class);
    nextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view3) {
        UpdateDialogFragment fragment = target;
        if (fragment.forceUpdate != 0) {
          fragment.getActivity().finish();
        } else {
          fragment.getDialog().dismiss();
        }
      }
    });
    view = Utils.findRequiredView(source, R.id.as, "field 'update' and method 'updateClick'");
    target.update = Utils.findRequiredViewAsType(view, R.id.as, "field 'update'", Button.class);
    updateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view3) {
        UpdateDialogFragment fragment = target;
        // Classes are compared by simple name. The click is labelled a manual check ("手动检测") only
        // when the host is SettingActivity, and an automatic check ("自动检测") otherwise.
        if (fragment.getActivity().getClass().getSimpleName().equals(SettingActivity.class.getSimpleName())) {
          Analytics.logEvent(fragment.getActivity(), "update_update_click", "手动检测");
        } else {
          Analytics.logEvent(fragment.getActivity(), "update_update_click", "自动检测");
        }
        // A forced update keeps the dialog on screen while the download starts. An optional one is
        // dismissed first.
        if (fragment.forceUpdate == 0) {
          fragment.getDialog().dismiss();
        }
        // The URL and md5 from the arguments go to the download service. The remaining arguments
        // are the same for every update download.
        DownLoadService.startDownload(fragment.getActivity(), fragment.url, fragment.md5, true, 0, -1, null, null, null);
      }
    });
    target.topContainer = Utils.findOptionalViewAsType(source, R.id.k8, "field 'topContainer'", RelativeLayout.class);
    target.version_update = Utils.findOptionalViewAsType(source, R.id.lp, "field 'version_update'", TextView.class);
    target.updateDescription = Utils.findOptionalViewAsType(source, R.id.gh, "field 'updateDescription'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    UpdateDialogFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.next = null;
    target.update = null;
    target.topContainer = null;
    target.version_update = null;
    target.updateDescription = null;

    nextView.setOnClickListener(null);
    nextView = null;
    updateView.setOnClickListener(null);
    updateView = null;
  }
}
