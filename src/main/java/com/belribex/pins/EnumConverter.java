/*
 * Converts any enum value to its constant name and back, and accepts every class that is
 * assignable to Enum.
 */
package com.belribex.pins;

import java.lang.reflect.Type;

public final class EnumConverter implements JsonConverter, ValueConverter{

    @Override
    public final Object convert(Object object) {
        return ((Enum) object).name();
    }

    @Override
    public final Object deserialize(Object object, Type type) {
        // Enum.valueOf is case-sensitive and throws IllegalArgumentException when no constant has
        // exactly that name.
        return Enum.valueOf((Class) type, object.toString());
    }

    @Override
    public final boolean accepts(Class<?> type) {
        return Enum.class.isAssignableFrom(type);
    }
}
