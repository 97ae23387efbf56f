package com.belribex.pins;

import android.opengl.GLES20;

/**
 * Colour lookup pass: the input is mapped through the LUT image in lutTexture, mixed by intensity.
 */
public class LutProgram extends ShaderProgram {
    public final int lutTextureHandle;
    public int lutTexture;
    /**
     * False until a LUT image has been uploaded into lutTexture.
     */
    public boolean lutLoaded;

    public LutProgram(String vertexSource, String fragmentSource) {
        super(vertexSource, fragmentSource);
        lutTextureHandle = GLES20.glGetUniformLocation(programId, "lutTexture");
    }

    @Override
    public void onInit() {
        GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
        GLES20.glBindTexture(textureTarget, lutTexture);
        GLES20.glUniform1i(lutTextureHandle, 1);
    }
}
