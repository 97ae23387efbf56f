package com.belribex.pins;

import android.content.Context;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

/**
 * Loads file descriptors for string models through the Uri loader.
 */
public class nn extends hn<ParcelFileDescriptor> implements ln<String> {

    /**
     * Factory that creates the loader from the registered Uri loader.
     */
    public static class a implements en<String, ParcelFileDescriptor> {

        @Override
        public void ʻ() {
        }

        @Override
        public dn<String, ParcelFileDescriptor> ʻ(Context context, um registry) {
            // The new loader wraps whatever loader the registry holds for Uri models that yield
            // ParcelFileDescriptor.
            return new nn(registry.ʻ(Uri.class, ParcelFileDescriptor.class));
        }
    }

    public nn(dn<Uri, ParcelFileDescriptor> uriLoader) {
        super(uriLoader);
    }
}
