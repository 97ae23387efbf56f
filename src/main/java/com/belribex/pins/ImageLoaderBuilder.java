/*
 * Collects optional loader components and, in build, fills each one left null with a default
 * before it constructs the Glide instance. Defaults are created in dependency order: the executors
 * and caches come first, then the engine, which takes the memory cache, the disk cache factory and
 * both executors. So when a caller supplies its own engine, that engine does not use those fields.
 */
package com.belribex.pins;

import android.content.Context;
import android.os.Build;

import java.util.concurrent.ExecutorService;

public class ImageLoaderBuilder {

    public final Context appContext;
    public ExecutorService sourceExecutor;
    public ExecutorService diskIoExecutor;
    public BitmapPool bitmapPool;
    public MemoryCache memoryCache;
    public FileStore.LoadCallback diskCacheFactory;
    public ImageEngine engine;
    public DecodeFormat decodeOption;

    public ImageLoaderBuilder(Context appContext) {
        // Keeps the application context rather than the context that was passed in.
        this.appContext = appContext.getApplicationContext();
    }

    public Glide build() {
        if (this.sourceExecutor == null) {
            // One source thread per available processor, and never fewer than one.
            int cores = Math.max(1, Runtime.getRuntime().availableProcessors());
            this.sourceExecutor = new ThreadPoolExecutor2(cores);
        }

        if (this.diskIoExecutor == null) {
            this.diskIoExecutor = new ThreadPoolExecutor2(1);
        }

        // The same calculator sizes both the bitmap pool and the memory cache.
        MemorySizeCalculator calculator = new MemorySizeCalculator(this.appContext);
        if (this.bitmapPool == null) {
            int sdkInt = Build.VERSION.SDK_INT;
            int size = calculator.bitmapPoolSize;
            this.bitmapPool = new LruBitmapPool(size);
        }

        if (this.memoryCache == null) {
            this.memoryCache = new TrimmingLruCache(calculator.memoryCacheSize);
        }

        if (this.diskCacheFactory == null) {
            this.diskCacheFactory = new DiskCacheFactory(this.appContext);
        }

        if (this.engine == null) {
            this.engine = new ImageEngine(this.memoryCache, this.diskCacheFactory, this.diskIoExecutor, this.sourceExecutor);
        }

        if (this.decodeOption == null) {
            this.decodeOption = DecodeFormat.DEFAULT;
        }

        return new Glide(this.engine, this.memoryCache, this.bitmapPool, this.appContext, this.decodeOption);
    }
}
