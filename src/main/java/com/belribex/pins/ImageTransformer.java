/*
 * Declares a resource transform that takes two int arguments, plus a string key.
 */
package com.belribex.pins;

import com.bumptech.glide.load.engine.Resource;

public interface ImageTransformer<T> {
    Resource<T> transform(Resource<T> resource, int i, int i2);

    String getKey();
}
