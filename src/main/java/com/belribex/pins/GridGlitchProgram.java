package com.belribex.pins;

import android.opengl.GLES20;

/**
 * Grid glitch ("jam") pass: mixes the input with the glitch picture in secondTexture by
 * intensity.
 */
public class GridGlitchProgram extends ShaderProgram {
    public final int secondTextureHandle;
    public int secondTexture;

    public GridGlitchProgram(String vertexSource, String fragmentSource) {
        super(vertexSource, fragmentSource);
        secondTextureHandle = GLES20.glGetUniformLocation(programId, "inputTexture2");
    }

    @Override
    public void onInit() {
        GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
        GLES20.glBindTexture(textureTarget, secondTexture);
        GLES20.glUniform1i(secondTextureHandle, 1);
    }
}
