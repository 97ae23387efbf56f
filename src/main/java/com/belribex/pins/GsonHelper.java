package com.belribex.pins;

import java.lang.reflect.Type;

public class GsonHelper {
    public static final Gson gson = new Gson();
    /**
     * A response body can be read only once, so it cannot be parsed again after this call.
     */
    public static <T> T fromJson(ResponseBody body, Type type) {
        ResponseStringReader stringReader = new ResponseStringReader(body.charStream());
        return gson.fromJson(stringReader, type);
    }

    public static <T> T fromJson(ResponseBody body, Class<T> cls) {
        ResponseStringReader stringReader = new ResponseStringReader(body.charStream());
        return gson.fromJson(stringReader, cls);
    }
}
