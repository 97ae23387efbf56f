package com.belribex.pins;

/**
 * How an HttpRequests call uses its cache (callers also say ox); a call without one doesn't use
 * the cache. Only a successful network answer is written to the cache.
 */
public enum CacheMode {
    /** Network first; when it fails, the cached answer is delivered instead. */
    REQUEST_FAILED_READ_CACHE,
    /** The cached answer when there is one, else the network. */
    IF_NONE_CACHE_REQUEST
}
