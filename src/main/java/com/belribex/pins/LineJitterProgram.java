/*
 * Builds the jitter shader program and looks up its strength uniform once, at construction.
 */
package com.belribex.pins;

import android.opengl.GLES20;

/**
 * Line jitter ("electricity") pass with strength in 0..1.
 */
public class LineJitterProgram extends ShaderProgram {
    public final int strengthHandle;
    public float strength;

    public LineJitterProgram(String vertexSource, String fragmentSource) {
        super(vertexSource, fragmentSource);
        strengthHandle = GLES20.glGetUniformLocation(programId, "strength");
    }

    @Override
    public void onInit() {
        // A later change to strength reaches the shader only when onInit runs again.
        GLES20.glUniform1f(strengthHandle, strength);
    }
}
