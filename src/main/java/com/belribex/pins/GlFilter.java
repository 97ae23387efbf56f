/*
 * Base for one OpenGL ES 2.0 render pass. The constructor compiles the subclass's vertex and
 * fragment shaders, links them into a program and looks up the standard attribute and uniform
 * locations. draw then binds the program, the input texture on unit 0 and two 2-component vertex
 * streams, and lets the subclass set its own uniforms in onInit. It draws indexed triangles into
 * either the bound framebuffer or a given one, then undoes the bindings. Every call needs a
 * current GL context on the calling thread.
 */
package com.belribex.pins;

import android.opengl.GLES20;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

public abstract class GlFilter {
    public int positionLocation;
    public int texCoordLocation;
    public int textureLocation;
    public int program;

    public GlFilter() {
        this(true);
    }

    public GlFilter(boolean isInit) {
        // Passing false skips all GL work and leaves program and every location at 0.
        if (isInit) {
            program = GLES20.glCreateProgram();
            // These abstract getters are called from the constructor, before subclass fields are
            // initialised. They must therefore return sources that do not depend on instance
            // state.
            int vertexShader = GlUtils.compileShader(GLES20.GL_VERTEX_SHADER, getVertexShader());
            int fragmentShader = GlUtils.compileShader(GLES20.GL_FRAGMENT_SHADER, getFragmentShader());
            GLES20.glAttachShader(program, vertexShader);
            GLES20.glAttachShader(program, fragmentShader);
            GLES20.glLinkProgram(program);
            initAttribLocations();
        }
    }

    public void initAttribLocations() {
        // The shaders must declare these exact names; glGetAttribLocation and glGetUniformLocation
        // return -1 for a name they cannot find.
        positionLocation = GLES20.glGetAttribLocation(program, "position");
        texCoordLocation = GLES20.glGetAttribLocation(program, "coord");
        textureLocation = GLES20.glGetUniformLocation(program, "inputImageTexture");
    }

    public void bindTexture(int location, int texture, int index) {
        int i = index + GLES20.GL_TEXTURE0;
        GLES20.glActiveTexture(i);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture);
        if (location >= 0) {
            setIntegerUniform(location, index);
        }
    }

    public int draw(FloatBuffer position, FloatBuffer coord,
                    ShortBuffer index, int inputTexture,
                    int outputFrameBuffer, int outputTexture, boolean needEnd) {
        GLES20.glUseProgram(program);
        bindTexture(textureLocation, inputTexture, 0);
        GLES20.glEnableVertexAttribArray(positionLocation);
        // Stride 8 is two 4-byte floats, which is tightly packed, the same as the coord stream's
        // stride 0.
        GLES20.glVertexAttribPointer(positionLocation, 2, GLES20.GL_FLOAT, false, 8, position);
        GLES20.glEnableVertexAttribArray(texCoordLocation);
        GLES20.glVertexAttribPointer(texCoordLocation, 2, GLES20.GL_FLOAT, false, 0, coord);
        onInit();
        boolean toTexture = false;
        // 0xFFFFFFFF is -1 as an int, so passing -1 for either output disables off-screen
        // rendering.
        if (outputFrameBuffer != 0xFFFFFFFF && outputTexture != 0xFFFFFFFF) {
            toTexture = true;
        }
        if (toTexture) {
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, outputFrameBuffer);
        }
        // Clears to transparent black whatever framebuffer is bound at this point.
        if (needEnd) {
            GLES20.glClearColor(0, 0, 0, 0);
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
        }
        GLES20.glDrawElements(GLES20.GL_TRIANGLES, index.limit(), GLES20.GL_UNSIGNED_SHORT, index);
        bindTexture(-1, 0, 0);
        if (toTexture) {
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        }
        GLES20.glDisableVertexAttribArray(positionLocation);
        GLES20.glDisableVertexAttribArray(texCoordLocation);
        GLES20.glUseProgram(0);
        // Returning the texture that now holds the result lets passes chain: one draw's output
        // becomes the next draw's inputTexture.
        return toTexture ? outputTexture : inputTexture;
    }

    public abstract String getFragmentShader();

    public abstract String getVertexShader();

    public abstract void onInit();

    public final void setIntegerUniform(int index, int... values) {
        if (index >= 0 && values != null && values.length != 0) {
            // Four or more values use glUniform4i with the first four. A null or empty array, or a
            // negative location, does nothing.
            switch(values.length) {
                case 1:
                    GLES20.glUniform1i(index, values[0]);
                    return;
                case 2:
                    GLES20.glUniform2i(index, values[0], values[1]);
                    return;
                case 3:
                    GLES20.glUniform3i(index, values[0], values[1], values[2]);
                    return;
                default:
                    GLES20.glUniform4i(index, values[0], values[1], values[2], values[3]);
                    return;
            }
        }
    }

    public final void setMatrixUniform(int index, float[] matrix, int dimension) {
        if (index >= 0 && matrix != null && matrix.length != 0 && dimension > 1) {
            // Dimensions 2 and 3 select matching matrix sizes, and anything above 3 falls back to
            // 4x4. Matrices are read column-major because transpose is false.
            switch (dimension) {
                case 2:
                    GLES20.glUniformMatrix2fv(index, 1, false, matrix, 0);
                    return;
                case 3:
                    GLES20.glUniformMatrix3fv(index, 1, false, matrix, 0);
                    return;
                default:
                    GLES20.glUniformMatrix4fv(index, 1, false, matrix, 0);
                    return;
            }
        }
    }
}
