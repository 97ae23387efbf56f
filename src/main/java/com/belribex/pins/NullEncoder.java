/*
 * Encoder that writes nothing: encode leaves the stream untouched and always returns false, and
 * INSTANCE is one shared instance used for any type.
 */
package com.belribex.pins;

import com.bumptech.glide.load.engine.Resource;
import java.io.OutputStream;

public class NullEncoder<T> implements ResultCallback {
  public static final NullEncoder<?> INSTANCE = new NullEncoder<>();

  @Override
  public boolean encode(Object data, OutputStream stream) {
    Resource<T> resource = (Resource<T>) data;
    return false;
  }

  @Override public String getId() {
    return "";
  }
}
