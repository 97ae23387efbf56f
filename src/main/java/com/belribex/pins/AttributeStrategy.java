/*
 * Pools bitmaps by width, height and config. release files a bitmap under a Key built from its own
 * size and config. obtain looks one up with an equal Key or, with no arguments, takes whatever
 * bitmapCache's removeLast returns. Keys come from keyPool, which reuses polled Key objects and
 * overwrites their fields, so a Key's contents hold only until it goes back to the pool through
 * onComplete.
 */
package com.belribex.pins;

import android.graphics.Bitmap;

public class AttributeStrategy implements BitmapPool {
  public final KeyPool keyPool = new KeyPool();
  public final KeyedLruCache<Key, Bitmap> bitmapCache = new KeyedLruCache<>();

  @Override public String toString() {
    return "AttributeStrategy:\n  " + bitmapCache;
  }

  @Override
  public void release(Bitmap bitmap) {
    Key key = keyPool.obtain(bitmap.getWidth(), bitmap.getHeight(), bitmap.getConfig());
    bitmapCache.put(key, bitmap);
  }

  @Override
  public Bitmap obtain(int width, int height, Bitmap.Config config) {
    Key key = keyPool.obtain(width, height, config);
    return bitmapCache.get(key);
  }

  @Override
  public Bitmap obtain() {
    Bitmap removed = bitmapCache.removeLast();
    return removed;
  }

  @Override
  public String getKey(int width, int height, Bitmap.Config config) {
    return buildKey(width, height, config);
  }

  @Override
  public String getBitmapKey(Bitmap bitmap) {
    return buildKey(bitmap.getWidth(), bitmap.getHeight(), bitmap.getConfig());
  }

  /**
   * Formats as "[WxH], CONFIG"; for example, 100, 50 and ARGB_8888 give "[100x50], ARGB_8888".
   */
  public static String buildKey(int width, int height, Bitmap.Config config) {
    return "[" + width + "x" + height + "], " + config;
  }

  @Override
  public int getSize(Bitmap bitmap) {
    return BitmapUtils.getBitmapSize(bitmap);
  }

  public static class Key implements Poolable {
    public final KeyPool pool;
    public int width;
    public int height;
    public Bitmap.Config config;

    public Key(KeyPool pool) {
      this.pool = pool;
    }

    @Override
    public boolean equals(Object o) {
      if (o instanceof Key) {
        Key other = (Key) o;
        // Config is compared by reference, which works because Bitmap.Config is an enum; the pool
        // field plays no part in equality.
        return width == other.width && height == other.height && config == other.config;
      }
      return false;
    }

    @Override
    public int hashCode() {
      // This hash matches equals: 100x50 gives 100*31+50 = 3150 before the config term is mixed
      // in, and a null config adds 0.
      int result = width;
      result = 31 * result + height;
      result = 31 * result + (config != null ? config.hashCode() : 0);
      return result;
    }

    @Override
    public String toString() {
      return buildKey(width, height, config);
    }

    @Override public void onComplete() {
      pool.release(this);
    }
  }

  public static class KeyPool extends ObjectPool {
    public Key obtain(int width, int height, Bitmap.Config config) {
      Poolable polled = pool.poll();
      // An empty pool makes poll return null, so a fresh Key bound to this pool is created; a
      // reused Key keeps its old fields until the three assignments below.
      Key result = (Key) (polled == null ? acquire() : polled);
      result.width = width;
      result.height = height;
      result.config = config;
      return result;
    }

    @Override
    public Poolable acquire() {
      return new Key(this);
    }
  }
}
