/*
 * Decodes a model into a resource at a requested width and height, may fail with IOException, and
 * exposes an id string.
 */
package com.belribex.pins;

import com.bumptech.glide.load.engine.Resource;
import java.io.IOException;

public interface ResourceLoader<T, Z> {
    Resource<Z> load(T model, int width, int height) throws IOException;

    String getId();
}
