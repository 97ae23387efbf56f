package com.belribex.pins;

/**
 * Holds the Downloader and declares no listener methods of its own.
 */
public class DelegatingListener implements ImageLoader2.LoadListener {

    public final Downloader delegate;

    public DelegatingListener(Downloader downloadImpl) {
        this.delegate = downloadImpl;
    }
}
