/*
 * Receives the splash image that Glide loads and shows it in the fragment's ad view. When the
 * fragment reports a stat ad, it also posts a tracking event carrying the image id and the app
 * channel.
 */
package com.belribex.pins;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

public class SplashImageTarget extends SimpleTarget<GlideDrawable> {

    public final SplashADFragment fragment;

    public SplashImageTarget(SplashADFragment fragment) {
        // Integer.MIN_VALUE for both sides is Glide's SIZE_ORIGINAL, so the image is loaded at its
        // source size rather than fitted to a target size.
        super(Integer.MIN_VALUE, Integer.MIN_VALUE);
        this.fragment = fragment;
    }

    @Override
    public void onResourceReady(GlideDrawable rawDrawable, GlideAnimation<? super GlideDrawable> rCallback) {
        fragment.ad.setImageDrawable(rawDrawable);
        // isStatAd gates only the tracking event; the image is shown either way.
        if (fragment.isStatAd()) {
            fragment.getActivity();
            final com.belribex.commons.app.DeviceInfo info     = PinsApplication.deviceInfo;
            final String     channel1 = info.appChannel;
            AdTracker.postEvent(1, "10002", fragment.imageId, channel1);
        }
    }

}
