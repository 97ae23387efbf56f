/*
 * Request builder that loads a model through a stream loader, a file-descriptor loader or both.
 * The constructor builds a load provider from the two loaders and passes it up, or passes null
 * when both are null. build wraps this builder, the same loaders and the options in a
 * BitmapModelLoader, and registers the options' outer object with ListenerHolder.
 */
package com.belribex.pins;

import android.content.Context;
import android.os.ParcelFileDescriptor;

import java.io.InputStream;

public class StreamAndFileModelLoader<ModelType> extends ModelRequestBuilder<ModelType> implements HomeDataListener {
    public final ListenerHolder.Options loaderOptions;
    public final ModelLoader<ModelType, ParcelFileDescriptor> fileLoader;
    public final ModelLoader<ModelType, InputStream> streamLoader;

    public StreamAndFileModelLoader(Class<ModelType> cls, ModelLoader<ModelType, InputStream> modelLoader,
                             ModelLoader<ModelType, ParcelFileDescriptor> modelLoader2, Context context,
                             Glide glide, RequestTracker2 requestTracker, SelectionCallback selectionCallback,
                             ListenerHolder.Options options) {
        // The provider comes from a static method because the instance cannot be used before the
        // super call.
        super(context, cls, (modelLoader == null && modelLoader2 == null) ? null : buildLoadProvider(glide, modelLoader, modelLoader2), glide,
                requestTracker, selectionCallback);
        this.streamLoader = modelLoader;
        this.fileLoader = modelLoader2;
        this.loaderOptions = options;
    }

    public BitmapModelLoader<ModelType> build() {
        BitmapModelLoader<ModelType> bitmapModelLoader = new BitmapModelLoader<>(this, this.streamLoader, this.fileLoader, this.loaderOptions);
        ListenerHolder.register(this.loaderOptions.outer);
        return bitmapModelLoader;
    }

    private static LoadProvider buildLoadProvider(Glide glide,
                                                  ModelLoader modelLoader, ModelLoader modelLoader2) {
        // Combines a transcoder from DecodedResult to AnimatedDrawable, the registry's provider
        // from StreamDescriptorPair to DecodedResult, and a loader pairing both model loaders.
        // Either model loader may be null here.
        Transcoder transcoder = glide.getTranscoder(DecodedResult.class, AnimatedDrawable.class);
        DataLoadProvider dataLoadProvider = glide.loaderRegistry.getLoadProvider(StreamDescriptorPair.class, DecodedResult.class);
        StreamAndFileDescriptorLoader streamAndFileDescriptorLoader = new StreamAndFileDescriptorLoader<>(modelLoader, modelLoader2);
        return new LoadProvider<>(streamAndFileDescriptorLoader, transcoder, dataLoadProvider);
    }
}
