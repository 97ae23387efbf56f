package com.belribex.pins;

import android.media.ExifInterface;

import java.io.IOException;

public class ImageUtils {
    /**
     * The EXIF orientation of a picture file (1 when it has none or can't be read).
     */
    public static int readOrientation(String path) {
        try {
            return new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
        } catch (IOException e) {
            return ExifInterface.ORIENTATION_NORMAL;
        }
    }
}
