/*
 * Identity converter: both conversion methods return the value unchanged, and
 * TypeChecks.isSupported decides which types it accepts.
 */
package com.belribex.pins;

import java.lang.reflect.Type;

public final class PassThroughConverter implements JsonConverter, ValueConverter {
    @Override
    public final Object convert(Object value) {
        return value;
    }
    @Override
    public final Object convertTo(Object value, Type type) {
        return value;
    }
    @Override
    public final boolean accepts(Class<?> type) {
        return TypeChecks.isSupported(type);
    }
}
