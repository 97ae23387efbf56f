package com.belribex.pins;

import android.opengl.GLES20;

/**
 * Harris corner response from the blurred derivative image, scaled by sensitivity.
 */
public class HarrisProgram extends ShaderProgram {
    public final int sensitivityHandle;
    public float sensitivity;

    public HarrisProgram(String vertexSource, String fragmentSource) {
        super(vertexSource, fragmentSource);
        sensitivityHandle = GLES20.glGetUniformLocation(programId, "sensitivity");
    }

    @Override
    public void onInit() {
        GLES20.glUniform1f(sensitivityHandle, sensitivity);
    }
}
