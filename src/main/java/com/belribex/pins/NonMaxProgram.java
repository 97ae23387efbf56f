/*
 * Wraps a shader program with a threshold and two neighbour-step uniforms. The constructor looks
 * up their locations once, and onInit copies the current field values into them, so the fields
 * must be set before onInit runs.
 */
package com.belribex.pins;

import android.opengl.GLES20;

/**
 * Non-maximum suppression of the corner response: keeps local maxima above threshold, comparing
 * neighbours one texel (texelWidth, texelHeight) away.
 */
public class NonMaxProgram extends ShaderProgram {
    public final int thresholdHandle;
    public final int texelWidthHandle;
    public final int texelHeightHandle;
    public float threshold;
    public float texelWidth;
    public float texelHeight;

    public NonMaxProgram(String vertexSource, String fragmentSource) {
        super(vertexSource, fragmentSource);
        // A name the linked program lacks gives location -1, and glUniform1f on -1 is ignored
        // without an error.
        thresholdHandle = GLES20.glGetUniformLocation(programId, "threshold");
        texelWidthHandle = GLES20.glGetUniformLocation(programId, "texelWidth");
        texelHeightHandle = GLES20.glGetUniformLocation(programId, "texelHeight");
    }

    @Override
    public void onInit() {
        // glUniform1f writes to the program currently in use, so these calls only take effect
        // while programId is bound.
        GLES20.glUniform1f(thresholdHandle, threshold);
        GLES20.glUniform1f(texelWidthHandle, texelWidth);
        GLES20.glUniform1f(texelHeightHandle, texelHeight);
    }
}
