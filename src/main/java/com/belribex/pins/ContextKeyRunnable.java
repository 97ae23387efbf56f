/*
 * Holds a context and a key so that CacheManager.clear(context, key) runs later on whatever calls
 * run.
 */
package com.belribex.pins;

import android.content.Context;

/**
 * 实现Runnable接口,执行CacheManager.clear
 */
public final class ContextKeyRunnable implements Runnable {

  public final Context context;
  public final String key;

  public ContextKeyRunnable(Context context, String key) {
    this.context = context;
    this.key = key;
  }

  @Override public void run() {
    CacheManager.clear(context, key);
  }
}
