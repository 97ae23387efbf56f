/*
 * Holds a chromatic aberration shader's two uniforms: the constructor looks up their locations in
 * programId after the super constructor runs, and onInit uploads the current strength and
 * two-component resolution.
 */
package com.belribex.pins;

import android.opengl.GLES20;

/**
 * Chromatic aberration pass: strength in -0.5..0.5 over an output of resolution pixels.
 */
public class AberrationProgram extends ShaderProgram {
    public final int strengthHandle;
    public final int resolutionHandle;
    public float strength;
    public float baseStrength;
    public float[] resolution = new float[2];

    public AberrationProgram(String vertexSource, String fragmentSource) {
        super(vertexSource, fragmentSource);
        // A location of -1 means the linked program has no such uniform.
        strengthHandle = GLES20.glGetUniformLocation(programId, "strength");
        resolutionHandle = GLES20.glGetUniformLocation(programId, "resolution");
    }

    @Override
    public void onInit() {
        GLES20.glUniform1f(strengthHandle, strength);
        GLES20.glUniform2fv(resolutionHandle, 1, resolution, 0);
    }
}
