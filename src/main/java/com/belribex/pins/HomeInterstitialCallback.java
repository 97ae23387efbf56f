/*
 * Handles the home page ad response. When the payload's type is "1" and it carries an
 * interstitial, the item is stored on the activity and the activity's dialogMode is set from its
 * isStatAd string. Errors are ignored.
 */
package com.belribex.pins;

import com.belribex.pins.ui.activity.HomePageActivity;

import java.lang.reflect.Type;

public class HomeInterstitialCallback extends JsonCallback<ApiResponse<AdData>>{
    public final HomePageActivity activity;
    public HomeInterstitialCallback(HomePageActivity activity, Type type, ResultCallback3 callback3){
        super(type, callback3);
        this.activity = activity;
    }
    /**
     * fromCache is not consulted, so cached and fresh responses are treated alike.
     */
    @Override
    public void onSuccess(ApiResponse<AdData> data, boolean fromCache) {
        AdData adData = (AdData) ((ApiResponse) data).getData();
        if(adData != null && "1".equals(adData.getType())){
            AdData.AdInfoItem interstitial = adData.getInterstitial();
            if(interstitial != null){
                activity.interstitial = interstitial;
                String isStatAd = interstitial.getIsStatAd();
                // parseInt throws NumberFormatException if isStatAd is null or not numeric.
                this.activity.dialogMode = Integer.parseInt(isStatAd);
            }
        }
    }
    @Override
    public void handleError(ApiResponse2 error) {

    }
}
