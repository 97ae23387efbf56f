/*
 * Bundles the four codecs for one data type T and resource type Z.
 */
package com.belribex.pins;

import com.bumptech.glide.load.Encoder;
import java.io.File;

public interface DataLoadProvider<T, Z> {
    ResourceLoader<T, Z> getDecoder();

    ResourceLoader<File, Z> getCacheDecoder();

    Encoder<T> getSourceEncoder();

    ResultCallback<Z> getEncoder();
}
