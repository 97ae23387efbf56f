package com.belribex.pins;

import android.opengl.GLES20;

public class ShaderProgram {
    // Program id, attribute and uniform locations
    public final int programId;
    public final int positionLocation;
    public final int textureCoordLocation;
    public final int inputTextureLocation;
    public final int intensityLocation;

    public final int textureTarget = GLES20.GL_TEXTURE_2D;
    public boolean enabled;
    public float intensityValue;

    /**
     * GL returns -1 for any of these names that is not active in the linked program. Needs a
     * current GL context on the calling thread.
     */
    public ShaderProgram(String vertexSource, String fragmentSource) {
        programId = AdTracker.createGlProgram(vertexSource, fragmentSource);
        positionLocation = GLES20.glGetAttribLocation(programId, "a_Position");

        // Retrieve attribute and uniform locations for the shader program.
        textureCoordLocation = GLES20.glGetAttribLocation(programId, "a_TextureCoordinates");
        inputTextureLocation = GLES20.glGetUniformLocation(programId, "inputTexture");
        intensityLocation = GLES20.glGetUniformLocation(programId, "intensity");
    }
}
