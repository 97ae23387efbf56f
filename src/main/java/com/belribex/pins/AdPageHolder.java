package com.belribex.pins;

import android.view.View;

import com.bumptech.glide.Glide;

import java.lang.reflect.Type;

/**
 * The save screen's interstitial ad: a type "1" answer with an image shows the image in the ad
 * view; a click on it is handled by SaveActivity.adClick.
 */
public class AdPageHolder extends JsonCallback<ApiResponse<AdData>> {
    public final SaveActivity ui;

    public AdPageHolder(SaveActivity ui, Type type, ResultCallback3 callback) {
        super(type, callback);
        this.ui = ui;
    }

    @Override
    public void onSuccess(ApiResponse<AdData> response, boolean fromCache) {
        AdData data = response.getData();
        if (data == null || ui.isFinishing()) {
            return;
        }
        ui.adData = data;
        AdData.AdInfoItem item = data.getInterstitial();
        if ("1".equals(data.getType()) && item != null && item.getImage() != null && !ui.hideAds) {
            ui.ad.setVisibility(View.VISIBLE);
            // Whether the ad's clicks are tracked, read as the other screens' ads read it.
            ui.sourceType = Integer.parseInt(item.getIsStatAd());
            Glide.with(ui).load(item.getImage()).into(new DrawableTarget(this, item.getId(), PinsApplication.deviceInfo.userDeviceId));
        }
    }
}
