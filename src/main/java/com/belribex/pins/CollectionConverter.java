/*
 * Converts between collections and JSON arrays in both directions. deserialize picks a concrete
 * collection for the requested type, then fills it by passing each array element, with the type's
 * first generic argument, to ConverterRegistry.convert. convert walks any Iterable and maps each
 * element through JsonUtils.toJsonCompatible into a new ArrayList. accepts matches every
 * Collection subtype.
 */
package com.belribex.pins;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.TreeSet;

@SuppressWarnings("rawtypes")
public final class CollectionConverter implements JsonConverter, ValueConverter {
    @Override
    @SuppressWarnings("unchecked")
    public final Object deserialize(Object value, Type type) {
        // Only a value whose class is exactly this array class is handled; subclasses and any
        // other input return null.
        if (!value.getClass().equals(org.json.alipay.a.class)) {
            return null;
        }
        Collection<?> collection;
        Class<?> cls = TypeUtils.getRawClass(type);
        org.json.alipay.a jsonArray = (org.json.alipay.a) value;
        // Order matters, because isAssignableFrom takes the first listed implementation the
        // requested type can hold. Collection, Set and Iterable get a HashSet, SortedSet gets a
        // TreeSet and List reaches ArrayList. AbstractCollection is tested first because it would
        // otherwise match HashSet too.
        if (cls == AbstractCollection.class) {
            collection = new ArrayList();
        } else if (cls.isAssignableFrom(HashSet.class)) {
            collection = new HashSet();
        } else if (cls.isAssignableFrom(LinkedHashSet.class)) {
            collection = new LinkedHashSet();
        } else if (cls.isAssignableFrom(TreeSet.class)) {
            collection = new TreeSet();
        } else if (cls.isAssignableFrom(ArrayList.class)) {
            collection = new ArrayList();
        } else if (cls.isAssignableFrom(EnumSet.class)) {
            // The enum element class is taken from the first generic argument of the requested
            // type.
            collection = EnumSet.noneOf((Class) (type instanceof ParameterizedType
                    ? ((ParameterizedType) type).getActualTypeArguments()[0] : Object.class));
        } else {
            try {
                // Any other type needs a constructor reachable by newInstance; any failure here
                // becomes an IllegalArgumentException naming the class.
                collection = (Collection<?>) cls.newInstance();
            } catch (Exception e) {
                throw new IllegalArgumentException("create instane error, class " + cls.getName());
            }
        }
        // Elements are converted only when the element type is known; a raw type reaches the
        // exception below even though a collection was already created.
        if (type instanceof ParameterizedType) {
            Type paramType = ((ParameterizedType) type).getActualTypeArguments()[0];
            int i = 0;
            while (i < jsonArray.a()) {
                ((Collection) collection).add(ConverterRegistry.convert(jsonArray.a(i), paramType));
                i++;
            }
            return collection;
        }
        throw new IllegalArgumentException("Does not support the implement for generics.");
    }

    @Override
    public final Object convert(Object value) {
        // Every element is converted and the result is always an ArrayList, so sets are written as
        // plain lists; a value that is not Iterable throws ClassCastException.
        List<Object> list = new ArrayList<>();
        for (Object o : (Iterable<?>) value) {
            list.add(JsonUtils.toJsonCompatible(o));
        }
        return list;
    }

    @Override
    public final boolean accepts(Class<?> cls) {
        return Collection.class.isAssignableFrom(cls);
    }
}
