/*
 * Draws a texture onto a target with a one-texture shader whose vertex stage transforms positions
 * by vertexMatrix and texture coordinates by textureMatrix. Clear, blend and flip are fixed at
 * construction. The matrix overload of draw stores the matrices in fields, which onInit uploads
 * with the flip flag, after which it clears and enables blending as configured.
 */
package com.belribex.pins;

import android.opengl.GLES20;
import android.opengl.Matrix;

import java.nio.ByteBuffer;
import java.nio.FloatBuffer;

/**
 * Copies a texture into a target (and optionally into a pixel buffer), optionally clearing the
 * target first, alpha-blending over it, or flipping the picture vertically.
 */
public class BlendPass extends ShaderProgram {
    public static final String VERTEX_SHADER = "attribute vec4 a_Position;\n" +
            "attribute vec4 a_TextureCoordinates;\n" +
            "uniform mat4 vertexMatrix;\n" +
            "uniform mat4 textureMatrix;\n" +
            "uniform float flipY;\n" +
            "varying vec2 textureCoordinate;\n" +
            "\n" +
            "void main() {\n" +
            "    gl_Position = vertexMatrix * a_Position;\n" +
            "    vec2 coord = (textureMatrix * a_TextureCoordinates).xy;\n" +
            "    textureCoordinate = vec2(coord.x, mix(coord.y, 1.0 - coord.y, flipY));\n" +
            "}";
    public static final String FRAGMENT_SHADER = "precision mediump float;\n" +
            "varying vec2 textureCoordinate;\n" +
            "uniform sampler2D inputTexture;\n" +
            "\n" +
            "void main() {\n" +
            "    gl_FragColor = texture2D(inputTexture, textureCoordinate);\n" +
            "}";

    public final boolean clear;
    public final boolean blend;
    public final boolean flipY;
    public final int vertexMatrixHandle;
    public final int textureMatrixHandle;
    public final int flipYHandle;
    /**
     * Stands in for any matrix given as null.
     */
    public final float[] identity = new float[16];
    public float[] vertexMatrix;
    public float[] textureMatrix;

    public BlendPass(boolean clear, boolean blend, boolean flipY) {
        super(VERTEX_SHADER, FRAGMENT_SHADER);
        this.clear = clear;
        this.blend = blend;
        this.flipY = flipY;
        Matrix.setIdentityM(identity, 0);
        // Looked up once; glGetUniformLocation gives -1 for a name not active in the program, and
        // GL ignores uniform calls with -1.
        vertexMatrixHandle = GLES20.glGetUniformLocation(programId, "vertexMatrix");
        textureMatrixHandle = GLES20.glGetUniformLocation(programId, "textureMatrix");
        flipYHandle = GLES20.glGetUniformLocation(programId, "flipY");
    }

    /**
     * As ShaderProgram.draw, with 4x4 matrices for positions and texture coordinates (null stands
     * for identity). Blending, when on, is switched off again afterwards.
     */
    public int draw(int textureId, FloatBuffer positions, FloatBuffer texCoords, int width, int height,
                    int targetTexture, int targetFramebuffer, ByteBuffer pixels, float[] vertexMatrix, float[] textureMatrix) {
        this.vertexMatrix = vertexMatrix != null ? vertexMatrix : identity;
        this.textureMatrix = textureMatrix != null ? textureMatrix : identity;
        int result = draw(textureId, positions, texCoords, width, height, targetTexture, targetFramebuffer, pixels);
        // Blending is global GL state, so it is switched off here to keep later draws unblended;
        // the clear needs no undo.
        if (blend) {
            GLES20.glDisable(GLES20.GL_BLEND);
        }
        return result;
    }

    @Override
    public void onInit() {
        // Null-checked again because the matrix fields stay null when only the base draw is used.
        GLES20.glUniformMatrix4fv(vertexMatrixHandle, 1, false, vertexMatrix != null ? vertexMatrix : identity, 0);
        GLES20.glUniformMatrix4fv(textureMatrixHandle, 1, false, textureMatrix != null ? textureMatrix : identity, 0);
        GLES20.glUniform1f(flipYHandle, flipY ? 1.0f : 0.0f);
        if (clear) {
            // Transparent black, so untouched areas of the target keep zero alpha.
            GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
        }
        if (blend) {
            GLES20.glEnable(GLES20.GL_BLEND);
            // Standard over compositing: 0.25-alpha red over blue gives 0.25 of the red plus 0.75
            // of the blue.
            GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
        }
    }
}
