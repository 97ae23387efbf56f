/*
 * On success, unwraps the BottomTagData payload and hands its tag list to
 * HomePageActivity.addBottomTagsFrom for the stored activity. A null payload or list is ignored,
 * and isCache is not consulted. Failures are simply passed to the superclass.
 */
package com.belribex.pins;

import com.belribex.pins.ui.activity.HomePageActivity;

import java.lang.reflect.Type;
import java.util.List;

public class HomePageCallback extends JsonCallback<ApiResponse<BottomTagData>> {
    public final HomePageActivity activity;

    public HomePageCallback(HomePageActivity activity, Type type, ResultCallback3 callback) {
        super(type, callback);
        this.activity = activity;
    }

    @Override
    public void onSuccess(ApiResponse<BottomTagData> respObj, boolean isCache) {
        BottomTagData data = (BottomTagData) ((ApiResponse) respObj).getData();
        if (data != null) {
            List<BottomTagData.BottomTag> items = data.getData();
            if (items != null) {
                HomePageActivity.addBottomTagsFrom(activity, items);
            }
        }
    }

    @Override
    public void onFailure(ApiResponse2 message) {
        super.onFailure(message);
    }
}
