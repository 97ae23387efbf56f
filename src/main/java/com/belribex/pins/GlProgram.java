/*
 * Wraps one GLES 2.0 shader program that samples a 2D texture, with uniforms for edge strength and
 * texel width and height. The constructor builds the program through AdTracker.createGlProgram and
 * looks up each attribute and uniform location by name once; draw then binds the buffers, texture
 * and uniforms, optionally targets a framebuffer, draws a quad, reads the pixels back and restores
 * the bindings. All GLES20 calls need a current GL context on the calling thread.
 */
package com.belribex.pins;

import android.opengl.GLES20;

import java.nio.ByteBuffer;
import java.nio.FloatBuffer;

public class GlProgram {

    public final int program;
    /**
     * Once true, draw throws IllegalStateException instead of using the program.
     */
    public boolean released;

    public final int positionAttrib;
    public final int texCoordAttrib;

    public final int textureUniform;
    public final int textureTarget;

    public final int edgeStrengthLocation;
    public final int texelWidthLocation;
    public final int texelHeightLocation;

    /**
     * These values are copied into the shader on every draw; the texel sizes start at 0.
     */
    public float edgeStrength = 1.0f;
    public float texelWidth;
    public float texelHeight;

    public GlProgram(String vertexShader, String fragmentShader) {
        textureTarget = GLES20.GL_TEXTURE_2D;
        program = AdTracker.createGlProgram(vertexShader, fragmentShader);

        // Names must match the shader source exactly; a name that is missing or optimized away
        // yields -1.
        positionAttrib = GLES20.glGetAttribLocation(program, "a_Position");
        texCoordAttrib = GLES20.glGetAttribLocation(program, "a_TextureCoordinates");

        textureUniform = GLES20.glGetUniformLocation(program, "inputImageTexture");

        edgeStrengthLocation = GLES20.glGetUniformLocation(program, "edgeStrength");
        texelWidthLocation = GLES20.glGetUniformLocation(program, "texelWidth");
        texelHeightLocation = GLES20.glGetUniformLocation(program, "texelHeight");
    }

    public int draw(int texId, FloatBuffer vertexBuffer, FloatBuffer textureBuffer, int frameWidth,
                    int frameHeight, int fboTexId, int fboId, ByteBuffer pixelBuffer) {

        if (released) {
            throw new IllegalStateException("GL program has been released.");
        }

        if (vertexBuffer == null) {
            throw new IllegalArgumentException("GL program position vertex buffer can not be null.");
        }
        if (textureBuffer == null) {
            throw new IllegalArgumentException("GL program texture vertex buffer can not be null.");
        }

        // The framebuffer is used only when both ids are given; -1 in either one draws into
        // whatever framebuffer is currently bound.
        boolean isFbo = fboTexId != -1 && fboId != -1;

        String drawMessage = "draw(" + texId + ")";

        GLES20.glUseProgram(program);
        String useProgramMessage = "glUseProgram(" + program + ")";

        // a_Position
        vertexBuffer.position(0);
        // Two tightly packed floats per vertex (stride 0). Rewinding to position 0 first matters
        // because GL reads from the buffer's current position.
        GLES20.glVertexAttribPointer(positionAttrib, 2, GLES20.GL_FLOAT, false, 0, vertexBuffer);
        GLES20.glEnableVertexAttribArray(positionAttrib);

        // a_TextureCoordinates
        textureBuffer.position(0);
        GLES20.glVertexAttribPointer(texCoordAttrib, 2, GLES20.GL_FLOAT, false, 0, textureBuffer);
        GLES20.glEnableVertexAttribArray(texCoordAttrib);

        // activate input texture
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(textureTarget, texId);
        // uniform inputTexture
        GLES20.glUniform1i(textureUniform, 0);

        GLES20.glUniform1f(edgeStrengthLocation, edgeStrength);
        GLES20.glUniform1f(texelWidthLocation, texelWidth);
        GLES20.glUniform1f(texelHeightLocation, texelHeight);

        if (isFbo) {
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, fboId);
        }

        // If either size is 0 or less, the existing viewport is kept.
        if (frameWidth > 0 && frameHeight > 0) {
            GLES20.glViewport(0, 0, frameWidth, frameHeight);
        }

        // Four vertices drawn as a triangle strip form two triangles covering a quad, so each
        // buffer needs at least 8 floats.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);

        // Reads from the framebuffer still bound (the target framebuffer when isFbo), so this must
        // happen before the unbind below.
        AdTracker.readPixelsFromFrame(0, 0, frameWidth, frameHeight, pixelBuffer);

        // Disabling the arrays and unbinding the texture, framebuffer and program leaves GL state
        // neutral for the next pass.
        GLES20.glDisableVertexAttribArray(positionAttrib);
        GLES20.glDisableVertexAttribArray(texCoordAttrib);

        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(textureTarget, 0);

        if (isFbo) {
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        }

        GLES20.glUseProgram(0);

        // Returns the texture that now holds the output: the framebuffer's texture when one was
        // used, otherwise the input texture.
        return isFbo ? fboTexId : texId;
    }
}
