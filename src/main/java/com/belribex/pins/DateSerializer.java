/*
 * Converts a Date to its epoch milliseconds as a Long, and converts a Long back to a Date. accepts
 * matches Date and any subclass.
 */
package com.belribex.pins;

import java.lang.reflect.Type;
import java.util.Date;

public final class DateSerializer implements JsonConverter, ValueConverter {

    @Override
    public final Object convert(Object obj){
        // A non-Date argument throws ClassCastException and null throws NullPointerException.
        return Long.valueOf(((Date) obj).getTime());
    }

    @Override
    public final Object deserialize(Object obj, Type type){
        // Requires a Long; an Integer value throws ClassCastException.
        return new Date(((Long) obj).longValue());
    }


    @Override
    public final boolean accepts(Class<?> cls){
        return Date.class.isAssignableFrom(cls);
    }
}
