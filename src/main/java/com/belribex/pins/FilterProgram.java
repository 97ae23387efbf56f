/*
 * Builds a GL program from vertex and fragment shader sources and looks up its attribute and
 * uniform locations once, so drawing code can bind by stored index. Construction needs a current
 * GLES 2.0 context on the calling thread.
 */
package com.belribex.pins;

import android.opengl.GLES20;

/**
 * Basic Filter
 */
public class FilterProgram {
    public final int positionLocation;
    public final int texCoordLocation;
    public final int inputTextureLocation;
    public final int blendTextureLocation;
    public final int intensityLocation;
    public final int programId;
    public final int textureTarget;
    public float progress = 0;
    public boolean isDirty;
    public int frame;
    public FilterProgram(String vertexShader, String fragmentShader){
        this.textureTarget = GLES20.GL_TEXTURE_2D;
        this.programId = AdTracker.createGlProgram(vertexShader, fragmentShader);
        // GL returns -1 for a name the linked program lacks or has optimised away.
        this.positionLocation = GLES20.glGetAttribLocation(programId, "a_Position");
        this.texCoordLocation = GLES20.glGetAttribLocation(programId, "a_TextureCoordinates");
        this.inputTextureLocation = GLES20.glGetUniformLocation(programId, "inputTexture");
        this.blendTextureLocation = GLES20.glGetUniformLocation(programId, "blendTexture");
        this.intensityLocation = GLES20.glGetUniformLocation(programId, "intensity");
    }

}
