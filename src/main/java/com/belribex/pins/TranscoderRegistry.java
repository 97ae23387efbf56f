/*
 * Looks up the provider for a pair of classes in a map and falls back to EmptyLoadProvider.DEFAULT
 * when none is registered.
 */
package com.belribex.pins;

import java.util.HashMap;
import java.util.Map;

public class TranscoderRegistry {

    public static final ClassPairKey lookupKey = new ClassPairKey();
    public final Map<ClassPairKey, DataLoadProvider<?, ?>> transcoders = new HashMap<>();

    public <T, Z> DataLoadProvider<T, Z> getTranscoder(Class<T> resourceClass, Class<Z> transcodeClass) {

        DataLoadProvider<T, Z> result;
        // A single static key object is reused for every lookup, so it is filled and used only
        // while its lock is held.
        synchronized (lookupKey) {
            lookupKey.first = resourceClass;
            lookupKey.second = transcodeClass;
            result = (DataLoadProvider<T, Z>) transcoders.get(lookupKey);
        }
        if (result == null) {
            result = (DataLoadProvider<T, Z>) EmptyLoadProvider.DEFAULT;
        }
        return result;
    }


}
