/*
 * Bounded object pool: subclasses create objects in acquire, and release keeps at most 20 queued
 * objects, dropping any beyond that.
 */
package com.belribex.pins;

import java.util.Queue;

public abstract class ObjectPool2<T extends Poolable> {
    public final Queue<T> pool = BitmapUtils.createQueue(20);

    public abstract T acquire();

    public void release(final T forRelease) {
        if (pool.size() < 20) {
            pool.offer(forRelease);
        }

    }
}
