package com.belribex.pins;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Registry of the converters, tried in order.
 */
public final class ConverterRegistry {
    /**
     * Order matters: convert uses the first converter that accepts the type and returns non-null,
     * so earlier entries take precedence.
     */
    public static List<JsonConverter> CONVERTERS = new ArrayList<>();

    static {
        CONVERTERS.add(new PassThroughConverter());
        CONVERTERS.add(new EnumConverter());
        CONVERTERS.add(new DateSerializer());
        CONVERTERS.add(new EnumConverter2());
        CONVERTERS.add(new MapConverter());
        CONVERTERS.add(new CollectionConverter());
        CONVERTERS.add(new DateConverter());
        CONVERTERS.add(new ReflectiveObjectConverter());
    }

    /**
     * A converter that returns null hands over to the next one. The result is null when no
     * converter produces a value.
     */
    public final static <T> T convert(Object value, Type parameterizedType) {
        for (JsonConverter converter: CONVERTERS) {
            if (converter.ʻ(TypeUtils.ʻ(parameterizedType))) {
                Object res = converter.ʻ(value, parameterizedType);
                if (res != null) {
                    return (T) res;
                }
            }
        }

        return null;
    }

    /**
     * Convert a JSON string. A string in square brackets is parsed as a JSON
     * array, one in braces as a JSON object, and the result is converted;
     * any other string is converted as it is, trimmed.
     */

    public final static Object convertString(String s, Type parameterizedType) {
        // Null or empty gives null. A whitespace-only string passes this check and is converted as
        // an empty string after trimming.
        if (s == null || s.length() == 0) {
            return null;
        }

        s = s.trim();
        org.json.alipay.a jArr;
        org.json.alipay.b jObj;

        if (s.startsWith("[") && s.endsWith("]")) {
            jArr = new org.json.alipay.a(s);
            return convert(jArr, parameterizedType);
        } else if (s.startsWith("{") && s.endsWith("}")) {
            jObj = new org.json.alipay.b(s);
            return convert(jObj, parameterizedType);
        }

        // Neither an array nor an object: convert the trimmed string itself.
        return convert(s, parameterizedType);
    }
}
