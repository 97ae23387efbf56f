package com.belribex.pins;

import android.opengl.GLES20;

/**
 * Sharpen pass. FilterEngine draws it itself, sending strength as the sharpness and one texel
 * (1 / texelWidth, 1 / texelHeight) as the sampling step.
 */
public class SharpenProgram extends ShaderProgram {
    public final int sharpnessHandle;
    public final int widthFactorHandle;
    public final int heightFactorHandle;
    public float strength;
    public float baseStrength;
    /**
     * The output size in pixels.
     */
    public float texelWidth;
    public float texelHeight;

    public SharpenProgram(String vertexSource, String fragmentSource) {
        super(vertexSource, fragmentSource);
        sharpnessHandle = GLES20.glGetUniformLocation(programId, "sharpness");
        widthFactorHandle = GLES20.glGetUniformLocation(programId, "imageWidthFactor");
        heightFactorHandle = GLES20.glGetUniformLocation(programId, "imageHeightFactor");
    }
}
