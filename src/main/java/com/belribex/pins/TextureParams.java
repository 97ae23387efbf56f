/*
 * OpenGL texture settings that default to a 2D target, linear filtering and clamp-to-edge wrapping
 * on both axes; the fields are public, so callers can change them before use.
 */
package com.belribex.pins;

import android.opengl.GLES20;

public class TextureParams {
    public int minFilter;
    public int magFilter;
    public int wrapS;
    public int wrapT;
    public int target;

    public TextureParams() {
        minFilter = GLES20.GL_LINEAR;
        magFilter = GLES20.GL_LINEAR;
        wrapS = GLES20.GL_CLAMP_TO_EDGE;
        wrapT = GLES20.GL_CLAMP_TO_EDGE;
        target = GLES20.GL_TEXTURE_2D;
    }
}
