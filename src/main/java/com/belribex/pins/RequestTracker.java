package com.belribex.pins;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * 记录request，考虑线程安全
 */
public final class RequestTracker {
  /**
   * Access through these synchronized methods locks this instance; the set keeps insertion order
   * and ignores duplicates.
   */
  public final Set<Request2> requests = new LinkedHashSet<>();

  public synchronized boolean isTracked(Request2 request) {
    return requests.contains(request);
  }

  public synchronized void addRequest(Request2 request) {
    requests.add(request);
  }

  public synchronized void removeRequest(Request2 request) {
    requests.remove(request);
  }
}
