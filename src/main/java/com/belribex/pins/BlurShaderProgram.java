/*
 * Builds a GL program from two shader sources via AdTracker.createGlProgram and caches its
 * attribute and uniform locations; the public fields hold per-draw state such as blur progress, a
 * two-value offset, a second texture and dirty and released flags.
 */
package com.belribex.pins;

import android.opengl.GLES20;

public class BlurShaderProgram {
    public final int progressHandle;
    public boolean dirty;
    public boolean released;
    public float[] offset = new float[2];

    public float progress = 0.0f;

    public float lastProgress = this.progress;

    // GL_TEXTURE_2D
    public final int textureTarget = 3553;

    public final int programId;

    public int secondTexture;

    public final int positionHandle;

    public final int texCoordHandle;

    public final int inputTextureHandle;

    public final int secondTextureHandle;

    public final int offsetHandle;

    public BlurShaderProgram(String vertexResoureId, String fragmentResoureId) {
        // Needs a current GL context on this thread; each location lookup below yields -1 if the
        // name is not an active attribute or uniform of the linked program.
        this.programId = AdTracker.createGlProgram(vertexResoureId, fragmentResoureId);
        this.positionHandle = GLES20.glGetAttribLocation(this.programId, "a_Position");
        this.texCoordHandle = GLES20.glGetAttribLocation(this.programId, "a_TextureCoordinates");
        this.inputTextureHandle = GLES20.glGetUniformLocation(this.programId, "inputImageTexture");
        this.secondTextureHandle = GLES20.glGetUniformLocation(this.programId, "originInputImageTexture");
        this.progressHandle = GLES20.glGetUniformLocation(this.programId, "blur");
        this.offsetHandle = GLES20.glGetUniformLocation(this.programId, "resolution");
    }
}
