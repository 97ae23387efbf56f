/*
 * Deserializes an OkHttp response body with one shared Gson instance, streaming from the body's
 * character stream instead of reading it into a string first.
 */
package com.belribex.pins;

import com.google.gson.Gson;
import com.google.gson.stream.JsonReader;

import java.lang.reflect.Type;

import okhttp3.ResponseBody;

public class GsonHelper {
    public static final Gson gson = new Gson();
    /**
     * The Type overload serves parameterized targets such as ApiResponse<AdData>, which a Class
     * cannot express.
     */
    public static <T> T fromJson(ResponseBody body, Type type) {
        JsonReader stringReader = new JsonReader(body.charStream());
        return gson.fromJson(stringReader, type);
    }

    public static <T> T fromJson(ResponseBody body, Class<T> cls) {
        JsonReader stringReader = new JsonReader(body.charStream());
        return gson.fromJson(stringReader, cls);
    }
}
