/*
 * Memoizes SHA-256 digests of cache keys. digest first looks the key up in a shared bounded cache;
 * on a miss it hashes the bytes the key writes and stores the encoded result. The cache is locked
 * only for the lookup and for the put, so two threads that miss on the same key may both hash it.
 */
package com.belribex.pins;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class DigestCache {
    public final BoundedCache<CacheKey, String> cache = new BoundedCache<>(1000);

    public String digest(CacheKey key) {
        String safeKey;
        synchronized (this.cache) {
            safeKey = this.cache.entries.get(key);
        }
        if (safeKey == null) {
            try {
                MessageDigest messageDigest = MessageDigest.getInstance("SHA-256");
                key.writeTo(messageDigest);
                safeKey = ByteStrings.encode(messageDigest.digest());
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (NoSuchAlgorithmException e2) {
                e2.printStackTrace();
            }
            synchronized (this.cache) {
                this.cache.put(key, safeKey);
            }
        }
        return safeKey;
    }
}
