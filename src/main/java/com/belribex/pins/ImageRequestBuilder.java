/*
 * Bitmap request builder derived from a generic one: the constructor copies the visible request
 * options and shares its context, loader, tracker and lifecycle, then builds a stream loader and a
 * descriptor loader from the glide bitmap pool and a DecodeFormat. setSignature swaps that format,
 * rebuilds both loaders and pushes new file and source decoders into loadProvider when one exists.
 * The remaining overrides delegate to the superclass and return this so calls can be chained.
 */
package com.belribex.pins;

import android.graphics.Bitmap;
import android.os.ParcelFileDescriptor;
import android.widget.ImageView;

import java.io.InputStream;

public class ImageRequestBuilder<ModelType, TranscodeType> extends GenericRequestBuilder<ModelType, StreamDescriptorPair, Bitmap, TranscodeType> implements ImageOptions {
    /**
     * Holds glide's bitmapPool despite its name; every loader built here is given it.
     */
    public final BitmapPool diskCacheStrategy;
    public TransitionFactory transitionFactory;
    public ResourceLoader<InputStream, Bitmap> streamLoader;
    public ResourceLoader<ParcelFileDescriptor, Bitmap> descriptorLoader;
    /**
     * A DecodeFormat, first taken from glide.diskCache and later replaced by setSignature; the
     * loaders capture it when they are built.
     */
    public DecodeFormat signatureKey;

    public ImageRequestBuilder(ModelTranscoderPair<ModelType, StreamDescriptorPair, Bitmap, TranscodeType> provider, Class<TranscodeType> transcodeClass, GenericRequestBuilder<ModelType, ?, ?, ?> genericRequestBuilder) {
        // Sharing the request tracker and lifecycle with the source builder ties this request to
        // the same pause and clear handling.
        super(genericRequestBuilder.context, genericRequestBuilder.loader, provider, transcodeClass, genericRequestBuilder.glide, genericRequestBuilder.requestTracker, genericRequestBuilder.lifecycle);
        // Only these options are carried over; transformations and other settings of the source
        // builder are not copied.
        this.animationId = genericRequestBuilder.animationId;
        this.placeholderDrawable = genericRequestBuilder.placeholderDrawable;
        this.errorId = genericRequestBuilder.errorId;
        this.requestListener = genericRequestBuilder.requestListener;
        this.thumbnailRequest = genericRequestBuilder.thumbnailRequest;
        this.transitionFactory = TransitionFactory.DEFAULT;
        this.diskCacheStrategy = genericRequestBuilder.glide.bitmapPool;
        this.signatureKey = genericRequestBuilder.glide.diskCache;
        // Built after the pool and format fields are set because the loaders capture them at
        // construction.
        this.streamLoader = new StreamLoader(this.transitionFactory, this.diskCacheStrategy, this.signatureKey);
        this.descriptorLoader = new DescriptorLoader(this.diskCacheStrategy, this.signatureKey);
    }

    @Override
    public GenericRequestBuilder copy() {
        return (ImageRequestBuilder) super.copy();
    }

    /**
     * The loaders hold the old format, so both are rebuilt here; unlike in the constructor, the
     * descriptor loader now also gets a VideoFrameDecoder.
     */
    public ImageRequestBuilder<ModelType, TranscodeType> setSignature(DecodeFormat imageOptions) {
        this.signatureKey = imageOptions;
        this.streamLoader = new StreamLoader(this.transitionFactory, this.diskCacheStrategy, this.signatureKey);
        this.descriptorLoader = new DescriptorLoader(new VideoFrameDecoder(), this.diskCacheStrategy, this.signatureKey);
        // The cache file decoder wraps a separate StreamLoader with the new format, not
        // this.streamLoader.
        FileDecoder fileDecoder = new FileDecoder(new StreamLoader(this.transitionFactory, this.diskCacheStrategy, imageOptions));
        if (super.loadProvider != null) {
            super.loadProvider.fileDecoder = fileDecoder;
        }

        ImageVideoBitmapDecoder sourceDecoder = new ImageVideoBitmapDecoder(this.streamLoader, this.descriptorLoader);
        if (super.loadProvider != null) {
            super.loadProvider.sourceDecoder = sourceDecoder;
        }

        return this;
    }

    @Override
    public void centerCrop() {
        // Applies glide.streamDecoder as the only transformation; fitCenter does the same with
        // glide.downsampler.
        this.applyTransforms(new ImageTransformation[]{this.glide.streamDecoder});
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        // Delegates to copy, so it never actually throws CloneNotSupportedException.
        return (ImageRequestBuilder) super.copy();
    }

    public ImageRequestBuilder<ModelType, TranscodeType> applyTransforms(ImageTransformation... imageTransformations) {
        super.applyTransforms(imageTransformations);
        return this;
    }

    @Override
    public void fitCenter() {
        this.applyTransforms(new ImageTransformation[]{this.glide.downsampler});
    }

    @Override
    public GenericRequestBuilder transform(ImageTransformer[] transformers) {
        super.transform(transformers);
        return this;
    }

    public ImageRequestBuilder<ModelType, TranscodeType> placeholder(int resourceId) {
        super.placeholderId = resourceId;
        return this;
    }

    @Override
    public GenericRequestBuilder override(int width, int height) {
        super.override(width, height);
        return this;
    }

    @Override
    public GenericRequestBuilder signature(Key key) {
        super.signature(key);
        return this;
    }

    @Override
    public Target<TranscodeType> into(ImageView imageView) {
        return super.into(imageView);
    }
}
