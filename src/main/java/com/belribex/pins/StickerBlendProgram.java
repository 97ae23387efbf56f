/*
 * Drives a GLES 2.0 program that combines an input texture with a sticker texture under a chosen
 * blend mode, opacity and scale type. The constructor builds the program from caller-supplied
 * shader sources via AdTracker.createGlProgram and caches the attribute and uniform locations.
 * Callers then set the public fields and call setBlendMode and setScaleType, and draw uploads
 * those values each time. draw binds both textures and all uniforms, renders into an output
 * framebuffer or the current one, reads the pixels into a caller buffer and resets bindings. Every
 * call needs a current GL context on the calling thread.
 */
package com.belribex.pins;

import android.opengl.GLES20;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.FloatBuffer;

public class StickerBlendProgram {

    /**
     * Both texture units bind to this target, so the input and the sticker must both be
     * GL_TEXTURE_2D textures.
     */
    public final int textureTarget = GLES20.GL_TEXTURE_2D;

    public final int program;

    public final int positionAttrib;
    public final int texCoordAttrib;

    /**
     * A location is -1 when the shader lacks that name, and GL silently ignores uniform uploads to
     * -1, so a misspelt name fails quietly.
     */
    public final int inputTextureUniform;

    public final int stickerTextureUniform;
    public final int resolutionUniform;
    public final int contentLtrbUniform;
    public final int stickerResolutionUniform;
    public final int scaleTypeUniform;
    public final int blendModeUniform;
    public final int blendOpacityUniform;

    /**
     * Uploaded as iResolution and iStickerResolution on every draw; both stay 1 by 1 until a
     * caller sets them.
     */
    public float resolutionX = 1f;
    public float resolutionY = 1f;
    public float stickerResolutionX = 1f;
    public float stickerResolutionY = 1f;
    /**
     * Entries 0 to 3 become the x, y, z and w of the contentLTRB vec4.
     */
    public float[] contentLTRB = new float[4];
    public int stickerScaleType;
    public boolean stickerVisible;

    /**
     * Code chosen by setBlendMode, or 0 for an unrecognized name.
     */
    public int blendMode;
    /**
     * Uploaded unchanged, with no clamping; starts at 0.
     */
    public float blendOpacity;
    /**
     * Texture name bound to unit 1; the default 0 binds the default texture object.
     */
    public int stickerTexture;
    public boolean released;

    public StickerBlendProgram(String vertexSource, String fragmentSource) {
        program = AdTracker.createGlProgram(vertexSource, fragmentSource);
        positionAttrib = GLES20.glGetAttribLocation(program, "a_Position");
        texCoordAttrib = GLES20.glGetAttribLocation(program, "a_TextureCoordinates");
        inputTextureUniform = GLES20.glGetUniformLocation(program, "inputImageTexture");
        stickerTextureUniform = GLES20.glGetUniformLocation(program, "inputStickerTexture");
        resolutionUniform = GLES20.glGetUniformLocation(program, "iResolution");
        stickerResolutionUniform = GLES20.glGetUniformLocation(program, "iStickerResolution");
        contentLtrbUniform = GLES20.glGetUniformLocation(program, "contentLTRB");
        scaleTypeUniform = GLES20.glGetUniformLocation(program, "stickerScaleType");
        blendModeUniform = GLES20.glGetUniformLocation(program, "blendMode");
        blendOpacityUniform = GLES20.glGetUniformLocation(program, "blendOpacity");
    }

    /**
     * Maps a mode name to the integer the shader receives. Matching is exact and case-sensitive,
     * so 'overlay' gives 13 while 'Overlay', null or an unknown name gives 0.
     */
    public void setBlendMode(String blendMode) {
        if ("normal".equals(blendMode)) {
            this.blendMode = 1;
        } else if ("dissolve".equals(blendMode)) {
            this.blendMode = 2;
        } else if ("darken".equals(blendMode)) {
            this.blendMode = 3;
        } else if ("multiply".equals(blendMode)) {
            this.blendMode = 4;
        } else if ("colorburn".equals(blendMode)) {
            this.blendMode = 5;
        } else if ("linearburn".equals(blendMode)) {
            this.blendMode = 6;
        } else if ("darkercolor".equals(blendMode)) {
            this.blendMode = 7;
        } else if ("lighten".equals(blendMode)) {
            this.blendMode = 8;
        } else if ("screen".equals(blendMode)) {
            this.blendMode = 9;
        } else if ("colordodge".equals(blendMode)) {
            this.blendMode = 10;
        } else if ("lineardodge".equals(blendMode)) {
            this.blendMode = 11;
        } else if ("lightercolor".equals(blendMode)) {
            this.blendMode = 12;
        } else if ("overlay".equals(blendMode)) {
            this.blendMode = 13;
        } else if ("softlight".equals(blendMode)) {
            this.blendMode = 14;
        } else if ("hardlight".equals(blendMode)) {
            this.blendMode = 15;
        } else if ("vividlight".equals(blendMode)) {
            this.blendMode = 16;
        } else if ("linearlight".equals(blendMode)) {
            this.blendMode = 17;
        } else if ("pinlight".equals(blendMode)) {
            this.blendMode = 18;
        } else if ("hardmix".equals(blendMode)) {
            this.blendMode = 19;
        } else if ("difference".equals(blendMode)) {
            this.blendMode = 20;
        } else if ("exclusion".equals(blendMode)) {
            this.blendMode = 21;
        } else if ("subtract".equals(blendMode)) {
            this.blendMode = 22;
        } else if ("divide".equals(blendMode)) {
            this.blendMode = 23;
        } else if ("hue".equals(blendMode)) {
            this.blendMode = 24;
        } else if ("saturation".equals(blendMode)) {
            this.blendMode = 25;
        } else if ("color".equals(blendMode)) {
            this.blendMode = 26;
        } else if ("luminosity".equals(blendMode)) {
            this.blendMode = 27;
        } else {
            this.blendMode = 0;
        }
    }

