package com.belribex.pins;

import android.opengl.GLES20;

public class BlurShaderProgram {
    public final int blurLocation;
    public boolean dirty;
    public float[] offset = new float[2];

    public float blurValue = 0.0f;

    public float targetBlurValue = this.blurValue;

    // GL_TEXTURE_2D
    public final int textureTarget = 3553;

    public final int programId;

    public int textureId;

    public final int positionLocation;

    public final int textureCoordinatesLocation;

    public final int inputImageTextureLocation;

    public final int originInputImageTextureLocation;

    public final int resolutionLocation;

    /**
     * Compiles the program and queries locations, so it must run on a thread with a current GL
     * context.
     */
    public BlurShaderProgram(String vertexResoureId, String fragmentResoureId) {
        this.programId = AppUtils.createGlProgram(vertexResoureId, fragmentResoureId);
        // Names must match the shader sources exactly. A missing or unused name returns -1, and GL
        // silently ignores writes to location -1.
        this.positionLocation = GLES20.glGetAttribLocation(this.programId, "a_Position");
        this.textureCoordinatesLocation = GLES20.glGetAttribLocation(this.programId, "a_TextureCoordinates");
        this.inputImageTextureLocation = GLES20.glGetUniformLocation(this.programId, "inputImageTexture");
        this.originInputImageTextureLocation = GLES20.glGetUniformLocation(this.programId, "originInputImageTexture");
        this.blurLocation = GLES20.glGetUniformLocation(this.programId, "blur");
        this.resolutionLocation = GLES20.glGetUniformLocation(this.programId, "resolution");
    }
}
