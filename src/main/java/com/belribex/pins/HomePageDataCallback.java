/*
 * Handles the JSON reply of the home page request for HomePageActivity. It picks between an update
 * dialog, nothing, or an interstitial ad, and does nothing once the activity's state has been
 * saved.
 */
package com.belribex.pins;

import com.belribex.pins.ui.activity.HomePageActivity;

import java.lang.reflect.Type;

public class HomePageDataCallback extends JsonCallback<ApiResponse<HomeData>> {
    public final HomePageActivity activity;

    public HomePageDataCallback(HomePageActivity homePageActivity, Type type, ResultCallback3 resultCallback3) {
        super(type, resultCallback3);
        this.activity = homePageActivity;
    }

    @Override
    public void onSuccess(ApiResponse<HomeData> obj, boolean z) {
        if (!HomePageActivity.isStateSaved(this.activity)) {
            this.activity.showInterstitialAd();
        }
    }

    @Override
    public void onSuccess(ApiResponse2 response) {
        if (!this.activity.stateSaved) {
            // A null body falls back to the interstitial ad.
            ApiResponse apiResponse = (ApiResponse) response.body;
            if (apiResponse == null) {
                this.activity.showInterstitialAd();
                return;
            }
            String code = apiResponse.getCode();
            // Code "1" with data sets adShown and then shows the update dialog. Code "1" without
            // data shows the ad, "2" shows nothing, and any other code shows the ad.
            switch (code) {
                case "2":
                    // nothing to show for this code
                    break;
                case "1":
                    HomeData updateInfo = (HomeData) apiResponse.getData();
                    if (updateInfo == null) {
                        this.activity.showInterstitialAd();
                        return;
                    }
                    this.activity.adShown = true;
                    this.activity.showUpdateDialog(updateInfo);
                    break;
                default:
                    this.activity.showInterstitialAd();
            }
        }
    }
}
