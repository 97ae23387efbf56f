package com.belribex.pins;

import android.opengl.GLES20;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.FloatBuffer;

public class ShaderProgram {
    // Program id, attribute and uniform locations
    public final int programId;
    public final int positionHandle;
    public final int texCoordHandle;
    public final int inputTextureHandle;
    public final int intensityHandle;

    public final int textureTarget = GLES20.GL_TEXTURE_2D;
    public boolean enabled;
    public float intensity;
    public boolean released;

    /**
     * GL returns -1 for any of these names that is not active in the linked program. Needs a
     * current GL context on the calling thread.
     */
    public ShaderProgram(String vertexSource, String fragmentSource) {
        programId = AdTracker.createGlProgram(vertexSource, fragmentSource);
        positionHandle = GLES20.glGetAttribLocation(programId, "a_Position");

        // Retrieve attribute and uniform locations for the shader program.
        texCoordHandle = GLES20.glGetAttribLocation(programId, "a_TextureCoordinates");
        inputTextureHandle = GLES20.glGetUniformLocation(programId, "inputTexture");
        intensityHandle = GLES20.glGetUniformLocation(programId, "intensity");
    }

    public boolean isReleased() {
        return released;
    }

    /**
     * Draws the input over a 4-vertex triangle strip into targetFramebuffer, or into the bound
     * framebuffer when either target is -1, and reads the pixels into pixels when it is not null.
     * Returns the texture that holds the result: targetTexture offscreen, else textureId.
     */
    public int draw(int textureId, FloatBuffer positions, FloatBuffer texCoords, int width, int height,
                    int targetTexture, int targetFramebuffer, ByteBuffer pixels) {
        if (released) {
            throw new IllegalStateException("GL program has been released.");
        }
        if (positions == null) {
            throw new IllegalArgumentException("GL program position vertex buffer can not be null.");
        }
        if (texCoords == null) {
            throw new IllegalArgumentException("GL program texture vertex buffer can not be null.");
        }
        boolean offscreen = targetTexture != -1 && targetFramebuffer != -1;
        GLES20.glUseProgram(programId);
        ((Buffer) positions).position(0);
        GLES20.glVertexAttribPointer(positionHandle, 2, GLES20.GL_FLOAT, false, 0, positions);
        GLES20.glEnableVertexAttribArray(positionHandle);
        ((Buffer) texCoords).position(0);
        GLES20.glVertexAttribPointer(texCoordHandle, 2, GLES20.GL_FLOAT, false, 0, texCoords);
        GLES20.glEnableVertexAttribArray(texCoordHandle);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(textureTarget, textureId);
        GLES20.glUniform1i(inputTextureHandle, 0);
        GLES20.glUniform1f(intensityHandle, intensity);
        if (offscreen) {
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, targetFramebuffer);
        }
        if (width > 0 && height > 0) {
            GLES20.glViewport(0, 0, width, height);
        }
        onInit();
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        AdTracker.readPixelsFromFrame(0, 0, width, height, pixels);
        GLES20.glDisableVertexAttribArray(positionHandle);
        GLES20.glDisableVertexAttribArray(texCoordHandle);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(textureTarget, 0);
        if (offscreen) {
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        }
        GLES20.glUseProgram(0);
        return offscreen ? targetTexture : textureId;
    }

    /**
     * Runs inside draw just before the quad is drawn, with the program in use, the input bound to
     * unit 0 and the target bound: subclasses set their own uniforms and extra textures here.
     */
    public void onInit() {
    }
}
