package com.belribex.pins;

/**
 * Converts a resource of type Z into one of type R.
 */
public interface Transcoder<Z, R> {
    String getId();

    ResourceHolder<R> transcode(ResourceHolder<Z> resource);
}
