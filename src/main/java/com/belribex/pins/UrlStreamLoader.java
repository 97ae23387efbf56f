/*
 * Lets java.net.URL models load as InputStreams. The factory fetches the GlideUrl-to-InputStream
 * loader from the given factories and passes it to BaseModelLoader.
 */
package com.belribex.pins;

import android.content.Context;

import java.io.InputStream;
import java.net.URL;

public class UrlStreamLoader extends BaseModelLoader<InputStream> {
  public UrlStreamLoader(ModelLoader<GlideUrl, InputStream> concreteLoader) {
    super(concreteLoader);
  }

  public static class UrlStreamLoaderFactory implements ModelLoaderFactory<URL, InputStream> {
    @Override
    public ModelLoader<URL, InputStream> createLoader(Context context,
        GenericLoaderFactory factories) {
      // Each call builds a new loader and the factory holds nothing, so teardown has nothing to
      // release.
      return new UrlStreamLoader(factories.buildModelLoader(GlideUrl.class, InputStream.class));
    }

    @Override
    public void teardown() {
      // Do nothing.
    }
  }
}
