/*
 * Loads a File as a ParcelFileDescriptor using the Uri-to-ParcelFileDescriptor loader handed to
 * the FileLoader parent. The nested Factory looks that loader up in the registry for each new
 * loader and has nothing to release on teardown.
 */
package com.belribex.pins;

import android.content.Context;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;

public class FileModelLoader extends FileLoader<ParcelFileDescriptor> implements ParcelFileDescriptorLoader<File> {

    public FileModelLoader(ModelLoader<Uri, ParcelFileDescriptor> uriLoader) {
        super(uriLoader);
    }

    public static class Factory implements ModelLoaderFactory<File, ParcelFileDescriptor> {
        @Override
        public ModelLoader<File, ParcelFileDescriptor> createLoader(Context context, ModelLoaderRegistry multiFactory) {
            return new FileModelLoader(multiFactory.build(Uri.class, ParcelFileDescriptor.class));
        }

        @Override
        public void teardown() {
        }
    }
}
