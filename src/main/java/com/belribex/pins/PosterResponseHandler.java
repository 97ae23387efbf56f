/*
 * Handles a successful poster response by hiding the activity's poster image and, when the
 * response carries data, applying it as the poster tip.
 */
package com.belribex.pins;

import android.view.View;

import com.belribex.pins.ui.activity.PosterDialogActivity;

import java.lang.reflect.Type;

public class PosterResponseHandler extends JsonCallback<ApiResponse<ResourceInfo>> {
    public final PosterDialogActivity mActivity;

    public PosterResponseHandler(PosterDialogActivity activity, Type type, ResultCallback3 callback) {
        super(type, callback);
        this.mActivity = activity;
    }
    @Override
    public void onSuccess(ApiResponse<ResourceInfo> response, boolean flag) {
        ApiResponse apiResponse = (ApiResponse) response;
        PosterDialogActivity activity = mActivity;

        if (activity.posterImage != null) {
            activity.posterImage.setVisibility(View.GONE);
        }
        ResourceInfo posterTip = (ResourceInfo) apiResponse.getData();
        // With null data only the image is hidden.
        if (posterTip != null) {
            activity.applyPosterTip(posterTip);
        }
    }
}
