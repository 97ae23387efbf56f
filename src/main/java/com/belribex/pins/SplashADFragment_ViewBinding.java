/*
 * Wires the splash advert's two image views for ButterKnife. The constructor looks up the required
 * close and ad views, stores them on the fragment and attaches debounced click listeners, and
 * unbind reverses all of it. A close click only dismisses the dialog. An ad click may report a
 * tracking event, then dispatches on the fragment's linkType and finally dismisses the dialog.
 */
package com.belribex.pins;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belribex.anycam.binding.PaymentActivity;
import com.belribex.pintu.R;

public class SplashADFragment_ViewBinding implements Unbinder {
  public SplashADFragment target;

  public View closeView;

  public View adView;

  public SplashADFragment_ViewBinding(final SplashADFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.am, "field 'close' and method 'closeClick'");
    target.close = Utils.findRequiredViewAsType(view, R.id.am, "field 'close'", ImageView.class);
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view3) {
        target.getDialog().dismiss();
      }
    });
    view = Utils.findRequiredView(source, R.id.dw, "field 'ad' and method 'adClick'");
    target.ad = Utils.findRequiredViewAsType(view, R.id.dw, "field 'ad'", ImageView.class);
    adView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view3) {
        SplashADFragment fragment = target;
        if (fragment.isStatAd()) {
          fragment.getActivity();
          String channel = PinsApplication.deviceInfo.appChannel;
          AdTracker.postEvent(1, "10003", fragment.imageId, channel);
        }
        String linkIdList = fragment.linkId;
        // linkType "1" to "4" map to actions 0 to 3. Any other value, including the empty default
        // from onCreate, leaves -1, so no case runs and the click only dismisses the dialog.
        int action = -1;
        switch (fragment.linkType) {
          case "1":
            action = 0;
            break;
          case "2":
            action = 1;
            break;
          case "3":
            action = 2;
            break;
          case "4":
            action = 3;
            break;
        }
        switch (action) {
          case 0:
            if (fragment.isStatAd()) {
              // Tracked ads also pass the image id and flag. The two-argument overload sends an
              // empty id and 0 instead.
              WebActivity.start(fragment.getActivity(), linkIdList, fragment.imageId, fragment.isStatAd);
            } else {
              WebActivity.start(fragment.getActivity(), linkIdList);
            }
            break;
          case 1:
            Intent intentAction = new Intent();
            intentAction.setAction("android.intent.action.VIEW");
            Uri contentUrl = Uri.parse(linkIdList);
            intentAction.setData(contentUrl);
            // The VIEW intent is started only when some activity resolves it, so a link that no
            // installed app can open is ignored rather than reaching startActivity.
            if (intentAction.resolveActivity(fragment.getActivity().getPackageManager()) != null) {
              fragment.startActivity(intentAction);
            }
            break;
          case 2:
            if (fragment.isStatAd()) {
              fragment.getActivity();
              String channel = PinsApplication.deviceInfo.appChannel;
              // Download links report a second event, "10004", on top of the "10003" click event
              // sent above.
              AdTracker.postEvent(1, "10004", fragment.imageId, channel);
            }
            DownLoadService.startDownload(fragment.getActivity(), linkIdList, "", false, fragment.isStatAd, 1, fragment.imageId);
            break;
          case 3:
            PaymentActivity.launch(fragment.getActivity(), "从AD");
            break;
        }
        fragment.getDialog().dismiss();
      }
    });
  }

  @Override
  public void unbind() {
    SplashADFragment target = this.target;
    // A second unbind call throws, because target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.close = null;
    target.ad = null;

    // Listeners are removed so the views no longer hold the anonymous classes that reference the
    // fragment.
    closeView.setOnClickListener(null);
    closeView = null;
    adView.setOnClickListener(null);
    adView = null;
  }
}
