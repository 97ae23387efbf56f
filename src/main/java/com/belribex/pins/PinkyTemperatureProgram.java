package com.belribex.pins;

import android.opengl.GLES20;

/**
 * Pink colour temperature pass, drawn by FilterEngine itself with strength in -1..1.
 */
public class PinkyTemperatureProgram extends ShaderProgram {
    public final int strengthHandle;
    public float strength;

    public PinkyTemperatureProgram(String vertexSource, String fragmentSource) {
        super(vertexSource, fragmentSource);
        strengthHandle = GLES20.glGetUniformLocation(programId, "strength");
    }
}
