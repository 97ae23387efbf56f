/*
 * Builds and holds one process-wide image-loading object that connects decoders, model-loader
 * factories, transcoders and bitmap transformations, all sharing the injected bitmap pool and
 * decode format. get(context) creates it lazily with double-checked locking. It scans application
 * meta-data for entries whose value is "GlideModule", lets each parsed module configure the
 * builder, builds the instance, then hands that instance back to each module. Decoders are keyed
 * by (source class, target class) pairs. Loader factories go through registerLoadProvider, so a
 * replaced factory is torn down.
 */
package com.belribex.pins;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.util.Log;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class Glide {

    /**
     * Volatile so the unsynchronized first check in get sees either null or a fully constructed
     * instance, never a partly built one.
     */
    public static volatile Glide instance;
    public final ModelLoaderRegistry modelLoaderRegistry;
    public final TranscoderRegistry loaderRegistry;
    public final CenterCropTransformation downsampler;
    public final WrappedTransformation fileDecoder;
    public final FitCenterTransformation streamDecoder;
    public final WrappedTransformation fileStreamDecoder;
    public final BitmapPool bitmapPool;
    public final DecodeFormat diskCache;
    public final EncoderRegistry encoderRegistry = new EncoderRegistry();
    public final ResourceTranscoderRegistry transcoderRegistry = new ResourceTranscoderRegistry();
    public final MemoryCache memoryCache;
    public final ImageEngine engine;

    /**
     * Order matters here: composed decoders are created after the decoders they wrap, and the
     * transformations come last.
     */
    public Glide(ImageEngine engine, MemoryCache memoryCache, BitmapPool bitmapPool, Context context, DecodeFormat diskCache) {
        this.engine = engine;
        this.bitmapPool = bitmapPool;
        this.memoryCache = memoryCache;
        this.diskCache = diskCache;
        modelLoaderRegistry = new ModelLoaderRegistry(context);
        new Handler(Looper.getMainLooper());
        new Handler(Looper.getMainLooper());
        loaderRegistry = new TranscoderRegistry();
        StreamBitmapDecoder streamBitmapDecoder = new StreamBitmapDecoder(bitmapPool, diskCache);
        // Keyed by source and target class, so a later put with the same pair would replace this
        // decoder.
        loaderRegistry.transcoders.put(new ClassPairKey(InputStream.class, Bitmap.class), streamBitmapDecoder);
        FileDescriptorBitmapDecoder fileDescriptorBitmapDecoder = new FileDescriptorBitmapDecoder(bitmapPool, diskCache);
        loaderRegistry.transcoders.put(new ClassPairKey(ParcelFileDescriptor.class, Bitmap.class), fileDescriptorBitmapDecoder);
        // Reuses the stream and file-descriptor decoders just registered, so it must be built
        // after them.
        ImageVideoBitmapDecoder imageVideoBitmapDecoder = new ImageVideoBitmapDecoder(streamBitmapDecoder, fileDescriptorBitmapDecoder);
        loaderRegistry.transcoders.put(new ClassPairKey(ImageVideoSource.class, Bitmap.class), imageVideoBitmapDecoder);
        StreamGifDecoder streamGifDecoder = new StreamGifDecoder(context, bitmapPool);
        loaderRegistry.transcoders.put(new ClassPairKey(InputStream.class, GifResource.class), streamGifDecoder);
        // Produces DecodedResult, which the DecodedResultTranscoder registered below turns into an
        // AnimatedDrawable.
        ImageGifDecoder imageGifDecoder = new ImageGifDecoder(imageVideoBitmapDecoder, streamGifDecoder, bitmapPool);
        loaderRegistry.transcoders.put(new ClassPairKey(ImageVideoSource.class, DecodedResult.class), imageGifDecoder);
        StreamFileDecoder keyEncoder = new StreamFileDecoder();
        loaderRegistry.transcoders.put(new ClassPairKey(InputStream.class, File.class), keyEncoder);
        // int.class and Integer.class are distinct Class keys, so int models are registered under
        // both to match primitive and boxed lookups.
        registerLoadProvider(File.class, ParcelFileDescriptor.class,
                new FileDescriptorFileModelLoader.Factory());
        registerLoadProvider(File.class, InputStream.class,
                new FileStreamLoader.Factory());
        registerLoadProvider(int.class, ParcelFileDescriptor.class,
                new ResourceFileDescriptorLoader.Factory());
        registerLoadProvider(int.class, InputStream.class,
                new ResourceStreamLoader.Factory());
        registerLoadProvider(Integer.class, ParcelFileDescriptor.class,
                new ResourceFileDescriptorLoader.Factory());
        registerLoadProvider(Integer.class, InputStream.class,
                new ResourceStreamLoader.Factory());
        registerLoadProvider(String.class, ParcelFileDescriptor.class,
                new StringFileDescriptorLoader.Factory());
        registerLoadProvider(String.class, InputStream.class,
                new StringStreamLoader.Factory());
        registerLoadProvider(Uri.class, ParcelFileDescriptor.class,
                new UriFileDescriptorLoader.Factory());
        registerLoadProvider(Uri.class, InputStream.class,
                new UriStreamLoader.Factory());
        registerLoadProvider(URL.class, InputStream.class, new UrlStreamLoader.Factory());
        registerLoadProvider(GlideUrl.class, InputStream.class, new StreamModelLoader.Factory());
        registerLoadProvider(byte[].class, InputStream.class,
                new ByteArrayModelLoader.Factory());
        transcoderRegistry.register(Bitmap.class, BitmapDrawableResource.class,
                new BitmapDrawableTranscoder(context.getResources(), bitmapPool));
        transcoderRegistry.register(DecodedResult.class, AnimatedDrawable.class,
                new DecodedResultTranscoder(new BitmapDrawableTranscoder(context.getResources(), bitmapPool)));
        downsampler = new CenterCropTransformation(bitmapPool);
        // Each wrapped transformation is built around the plain one created on the line before it
        // and shares the same bitmap pool.
        fileDecoder = new WrappedTransformation(bitmapPool, downsampler);
        streamDecoder = new FitCenterTransformation(bitmapPool);
        fileStreamDecoder = new WrappedTransformation(bitmapPool, streamDecoder);
    }

    /**
     * The with overloads only forward to ListenerHolderRetriever and do not create this singleton.
     */
    public static ListenerHolder with(Activity activity) {
        return ListenerHolderRetriever.instance.get(activity);
    }

    public static ListenerHolder with(Context context) {
        return ListenerHolderRetriever.instance.get(context);
    }

    public static ListenerHolder with(BaseActivity activity) {
        return ListenerHolderRetriever.instance.get(activity);
    }

    public static Glide get(Context context) {
        if (instance == null) {
            synchronized (Glide.class) {
                if (instance == null) {
                    Context applicationContext = context.getApplicationContext();
                    List<BitmapBinder> manifestModules = new ArrayList<>();
                    try {
                        ApplicationInfo appInfo =
                                applicationContext
                                        .getPackageManager()
                                        .getApplicationInfo(
                                                applicationContext.getPackageName(), PackageManager.GET_META_DATA);
                        if (appInfo.metaData != null) {
                            for (String key : appInfo.metaData.keySet()) {
                                // Only entries whose value is exactly "GlideModule" count; the
                                // constant-first equals tolerates null or non-string values, and
                                // the key is what ModuleParser parses.
                                if ("GlideModule".equals(appInfo.metaData.get(key))) {
                                    manifestModules.add(ModuleParser.parseModule(key));
                                }
                            }
                        }
                    } catch (PackageManager.NameNotFoundException e) {
                        // A missing package becomes an unchecked exception, so get never returns
                        // without an instance.
                        throw new RuntimeException("Unable to find metadata to parse GlideModules", e);
                    }
                    // Modules from the manifest configure the builder first, then the built instance
                    ImageLoaderBuilder builder = new ImageLoaderBuilder(applicationContext);
                    for (BitmapBinder module : manifestModules) {
                        module.applyStyle(applicationContext, builder);
                    }
                    // Modules see the builder only before this line and the built instance only
                    // after it.
                    instance = builder.build();
                    for (BitmapBinder module : manifestModules) {
                        module.bindPin(applicationContext, instance);
                    }
                }
            }
        }
        return instance;
    }

    public <Z, R> Transcoder<Z, R> getTranscoder(Class<Z> resourceClass, Class<R>
            transcodeClass) {
        return transcoderRegistry.get(resourceClass, transcodeClass);
    }

    /**
     * Must run on the main thread. Trimming to size 0 evicts every cache entry before the pool is
     * emptied. memoryCache must be an LruCache, or the cast throws ClassCastException.
     */
    public void clearMemory() {
        BitmapUtils.assertMainThread();
        ((LruCache) memoryCache).trimToSize(0);
        bitmapPool.clearPool();
    }

    /**
     * Passes the same level to cache and pool; memoryCache must be a TrimmingLruCache for the cast
     * to succeed.
     */
    public void trimMemory(int level) {
        BitmapUtils.assertMainThread();
        ((TrimmingLruCache) memoryCache).trimMemory(level);
        bitmapPool.trimToSize(level);
    }

    public <T, Y> void registerLoadProvider(Class<T> modelClass, Class<Y> dataClass, ModelLoaderFactory<T, Y>
            factory) {
        // Tear down the factory that was replaced, if any
        ModelLoaderFactory<T, Y> removed =
                modelLoaderRegistry.register(modelClass, dataClass, factory);
        // A null return means the pair had no previous factory, so nothing needs tearing down.
        if (removed != null) {
            removed.teardown();
        }
    }

    /**
     * Static entry point that builds a loader for a (model, data) pair, creating the singleton
     * through get if needed.
     */
    public static <T, Y> ModelLoader<T, Y> getLoadProvider(Class<T> modelClass, Class<Y> dataClass, Context
            context) {
        // A null model class returns null early, without creating or touching the singleton.
        if (modelClass == null) {
            Log.isLoggable("Glide", Log.DEBUG);
            return null;
        }
        return get(context).modelLoaderRegistry.buildModelLoader(modelClass, dataClass);
    }

}
