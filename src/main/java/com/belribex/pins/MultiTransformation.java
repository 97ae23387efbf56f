/*
 * Chains several image transformers into one. transform feeds each stage's output into the next
 * and returns the last result, and getKey joins the stage keys in order.
 */
package com.belribex.pins;

import com.bumptech.glide.load.engine.Resource;
import java.util.Arrays;
import java.util.Collection;

public class MultiTransformation<T> implements ImageTransformer<T> {
  public final Collection<? extends ImageTransformer<T>> transformations;

  public String cachedKey;

  @SafeVarargs
  public MultiTransformation(ImageTransformer<T>... transformations) {
    // An empty argument list throws, so transform always runs at least one stage and never simply
    // returns its input.
    if (transformations.length < 1) {
      throw new IllegalArgumentException(
          "MultiTransformation must contain at least one Transformation");
    }

    // Arrays.asList keeps the varargs order, and that order sets both the stage order and the key
    // order.
    this.transformations = Arrays.asList(transformations);
  }

  @Override
  public Resource<T> transform(Resource<T> resource, int outWidth, int outHeight) {
    Resource<T> previous = resource;

    for (ImageTransformer<T> transformation : transformations) {
      Resource<T> transformed = transformation.transform(previous, outWidth, outHeight);

      // Intermediate results are recycled; the input and the result passed on are kept
      if (previous != null && !previous.equals(resource) && !previous.equals(transformed)) {
        previous.recycle();
      }

      previous = transformed;
    }

    return previous;
  }

  @Override
  public String getKey() {
    // The key is built once and cached; for example, stage keys "A" and "B" give "AB".
    if (cachedKey == null) {
      StringBuilder sb = new StringBuilder();
      for (ImageTransformer<T> transformation : transformations) {
        sb.append(transformation.getKey());
      }
      cachedKey = sb.toString();
    }
    return cachedKey;
  }
}
