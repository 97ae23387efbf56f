package com.belribex.pins;

import android.opengl.GLES20;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

/**
 * The app's static helpers: callers also name this class AppUtils, CommonUtils and DisplayUtils.
 */
public class AdTracker {

    // ---- general helpers ----

    // ---- network, session and pro-state helpers ----

    // ---- media helpers ----

    // ---- GL and filter helpers ----

    /**
     * Compiles and links the two sources. Returns 0 when linking fails; the info log is written to
     * the log first.
     */
    public static int createGlProgram(String vertexSource, String fragmentSource) {
        int vertexShader = GlUtils.compileShader(GLES20.GL_VERTEX_SHADER, vertexSource);
        int fragmentShader = GlUtils.compileShader(GLES20.GL_FRAGMENT_SHADER, fragmentSource);
        int program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, vertexShader);
        GLES20.glAttachShader(program, fragmentShader);
        GLES20.glLinkProgram(program);
        // The program keeps the shaders it links; these only drop the names.
        GLES20.glDeleteShader(vertexShader);
        GLES20.glDeleteShader(fragmentShader);
        int[] linked = new int[1];
        GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, linked, 0);
        if (linked[0] == 0) {
            Log.e("AdTracker", "createGlProgram: " + GLES20.glGetProgramInfoLog(program));
            GLES20.glDeleteProgram(program);
            return 0;
        }
        return program;
    }

    /**
     * Reads RGBA bytes of the bound framebuffer into buffer, from its current position; a null
     * buffer reads nothing.
     */
    public static void readPixelsFromFrame(int x, int y, int width, int height, ByteBuffer buffer) {
        if (buffer == null) {
            return;
        }
        GLES20.glReadPixels(x, y, width, height, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, buffer);
    }

    public static ShaderBuilder createShaderBuilder() {
        return new ShaderBuilder();
    }

    /**
     * Filter assets (the .wf files under filters/files) are encrypted and their key is not part of
     * this code, so nothing is decoded: the stream is closed and the read fails, which every
     * caller catches.
     */
    public static byte[] decryptStream(InputStream in) throws IOException {
        in.close();
        throw new IOException("filter asset key is not available");
    }

    // ---- screen helpers ----
}
