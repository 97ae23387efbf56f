/*
 * Holds GL ES 2.0 state for drawing a textured quad, with a native-order vertex buffer built at
 * construction. compileShader and checkGlError issue GLES calls, so they need a current GL context
 * on the calling thread.
 */
package com.belribex.pins;

import android.opengl.GLES20;
import android.util.Log;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public class GlPipeline {
    public int fragmentShader;
    public int frameCount;
    public int handle = -12345;
    public float[] mvpMatrix = new float[16];
    public int programId;
    public float[] textureMatrix = new float[16];
    public int textureId;
    public int vertexShader;
    public FloatBuffer vertexBuffer;
    /**
     * Four vertices of five floats each, x, y, z then u, v; v is 1 where y is -1, so texture rows
     * run opposite to positions.
     */
    public final float[] VERTICES = new float[]{-1.0f, -1.0f, 0.0f, 0.0f, 1.0f, 1.0f, -1.0f, 0.0f, 1.0f, 1.0f, -1.0f, 1.0f, 0.0f, 0.0f, 0.0f, 1.0f, 1.0f, 0.0f, 1.0f, 0.0f};
    public boolean externalTexture;

    public final int compileShader(int shaderType, String shaderSource) {
        int id = GLES20.glCreateShader(shaderType);
        checkGlError("glCreateShader type=" + shaderType);
        GLES20.glShaderSource(id, shaderSource);
        GLES20.glCompileShader(id);
        int[] compiled = new int[1];
        GLES20.glGetShaderiv(id, 35713, compiled, 0);
        // A nonzero queried value means success; otherwise the info log is written, the shader
        // deleted and 0 returned for the caller to check.
        if (compiled[0] != 0) {
            return id;
        }
        Log.e("VideoEditRender", "Could not compile shader " + shaderType + ":");
        Log.e("VideoEditRender", " " + GLES20.glGetShaderInfoLog(id));
        GLES20.glDeleteShader(id);
        return 0;
    }

    public final void checkGlError(String op) {
        int error = GLES20.glGetError();
        if (error != 0) {
            Log.e("VideoEditRender", op + ": glError " + error);
            throw new RuntimeException(op + ": glError " + error);
        }
    }

    public GlPipeline(boolean externalTexture) {
        this.externalTexture = externalTexture;
        // 20 floats × 4 bytes = 80 bytes of direct memory; rewinding to position 0 makes later
        // reads start at the first vertex.
        this.vertexBuffer = ByteBuffer.allocateDirect(this.VERTICES.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        ((Buffer) this.vertexBuffer.put(this.VERTICES)).position(0);
    }
}
