/*
 * Narrows Encoder to encoding Resource<T> values, adding no members.
 */
package com.belribex.pins;

import com.bumptech.glide.load.Encoder;
import com.bumptech.glide.load.engine.Resource;

public interface ResultCallback<T> extends Encoder<Resource<T>> {
}
