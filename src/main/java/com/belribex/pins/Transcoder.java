/*
 * Converts a Glide resource of type Z into one of type R, identified by getId.
 */
package com.belribex.pins;

import com.bumptech.glide.load.engine.Resource;

public interface Transcoder<Z, R> {
    String getId();

    Resource<R> transcode(Resource<Z> resource);
}
