/*
 * Caches results per (model, width, height) in a Glide LruCache, using pooled CacheKey objects so
 * that each lookup does not allocate a key. A key stored by put stays in the cache until it is
 * evicted, and then it goes back to the pool. get borrows a key and returns it right after the
 * lookup.
 */
package com.belribex.pins;

import com.bumptech.glide.util.LruCache;
import com.bumptech.glide.util.Util;
import java.util.Queue;

public class ModelCache<A, B> {
    public final LruCache<CacheKey<A>, B> cache;

    public ModelCache(int size) {
        // Evicted keys return to the pool, where obtain can reuse them.
        cache = new LruCache<CacheKey<A>, B>(size) {
            @Override
            public void onItemEvicted(CacheKey<A> key, B item) {
                key.recycle();
            }
        };
    }

    public void put(A model, int width, int height, B result) {
        // From here on the cache owns this key, so the caller must not recycle it.
        CacheKey<A> key = CacheKey.obtain(model, width, height);
        cache.put(key, result);
    }

    public B get(A model, int width, int height) {
        CacheKey<A> key = CacheKey.obtain(model, width, height);
        B result = cache.get(key);
        // The lookup key is never stored, so it goes straight back to the pool.
        key.recycle();
        return result;
    }

    public static final class CacheKey<A> {
        /**
         * One static pool serves every ModelCache and type parameter, which is why obtain needs an
         * unchecked cast.
         */
        public static final Queue<CacheKey<?>> pool = Util.createQueue(0);
        public int width;
        public int height;
        public A model;

        @SuppressWarnings({"unchecked", "ConstantConditions"})
        public static <A> CacheKey<A> obtain(A model, int width, int height) {
            CacheKey<A> result = null;
            result = (CacheKey<A>) pool.poll();
            if (result == null) {
                result = new CacheKey<>();
            }
            result.model = model;
            result.width = width;
            result.height = height;
            return result;
        }

        @Override
        @SuppressWarnings("unchecked")
        public boolean equals(Object o) {
            if (o instanceof CacheKey) {
                CacheKey<A> other = (CacheKey<A>) o;
                // A null model throws here and in hashCode.
                return width == other.width && height == other.height && model.equals(other.model);
            }
            return false;
        }

        @Override
        public int hashCode() {
            // With height 2 and width 3: (31*2+3)*31 = 2015, plus the model's hash.
            int result = height;
            result = 31 * result + width;
            result = 31 * result + model.hashCode();
            return result;
        }

        public void recycle() {
            pool.offer(this);
        }
    }
}
