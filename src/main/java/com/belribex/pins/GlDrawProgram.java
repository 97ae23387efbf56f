/*
 * Wraps a shader program that draws vertexCount points from two float vertex buffers. It samples
 * inputImageTexture on unit 0 and secondTexture on unit 1, and passes crosshairWidthValue as a
 * uniform. When given a framebuffer it renders into it and reads the frame's pixels into a buffer.
 * Attribute and uniform locations are looked up once in the constructor, so the shader must
 * declare the names used there.
 */
package com.belribex.pins;

import android.opengl.GLES20;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.FloatBuffer;

public class GlDrawProgram {
    public final int textureTarget;
    public final int programId;
    public final int positionLocation;
    public final int coordLocation;
    public final int inputTextureLocation;
    public final int crosshairWidthLocation;
    public float crosshairWidthValue;
    public boolean released;
    public int vertexCount;
    public final int starTextureLocation;
    public int secondTexture;

    public GlDrawProgram(String vertexShader, String fragmentShader) {
        this.crosshairWidthValue = 1.0f;
        // GL_TEXTURE_2D; both input textures are bound to this target.
        this.textureTarget = 3553;
        this.programId = AdTracker.createGlProgram(vertexShader, fragmentShader);
        this.positionLocation = GLES20.glGetAttribLocation(this.programId, "position");
        this.coordLocation = GLES20.glGetAttribLocation(this.programId, "coord");
        this.inputTextureLocation = GLES20.glGetUniformLocation(this.programId, "inputImageTexture");
        this.crosshairWidthLocation = GLES20.glGetUniformLocation(this.programId, "crosshairWidth");
        this.starTextureLocation = GLES20.glGetUniformLocation(this.programId, "inputStarTexture");
    }


    public int draw(int textureId, FloatBuffer positionVertex, FloatBuffer textureVertex, int frameWidth, int frameHeight, int frameBufferTexture, int frameBuffer, ByteBuffer pixelData) {
        if (this.released) {
            throw new IllegalStateException("GL program has been released.");
        } else if (positionVertex == null) {
            throw new IllegalArgumentException("GL program position vertex buffer can not be null.");
        } else if (textureVertex == null) {
            throw new IllegalArgumentException("GL program texture vertex buffer can not be null.");
        } else {
            // Only a framebuffer and a texture both different from -1 enable offscreen rendering.
            boolean useFrameBuffer = frameBufferTexture != -1 && frameBuffer != -1;
            String tag
                    = "draw(" + textureId + ")";

            GLES20.glUseProgram(this.programId);
            String useProgramTag = "glUseProgram(" + this.programId + ")";
            ((Buffer) positionVertex).position(0);
            // Two GL_FLOAT components per vertex, tightly packed; positions are reset to 0 so the
            // buffers are read from the start.
            GLES20.glVertexAttribPointer(this.positionLocation, 2, 5126, false, 0, positionVertex);
            GLES20.glEnableVertexAttribArray(this.positionLocation);
            ((Buffer) textureVertex).position(0);
            GLES20.glVertexAttribPointer(this.coordLocation, 2, 5126, false, 0, textureVertex);
            GLES20.glEnableVertexAttribArray(this.coordLocation);
            // Unit GL_TEXTURE0 carries textureId and GL_TEXTURE1 carries secondTexture, matching
            // the sampler uniforms set to 0 and 1.
            GLES20.glActiveTexture(33984);
            GLES20.glBindTexture(this.textureTarget, textureId);
            GLES20.glUniform1i(this.inputTextureLocation, 0);
            GLES20.glActiveTexture(33985);
            GLES20.glBindTexture(this.textureTarget, this.secondTexture);
            GLES20.glUniform1i(this.starTextureLocation, 1);
            GLES20.glUniform1f(this.crosshairWidthLocation, this.crosshairWidthValue);
            if (useFrameBuffer) {
                GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameBuffer);
            }

            // The viewport is left unchanged when either dimension is zero or negative.
            if (frameWidth > 0 && frameHeight > 0) {
                GLES20.glViewport(0, 0, frameWidth, frameHeight);
            }

            // Draws points, not triangles; vertexCount must not exceed the vertices in both
            // buffers.
            GLES20.glDrawArrays(GLES20.GL_POINTS, 0, this.vertexCount);

            // Runs before the framebuffer is unbound, so it reads the target just drawn.
            AdTracker.readPixelsFromFrame(0, 0, frameWidth, frameHeight, pixelData);

            GLES20.glDisableVertexAttribArray(this.positionLocation);
            GLES20.glDisableVertexAttribArray(this.coordLocation);
            // Only unit 0's binding is cleared; unit 1 keeps secondTexture bound.
            GLES20.glActiveTexture(33984);
            GLES20.glBindTexture(this.textureTarget, 0);
            if (useFrameBuffer) {
                GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
            }

            GLES20.glUseProgram(0);
            // Returns the texture holding the result: the framebuffer's texture when one was used,
            // else the input.
            return useFrameBuffer ? frameBufferTexture : textureId;

        }
    }
}
