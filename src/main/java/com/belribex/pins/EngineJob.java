/*
 * Coordinates one background load and delivers its outcome to callbacks on the main thread. The
 * decode job reports success or failure through onResourceReady or onException from its own
 * thread. These store the result and post a message to MAIN_THREAD_HANDLER, whose
 * MainThreadCallback wraps the resource, informs the Engine and notifies each registered callback
 * not marked ignored. addCallback and removeCallback must run on the main thread, where all the
 * flags are read and written.
 */
package com.belribex.pins;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

public class EngineJob implements DecodeJob.Callback {
  /**
   * Bound to the main looper, so every completion message is handled on the UI thread alongside
   * addCallback and removeCallback.
   */
  public static final Handler MAIN_THREAD_HANDLER = new Handler(Looper.getMainLooper(), new MainThreadCallback());

  public final List<ResourceCallback> callbacks = new ArrayList<>();

  public final boolean isCacheable;
  public final Key key;
  public final ExecutorService diskCacheExecutor;
  public final ExecutorService sourceExecutor;
  public final Listenable listener;

  public volatile Future<?> future;

  public Set<ResourceCallback> ignoredCallbacks;

  public boolean isCancelled;

  public EngineResource<?> engineResource;
  public boolean hasResource;
  public Exception exception;
  public boolean hasException;

  public Resource<?> resource;

  public DecodeJob decodeJob;

  public final EngineResourceFactory engineResourceFactory;
  public static final EngineResourceFactory DEFAULT_FACTORY = new EngineResourceFactory();

  public EngineJob(Key key,
      ExecutorService diskCacheExecutor,
      ExecutorService sourceExecutor,
      boolean isCacheable,
      Listenable listener) {
    this.key = key;
    this.diskCacheExecutor = diskCacheExecutor;
    this.sourceExecutor = sourceExecutor;
    this.isCacheable = isCacheable;
    this.listener = listener;
    this.engineResourceFactory = DEFAULT_FACTORY;
  }

  /**
   * Once a result is stored, a late caller receives it immediately instead of being queued.
   */
  public void addCallback(ResourceCallback cb) {
    BitmapUtils.assertMainThread();
    if (hasResource) {
      cb.onResourceReady(engineResource);
    } else if (hasException) {
      cb.onLoadFailed(exception);
    } else {
      callbacks.add(cb);
    }
  }

  public final boolean isIgnored(ResourceCallback cb) {
    return ignoredCallbacks != null && ignoredCallbacks.contains(cb);
  }

  public void removeCallback(ResourceCallback cb) {
    BitmapUtils.assertMainThread();
    if (hasResource || hasException) {
      // Results already delivered; just stop notifying this callback.
      if (ignoredCallbacks == null) {
        ignoredCallbacks = new HashSet<>();
      }
      ignoredCallbacks.add(cb);
    } else {
      callbacks.remove(cb);
      // Work is cancelled only when the last callback is removed before any result exists: the
      // DecodeJob, its DecodeTask and fetcher are stopped, the future is cancelled with
      // interruption, and the Engine is told.
      if (callbacks.isEmpty() && !hasException && !hasResource && !isCancelled) {
        DecodeJob job = decodeJob;
        job.isCancelled = true;
        DecodeTask task = job.decodeTask;
        task.isCancelled = true;
        task.fetcher.cancel();
        if (future != null) {
          future.cancel(true);
        }
        isCancelled = true;
        ((Engine) listener).onEngineJobCancelled(this, key);
      }
    }
  }

  @Override
  public void onResourceReady(Resource<?> resource) {
    // Runs on the decode thread; the resource is stored before posting so handleMessage can read
    // it back on the main thread.
    this.resource = resource;
    MAIN_THREAD_HANDLER.obtainMessage(MSG_COMPLETE, this).sendToTarget();
  }

  @Override
  public void onException(final Exception e) {
    this.exception = e;
    MAIN_THREAD_HANDLER.obtainMessage(MSG_EXCEPTION, this).sendToTarget();
  }

  private static final int MSG_COMPLETE = 1;
  private static final int MSG_EXCEPTION = 2;
  public static class MainThreadCallback implements Handler.Callback {

    @Override
    public boolean handleMessage(Message message) {
      if (MSG_COMPLETE == message.what || MSG_EXCEPTION == message.what) {
        EngineJob job = (EngineJob) message.obj;
        if (MSG_COMPLETE == message.what) {
          // A resource that finishes after cancellation has no receiver, so it is recycled.
          if (job.isCancelled) {
            job.resource.recycle();
          } else {
            if (job.callbacks.isEmpty()) {
              throw new IllegalStateException("Received a resource without any callbacks to notify");
            }

            job.engineResource = job.engineResourceFactory.build(job.resource, job.isCacheable);
            job.hasResource = true;

            // This extra acquire holds the resource while callbacks run. Each notified callback
            // adds one more, and the release below drops the extra, leaving one hold per callback.
            // With two live callbacks that is three acquires and one release, a net two.
            job.engineResource.acquire();
            ((Engine) job.listener).onEngineJobComplete(job.key, job.engineResource);

            for (ResourceCallback cb : job.callbacks) {
              if (!job.isIgnored(cb)) {
                job.engineResource.acquire();
                cb.onResourceReady(job.engineResource);
              }
            }

            job.engineResource.release();
          }
        } else if (!job.isCancelled) {
          if (job.callbacks.isEmpty()) {
            throw new IllegalStateException("Received an exception without any callbacks to notify");
          }
          job.hasException = true;

          ((Engine) job.listener).onEngineJobComplete(job.key, null);

          for (ResourceCallback cb : job.callbacks) {
            if (!job.isIgnored(cb)) {
              cb.onLoadFailed(job.exception);
            }
          }
        }
        return true;
      }

      return false;
    }
  }

  public static class EngineResourceFactory {
    public <R> EngineResource<R> build(Resource<R> resource, boolean isMemoryCacheable) {
      return new EngineResource<R>(resource, isMemoryCacheable);
    }
  }
}
