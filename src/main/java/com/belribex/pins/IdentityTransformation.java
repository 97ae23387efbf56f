/*
 * No-op transformation: transform returns the source resource unchanged whatever size is asked
 * for, and the key is empty.
 */
package com.belribex.pins;

import com.bumptech.glide.load.engine.Resource;

public class IdentityTransformation<T> implements ImageTransformer<T> {
    /**
     * One shared instance serves every type, because the class holds no state.
     */
    public static final ImageTransformer<?> IDENTITY = new IdentityTransformation<>();

    public IdentityTransformation() {
    }

    @Override
    public Resource<T> transform(Resource<T> src, int outWidth, int outHeight) {
        return src;
    }

    @Override
    public String getKey() {
        return "";
    }
}
