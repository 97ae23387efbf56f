package com.belribex.pins;

import android.opengl.GLES20;

/**
 * Lighten blend of secondTexture over the input by intensity; FilterEngine draws it itself for
 * the fantasy glow.
 */
public class LightenBlendProgram extends ShaderProgram {
    public final int secondTextureHandle;
    public int secondTexture;

    public LightenBlendProgram(String vertexSource, String fragmentSource) {
        super(vertexSource, fragmentSource);
        secondTextureHandle = GLES20.glGetUniformLocation(programId, "inputTexture2");
    }
}
