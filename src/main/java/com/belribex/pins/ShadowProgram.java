package com.belribex.pins;

import android.opengl.GLES20;

/**
 * Shadow tone pass, drawn by FilterEngine itself with strength in -1..1.
 */
public class ShadowProgram extends ShaderProgram {
    public final int strengthHandle;
    public float strength;

    public ShadowProgram(String vertexSource, String fragmentSource) {
        super(vertexSource, fragmentSource);
        strengthHandle = GLES20.glGetUniformLocation(programId, "strength");
    }
}
