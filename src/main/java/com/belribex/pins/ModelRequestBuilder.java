/*
 * Request builder fixed to produce AnimatedDrawable results, with a fade transition set at
 * construction. Each option mutates this builder and returns it for chaining: centerCrop and
 * circleCrop replace the transformation list with one shared transform from glideContext,
 * transform wraps transformations the caller gives, and load records the model. The ImageOptions
 * hooks map centerCropDefault to centerCrop and applyDefaults to circleCrop. into then hands the
 * configured request to the superclass for the ImageView.
 */
package com.belribex.pins;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

public class ModelRequestBuilder<ModelType> extends GenericRequestBuilder<ModelType, StreamDescriptorPair, DecodedResult, AnimatedDrawable> implements ImageOptions, Marker3 {
    public ModelRequestBuilder(Context context, Class<ModelType> modelClass, ModelTranscoderPair<ModelType, StreamDescriptorPair, DecodedResult, AnimatedDrawable> modelTranscoder, Glide glide, RequestTracker2 requestTracker, SelectionCallback lifecycle) {
        super(context, modelClass, modelTranscoder, AnimatedDrawable.class, glide, requestTracker, lifecycle);
        super.setTransitionFactory(new FadeFactory());
    }

    public ModelRequestBuilder<ModelType> centerCrop() {
        // This replaces rather than appends, so any earlier transformation is dropped; circleCrop
        // and transform work the same way.
        super.setTransformations(new Transformation2[]{this.glideContext.centerCropTransform});
        return this;
    }

    @Override
    public void centerCropDefault() {
        centerCrop();
    }

    public ModelRequestBuilder<ModelType> fitCenter() {
        // Only swaps the fade for the no-op transition factory; the transformations stay as they
        // were.
        setTransitionFactory((TransitionFactory<AnimatedDrawable>) NoOpCallback.noOpFactory);
        return this;
    }

    public ModelRequestBuilder<ModelType> placeholder(Drawable drawable) {
        this.placeholderDrawable = drawable;
        return this;
    }

    public ModelRequestBuilder<ModelType> placeholderId(int resourceId) {
        this.placeholderResourceId = resourceId;
        return this;
    }

    public ModelRequestBuilder<ModelType> circleCrop() {
        super.setTransformations(new Transformation2[]{this.glideContext.circleCropTransform});
        return this;
    }

    public ModelRequestBuilder<ModelType> transform(ImageTransformation... transformations) {
        // Each ImageTransformation is wrapped with glideContext's context; an empty argument list
        // sets an empty transformation array.
        TransformationWrapper[] wrappers = new TransformationWrapper[transformations.length];
        for (int i = 0; i < transformations.length; i++) {
            ImageTransformation transcoder = transformations[i];
            wrappers[i] = new TransformationWrapper(this.glideContext.context, transcoder);
        }
        super.setTransformations(wrappers);
        return this;
    }

    @Override
    public void applyDefaults() {
        circleCrop();
    }

    public ModelRequestBuilder<ModelType> load(ModelType model) {
        this.model = model;
        // Records that load ran, even when the model is null.
        this.isModelSet = true;
        return this;
    }

    public ModelRequestBuilder<ModelType> transformWith(Key key) {
        super.setTransformation(key);
        return this;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        // Returns the superclass copy cast to this type, without calling Object.clone.
        return (ModelRequestBuilder) super.cloneRequest();
    }

    @Override
    public GenericRequestBuilder cloneRequest() {
        return (ModelRequestBuilder) super.cloneRequest();
    }

    @Override
    public GenericRequestBuilder setTransformations(Transformation2[] transformations) {
        super.setTransformations(transformations);
        return this;
    }

    @Override
    public GenericRequestBuilder setSize(int i, int i2) {
        super.setSize(i, i2);
        return this;
    }

    @Override
    public GenericRequestBuilder setTransformation(Key key) {
        super.setTransformation(key);
        return this;
    }

    @Override
    public ImageTarget<AnimatedDrawable> into(ImageView view) {
        return super.into(view);
    }
}
