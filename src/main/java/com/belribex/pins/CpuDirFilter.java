package com.belribex.pins;

import com.belribex.pins.ui.activity.PosterSelectActivity;

import java.io.File;
import java.io.FileFilter;
import java.util.regex.Pattern;

/**
 * Accepts the per-core entries of /sys/devices/system/cpu ("cpu0", "cpu1", ...), so their number
 * is the number of cores.
 */
public class CpuDirFilter implements FileFilter {
    public final PosterSelectActivity activity;

    public CpuDirFilter(PosterSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean accept(File file) {
        return Pattern.matches("cpu[0-9]+", file.getName());
    }
}
