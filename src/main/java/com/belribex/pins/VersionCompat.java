/*
 * Holds a constant flag that is true on API level 27 and above.
 */
package com.belribex.pins;

import android.os.Build;

public interface VersionCompat {

    boolean isSdk27OrAbove = Build.VERSION.SDK_INT >= 27;
}
