package com.belribex.pins;

public class SplashImageTarget extends ImageTarget<AnimatedDrawable> {

    public final SplashADFragment fragment;

    public SplashImageTarget(SplashADFragment fragment) {
        super(Integer.MIN_VALUE, Integer.MIN_VALUE);
        this.fragment = fragment;
    }

    @Override
    public void onResourceReady(AnimatedDrawable rawDrawable, ResourceCallback rCallback) {
        fragment.ad.setImageDrawable(rawDrawable);
        if (fragment.isStatAd()) {
            fragment.getActivity();
            final DeviceInfo info     = PinsApplication.deviceInfo;
            final String     channel1 = info.channel;
            AdTracker.postEvent(1, "10002", fragment.imageId, channel1);
        }
    }

}
