/*
 * Handles the gift box API response for HomePageActivity. When the data holds a gift item with
 * both an image and a link id, it loads the image into the activity's mIvGift view through Glide,
 * center-cropped with no animation, and makes a tap go to StoreItemClickListener with the item.
 * Items flagged as stat ads first post a tracking event. Missing data, box, image or link id
 * leaves the view untouched.
 */
package com.belribex.pins;

import com.belribex.pins.ui.activity.HomePageActivity;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;

import java.lang.reflect.Type;

public class GiftBoxCallback extends JsonCallback<ApiResponse<GiftResult>> {
    public final HomePageActivity activity;
    public GiftBoxCallback(HomePageActivity activity, Type type, ResultCallback3 callback) {
        super(type, callback);
        this.activity = activity;
    }

    @Override
    public void onSuccess(ApiResponse<GiftResult> result, boolean isCache) {
        ApiResponse response = (ApiResponse) result;
        GiftResult data = (GiftResult) response.getData();
        if (data != null) {
            GiftResult.GiftItem box = data.getGiftBox();
            if (box != null) {
                String img = box.getImage();
                final String linkId = box.getLinkId();
                if (img == null || linkId == null) {
                    return;
                }
                // Only the exact string "1" counts; the event carries the box id and this device's
                // user id.
                if ("1".equals(box.getIsStatAd())) {
                    String refId = box.getId();
                    AdTracker.postEvent(10, "10002", refId, PinsApplication.deviceInfo.userDeviceId);
                }
                DrawableTypeRequest<String> loadRequest = Glide.with(this.activity).load(img);
                loadRequest.centerCrop();
                loadRequest.dontAnimate();
                loadRequest.into(this.activity.mIvGift);
                this.activity.mIvGift.setOnClickListener(new StoreItemClickListener(this, box));
            }
        }
    }

    @Override
    public void onFailure(ApiResponse2 response) {
        super.onFailure(response);
    }
}
