package com.belribex.pins;

/**
 * One-input adjustment pass whose shader takes a single intensity (contrast, brightness,
 * saturation, beautify, vignette, temperature).
 */
public class EffectProgram extends ShaderProgram {
    /**
     * The neutral intensity of this effect; FilterEngine starts intensity there.
     */
    public float baseIntensity;

    public EffectProgram(String vertexSource, String fragmentSource) {
        super(vertexSource, fragmentSource);
    }
}
