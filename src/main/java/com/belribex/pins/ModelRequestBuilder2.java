/*
 * Request builder that chains the model loader, IdentityTranscoder.INSTANCE and the transcoder
 * that glide.loaderRegistry returns for the data and resource classes into a LoadProviderChain. It
 * passes that chain, with the tracker and selection callback, to GenericRequestBuilder.
 * ResourceType serves as both the resource and the transcoded type.
 */
package com.belribex.pins;

import android.content.Context;

public class ModelRequestBuilder2<ModelType, DataType, ResourceType> extends
        GenericRequestBuilder<ModelType, DataType, ResourceType, ResourceType>
        implements HomeDataListener {

    public ModelRequestBuilder2(Context context, Glide glide, Class<ModelType> modelClass,
                         ModelLoader<ModelType, DataType> modelLoader, Class<DataType> dataClass,
                         Class<ResourceType> resourceClass, RequestTracker2 requestTracker,
                         SelectionCallback selectionCallback, ImageLoadListener.OptionsApplier optionsApplier) {
        super(context, modelClass, new LoadProviderChain<>(modelLoader, IdentityTranscoder.INSTANCE,
                glide.loaderRegistry.getTranscoder(dataClass, resourceClass)), resourceClass, glide, requestTracker,
                selectionCallback);
    }
}
