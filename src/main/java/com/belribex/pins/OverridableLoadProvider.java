/*
 * Lets one load step supply its own cache decoder, source decoder, source encoder, result encoder
 * or transcoder while taking every part it leaves null from the parent pair it wraps. Each getter
 * returns the local field when it is set and otherwise asks the parent, so a null field means "use
 * the parent's". The model loader always comes from the parent and has no local override.
 */
package com.belribex.pins;

import com.bumptech.glide.load.Encoder;
import java.io.File;

public class OverridableLoadProvider<A, T, Z, R> implements ModelTranscoderPair<A, T, Z, R>, Cloneable {

    public final ModelTranscoderPair<A, T, Z, R> parent;
    public ResourceLoader<File, Z> fileDecoder;
    public Transcoder<Z, R> transcoder;
    public ResourceLoader<T, Z> sourceDecoder;
    public Encoder<T> sourceEncoder;
    public ResultCallback<Z> encoder;

    public OverridableLoadProvider(ModelTranscoderPair<A, T, Z, R> parent) {
        this.parent = parent;
    }

    @Override
    public ResourceLoader<File, Z> getCacheDecoder() {
        return fileDecoder != null ? fileDecoder : parent.getCacheDecoder();
    }

    @Override
    public ModelLoader<A, T> getModelLoader() {
        return parent.getModelLoader();
    }

    @Override
    public ResultCallback<Z> getEncoder() {
        return encoder != null ? encoder : parent.getEncoder();
    }

    @Override
    public Encoder<T> getSourceEncoder() {
        return sourceEncoder != null ? sourceEncoder : parent.getSourceEncoder();
    }

    @Override
    public Transcoder<Z, R> getTranscoder() {
        return transcoder != null ? transcoder : parent.getTranscoder();
    }

    @Override
    public ResourceLoader<T, Z> getDecoder() {
        return sourceDecoder != null ? sourceDecoder : parent.getDecoder();
    }

    @Override
    public OverridableLoadProvider<A, T, Z, R> clone() {
        try {
            return (OverridableLoadProvider<A, T, Z, R>) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new RuntimeException(e);
        }
    }
}
