package com.belribex.pins;

import java.lang.reflect.Type;

public class DataItemCallback extends JsonCallback {
    public final StickerCanvasFragment owner;

    public DataItemCallback(StickerCanvasFragment stickerCanvasFragment, Type type, ResultCallback3 resultCallback3) {
        super(type, resultCallback3);
        this.owner = stickerCanvasFragment;
    }

    @Override // com.belribex.pins.JsonCallback
    public void onData(Object obj, boolean z) {
        StickerCanvasFragment.applyWeather(this.owner, (WeatherInfo) ((ApiResponse) obj).getData());
    }
}
