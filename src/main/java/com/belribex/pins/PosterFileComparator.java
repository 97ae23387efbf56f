package com.belribex.pins;

import java.io.File;
import java.util.Comparator;

/**
 * Orders downloaded poster files newest first, so the latest download leads the poster list.
 */
public class PosterFileComparator implements Comparator<File> {
    public final PosterListFragment fragment;

    public PosterFileComparator(PosterListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public int compare(File a, File b) {
        return Long.compare(b.lastModified(), a.lastModified());
    }
}
