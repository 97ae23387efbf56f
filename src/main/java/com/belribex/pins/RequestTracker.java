/*
 * Keeps Glide requests in insertion order in a set. Each method synchronizes on the tracker, so
 * callers on different threads can add, remove and look up requests.
 */
package com.belribex.pins;

import com.bumptech.glide.request.Request;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * 记录request，考虑线程安全
 */
public final class RequestTracker {
  public final Set<Request> requests = new LinkedHashSet<>();

  public synchronized boolean isTracked(Request request) {
    return requests.contains(request);
  }

  public synchronized void addRequest(Request request) {
    requests.add(request);
  }

  public synchronized void removeRequest(Request request) {
    requests.remove(request);
  }
}
