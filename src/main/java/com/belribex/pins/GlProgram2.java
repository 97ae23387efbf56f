/*
 * Builds a GL program from vertex and fragment source through AdTracker.createGlProgram and caches
 * its attribute and uniform locations; these GLES calls need a current GL context, and a name that
 * is not an active variable of the program yields -1.
 */
package com.belribex.pins;

import android.opengl.GLES20;

public class GlProgram2 {

    public final int intensityLocation;
    public final int inputTextureLocation;
    public final int positionLocation;
    public final int program;
    public boolean ready;
    public final int textureCoordLocation;
    public float intensityValue = 0.0f;
    public final int textureTarget = 3553;

    public GlProgram2(String vSource, String fSource) {

        this.program = AdTracker.createGlProgram(vSource, fSource);
        this.positionLocation = GLES20.glGetAttribLocation(this.program, "a_Position");
        this.textureCoordLocation = GLES20.glGetAttribLocation(this.program, "a_TextureCoordinates");
        this.inputTextureLocation = GLES20.glGetUniformLocation(this.program, "inputImageTexture");
        this.intensityLocation = GLES20.glGetUniformLocation(this.program, "intensity");
    }
}