    /**
     * Case-sensitive like setBlendMode; 'centerCrop', null and any unknown name all give 0, so
     * centerCrop is also the fallback.
     */
    public void setScaleType(String scale) {
        if ("fitXY".equals(scale)) {
            this.stickerScaleType = 1;
        } else if ("fitCenter".equals(scale)) {
            this.stickerScaleType = 2;
        } else if ("fitTop".equals(scale)) {
            this.stickerScaleType = 3;
        } else if ("fitBottom".equals(scale)) {
            this.stickerScaleType = 4;
        } else if ("centerCrop".equals(scale)) {
            this.stickerScaleType = 0;
        } else {
            this.stickerScaleType = 0;
        }
    }

    /**
     * Renders into outputFramebuffer and returns outputTexture only when neither is -1. Otherwise
     * it draws into whatever framebuffer is bound and returns inputTexture.
     */
    public int draw(int inputTexture, FloatBuffer position, FloatBuffer textureCoordinates,
                    int viewportWidth, int viewportHeight, int outputTexture, int outputFramebuffer, ByteBuffer argbBuffer) {
        if (released) {
            throw new IllegalStateException("GL program has been released.");
        }
        if (position == null) {
            throw new IllegalArgumentException("GL program position vertex buffer can not be null.");
        }
        if (textureCoordinates == null) {
            throw new IllegalArgumentException("GL program texture vertex buffer can not be null.");
        }

        boolean isRenderToTexture = outputTexture != -1 && outputFramebuffer != -1;
        GLES20.glUseProgram(program);

        ((Buffer) position).position(0);
        GLES20.glVertexAttribPointer(positionAttrib, 2, GLES20.GL_FLOAT, false, 0, position);
        GLES20.glEnableVertexAttribArray(positionAttrib);

        ((Buffer) textureCoordinates).position(0);
        GLES20.glVertexAttribPointer(texCoordAttrib, 2, GLES20.GL_FLOAT, false, 0, textureCoordinates);
        GLES20.glEnableVertexAttribArray(texCoordAttrib);

        // Sampler uniforms take texture unit indices, not texture names: the input is on unit 0
        // and the sticker on unit 1.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(textureTarget, inputTexture);
        GLES20.glUniform1i(inputTextureUniform, 0);

        GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
        GLES20.glBindTexture(textureTarget, stickerTexture);
        GLES20.glUniform1i(stickerTextureUniform, 1);

        GLES20.glUniform2f(resolutionUniform, resolutionX, resolutionY);
        GLES20.glUniform4f(contentLtrbUniform, contentLTRB[0], contentLTRB[1], contentLTRB[2], contentLTRB[3]);
        GLES20.glUniform2f(stickerResolutionUniform, stickerResolutionX, stickerResolutionY);
        GLES20.glUniform1i(scaleTypeUniform, stickerScaleType);

        GLES20.glUniform1i(blendModeUniform, blendMode);
        GLES20.glUniform1f(blendOpacityUniform, blendOpacity);

        //绘制到FBO
        if (isRenderToTexture) {
            // Bound before the clear, draw and readback below, so all three target the output.
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, outputFramebuffer);
        }
        //更改视口
        if (viewportWidth > 0 && viewportHeight > 0) {
            GLES20.glViewport(0, 0, viewportWidth, viewportHeight);
        }

        GLES20.glClearColor(0f, 0f, 0f, 0f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
        // Four vertices as a triangle strip form two triangles covering one quad.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);

        // Reads back while the output framebuffer is still bound, before it is unbound below.
        AdTracker.readPixelsFromFrame(0, 0, viewportWidth, viewportHeight, argbBuffer);

        //清理资源
        GLES20.glDisableVertexAttribArray(positionAttrib);
        GLES20.glDisableVertexAttribArray(texCoordAttrib);
        // Only unit 0 is unbound; unit 1 keeps stickerTexture bound afterwards, and unit 0 is left
        // active.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(textureTarget, 0);

        //解绑FBO
        if (isRenderToTexture) {
            // Restores framebuffer 0, not whatever was bound before the call.
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        }
        GLES20.glUseProgram(0);

        return isRenderToTexture ? outputTexture : inputTexture;
    }
}
