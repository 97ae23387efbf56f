package com.belribex.pins;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES20;
import android.opengl.GLUtils;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * Buffers, textures, framebuffers and shaders for the GL programs. Every GLES20 call needs a
 * current GL context on the calling thread.
 */
public class GlUtils {

    /**
     * A direct buffer in native order, positioned at 0, as glVertexAttribPointer reads it.
     */
    public static FloatBuffer toFloatBuffer(float[] values) {
        FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        buffer.put(values);
        buffer.position(0);
        return buffer;
    }

    public static int createTexture2D() {
        return createTexture(new TextureParams());
    }

    /**
     * Generates one texture, binds it to params.target, sets its filters and wrap modes and
     * unbinds it again.
     */
    public static int createTexture(TextureParams params) {
        int[] textures = new int[1];
        GLES20.glGenTextures(1, textures, 0);
        GLES20.glBindTexture(params.target, textures[0]);
        GLES20.glTexParameteri(params.target, GLES20.GL_TEXTURE_MIN_FILTER, params.minFilter);
        GLES20.glTexParameteri(params.target, GLES20.GL_TEXTURE_MAG_FILTER, params.magFilter);
        GLES20.glTexParameteri(params.target, GLES20.GL_TEXTURE_WRAP_S, params.wrapS);
        GLES20.glTexParameteri(params.target, GLES20.GL_TEXTURE_WRAP_T, params.wrapT);
        GLES20.glBindTexture(params.target, 0);
        return textures[0];
    }

    /**
     * Uploads the bitmap into the 2D texture, replacing its size and contents. With recycle the
     * bitmap is freed once GL holds the pixels.
     */
    public static void uploadBitmapToTexture(int texture, Bitmap bitmap, boolean recycle) {
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture);
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        if (recycle) {
            bitmap.recycle();
        }
    }

    /**
     * Fills both arrays: textures[i] is an RGBA texture of width x height attached as colour 0 of
     * framebuffers[i].
     */
    public static void createFramebuffers(int[] textures, int[] framebuffers, int width, int height) {
        GLES20.glGenFramebuffers(framebuffers.length, framebuffers, 0);
        for (int i = 0; i < framebuffers.length; i++) {
            textures[i] = createTexture2D();
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[i]);
            GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, width, height, 0, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebuffers[i]);
            GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_TEXTURE_2D, textures[i], 0);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        }
    }

    public static Bitmap decodeBitmap(byte[] data) {
        return BitmapFactory.decodeByteArray(data, 0, data.length);
    }

    /**
     * The resource's bytes as stored; null when it can't be read.
     */
    public static byte[] readRawResource(Context context, int resId) {
        try (InputStream in = context.getResources().openRawResource(resId)) {
            return FileNames.readBytes(in);
        } catch (IOException e) {
            Log.e("GlUtils", "readRawResource failed", e);
            return null;
        }
    }

    /**
     * Returns 0 when the source does not compile; the info log is written to the log first.
     */
    public static int compileShader(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        int[] compiled = new int[1];
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, compiled, 0);
        if (compiled[0] == 0) {
            Log.e("GlUtils", "compileShader " + type + ": " + GLES20.glGetShaderInfoLog(shader));
            GLES20.glDeleteShader(shader);
            return 0;
        }
        return shader;
    }
}
