/*
 * Holds a Request and a Response together, both set once in the constructor.
 */
package com.belribex.pins;

public final class LoaderPair {
    public final Request primary;
    public final Response secondary;

    public LoaderPair(Request modelLoader, Response resourceDecoder) {
        this.primary = modelLoader;
        this.secondary = resourceDecoder;
    }
}
