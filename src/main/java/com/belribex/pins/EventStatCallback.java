package com.belribex.pins;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * The answer to an eventStat.php upload of the stored events: once the server has them, the store
 * is emptied; after a failure they stay for the next start.
 */
public class EventStatCallback extends JsonCallback<ApiResponse> {

    public EventStatCallback(Type type, ResultCallback3 callback) {
        super(type, callback);
    }

    @Override
    public void onSuccess(ApiResponse response, boolean fromCache) {
        EventStatStorage.saveEvents(PinsApplication.instance, new ArrayList<StatEvent>());
    }
}
