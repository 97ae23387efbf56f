/*
 * Converts objects to JSON text in two steps. toJsonCompatible walks the converters list in order
 * and returns the first non-null result from a converter that accepts the object's class. toJson
 * then turns a simple-type result into text through a static helper of the JSON library, a
 * collection into a JSON array and a map into a JSON object, and throws for anything else.
 */
package com.belribex.pins;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * 负责内部对象与 Json 字符串之间的转换
 */
public final class JsonUtils {

    /**
     * Order is priority: an earlier converter wins, and one that accepts but returns null lets
     * later ones try. The list is public and mutable, so a converter added later takes effect by
     * its position.
     */
    public static List<ValueConverter> converters = new ArrayList<ValueConverter>();

    static {
        converters.add(new PassThroughConverter());
        converters.add(new EnumConverter());
        converters.add(new DateSerializer());
        converters.add(new EnumConverter2());
        converters.add(new CollectionConverter());
        converters.add(new DateConverter());
        converters.add(new ReflectiveObjectConverter());
    }

    public static String toJson(final Object object) {
        if (object == null) {
            return null;
        }

        final Object jsonCompatible = toJsonCompatible(object);
        // Simple types are rendered from their toString text.
        if (TypeUtils.isSimpleType(jsonCompatible.getClass())) {
            return org.json.alipay.b.c(jsonCompatible.toString());
        }
        if (Collection.class.isAssignableFrom(jsonCompatible.getClass())) {
            // The result is cast to List, so a converter feeding this branch must return a List,
            // not merely a Collection.
            return new org.json.alipay.a((List) jsonCompatible).toString();
        }
        if (Map.class.isAssignableFrom(jsonCompatible.getClass())) {
            return new org.json.alipay.b((Map) jsonCompatible).toString();
        }

        throw new IllegalArgumentException("Unsupported Class : " + jsonCompatible.getClass());
    }

    public static Object toJsonCompatible(final Object o) {
        if (o == null) {
            return null;
        }

        for (final ValueConverter converter : converters) {
            if (converter.accepts(o.getClass())) {
                Object value = converter.convert(o);

                if (value != null) {
                    return value;
                }
            }
        }
        // Reached when no converter accepts the class or every accepting one returned null.
        throw new IllegalArgumentException("Unsupported Class : " + o.getClass());
    }

}
