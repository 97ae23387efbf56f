package com.belribex.pins;

/**
 * One part read from a poster package by AdTracker.fetchData: what it is (1 settings, 2
 * thumbnail) and its bytes.
 */
public class DataResponse {
    public final int what;
    public final byte[] data;

    public DataResponse(int what, byte[] data) {
        this.what = what;
        this.data = data;
    }
}
