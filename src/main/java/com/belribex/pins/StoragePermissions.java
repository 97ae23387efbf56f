package com.belribex.pins;

import android.Manifest;

/**
 * The permissions a screen asks for before it reads or saves pictures.
 */
public class StoragePermissions {
    public static final String[] permissions = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
}
