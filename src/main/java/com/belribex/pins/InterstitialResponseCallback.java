/*
 * Handles the ad response: when the payload's type is "1" and it includes an interstitial item, it
 * stores the item and its isStatAd value, parsed as an int, in the activity. Empty payloads and
 * failures leave the activity unchanged.
 */
package com.belribex.pins;

import java.lang.reflect.Type;

public class InterstitialResponseCallback extends JsonCallback<ApiResponse<AdData>> {

    public final CutpasteActivity activity;

    public InterstitialResponseCallback(CutpasteActivity activity, Type type, ResultCallback3 resultCallback) {
        super(type, resultCallback);
        this.activity = activity;
    }

    @Override
    public void onSuccess(ApiResponse<AdData> data, boolean msgFromNet) {
        final AdData adData = (AdData) ((ApiResponse) data).getData();
        if (adData == null) {
            return;
        }

        final AdData.AdInfoItem adInfoItem;
        if ("1".equals(adData.getType())) {
            adInfoItem = adData.getInterstitial();
            if (adInfoItem != null) {
                activity.adInfo = adInfoItem;
                String isStatAd = adInfoItem.getIsStatAd();
                // parseInt throws NumberFormatException for a null or non-numeric value. In that
                // case adInfo has already been set.
                activity.pageMode = Integer.parseInt(isStatAd);
            }
        }
    }

    @Override
    public void onFailure(ApiResponse2 errorInfo) {
    }
}
