/*
 * Holds request-tracking state: a paused flag, a weak set of tracked requests and a strong list of
 * pending ones.
 */
package com.belribex.pins;

import com.bumptech.glide.request.Request;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;

public class RequestTracker2 {
    public boolean paused;
    /**
     * The set is backed by a WeakHashMap, so a request with no other references can drop out after
     * garbage collection.
     */
    public final Set<Request> trackedRequests = Collections.newSetFromMap(new WeakHashMap<>());
    public final List<Request> pendingRequests = new ArrayList<>();
}
