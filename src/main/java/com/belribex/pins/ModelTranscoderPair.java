/*
 * Extends a data-load provider with a model loader and a transcoder used alongside it.
 */
package com.belribex.pins;

public interface ModelTranscoderPair<A, T, Z, R> extends DataLoadProvider<T, Z> {
    ModelLoader<A, T> getModelLoader();
    Transcoder<Z, R> getTranscoder();
}
