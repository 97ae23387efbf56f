/*
 * Receives a parsed weather response from a JsonCallback request and, on success, takes the
 * WeatherInfo out of the ApiResponse and passes it, with the owning StickerCanvasFragment, to that
 * fragment's static applyWeather.
 */
package com.belribex.pins;

import java.lang.reflect.Type;

public class DataItemCallback extends JsonCallback<ApiResponse<WeatherInfo>> {
    public final StickerCanvasFragment owner;

    public DataItemCallback(StickerCanvasFragment stickerCanvasFragment, Type type, ResultCallback3 resultCallback3) {
        super(type, resultCallback3);
        this.owner = stickerCanvasFragment;
    }

    @Override // com.belribex.pins.JsonCallback
    public void onSuccess(ApiResponse<WeatherInfo> obj, boolean z) {
        StickerCanvasFragment.applyWeather(this.owner, (WeatherInfo) ((ApiResponse) obj).getData());
    }
}
