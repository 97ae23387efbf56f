/*
 * Picks once, when the class loads, how an EdgeEffect is pulled. API 21 and later pass the
 * displacement to the two-argument onPull, while earlier versions call the one-argument form and
 * ignore it.
 */
package com.belribex.pins;

import android.os.Build;
import android.widget.EdgeEffect;

public final class EdgeEffectCompat {
    public static EdgeEffectCompatBase IMPL;

    static {
        if (Build.VERSION.SDK_INT >= 21) {
            IMPL = new EdgeEffectCompatApi21();
        } else {
            IMPL = new EdgeEffectCompatBase();
        }
    }

    public static class EdgeEffectCompatApi21 extends EdgeEffectCompatBase {
        @Override
        public void onPull(EdgeEffect edgeEffect, float deltaDistance, float displacement) {
            edgeEffect.onPull(deltaDistance, displacement);
        }
    }

    public static class EdgeEffectCompatBase {
        public void onPull(EdgeEffect edgeEffect, float deltaDistance, float displacement) {
            edgeEffect.onPull(deltaDistance);
        }
    }
}
