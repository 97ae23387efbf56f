/*
 * Creates an EGL pbuffer context of width x height and makes it current on the constructing
 * thread; after setPipeline, a decoder renders into a Surface backed by an external OES texture.
 * onFrameAvailable, which may run on another thread, sets a flag under frameLock that awaitFrame
 * waits on. awaitFrame then latches the frame, draws it as a four-vertex strip through the
 * pipeline's program and reads the pbuffer back into a Bitmap. The calls must go constructor,
 * setPipeline, then awaitFrame once per rendered frame, and release last, all on the thread that
 * holds the context.
 */
package com.belribex.pins;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLSurface;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.Matrix;
import android.os.SystemClock;
import android.view.Surface;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Off-screen GL target of a video decoder, current on the thread that makes it: the decoder renders
 * into getSurface(), and awaitFrame draws the newest frame with the pipeline into a width x height
 * buffer and reads it back as a bitmap (the pipeline's texture coordinates turn GL's bottom-up rows
 * the right way up).
 */
@TargetApi(17)
public class VideoRenderer implements SurfaceTexture.OnFrameAvailableListener {
    /**
     * uMVPMatrix is set to identity in setPipeline, so positions pass through; uSTMatrix is the
     * SurfaceTexture's transform for the latched frame.
     */
    public static final String VERTEX_SHADER = "uniform mat4 uMVPMatrix;\n"
            + "uniform mat4 uSTMatrix;\n"
            + "attribute vec4 aPosition;\n"
            + "attribute vec4 aTextureCoord;\n"
            + "varying vec2 vTextureCoord;\n"
            + "void main() {\n"
            + "    gl_Position = uMVPMatrix * aPosition;\n"
            + "    vTextureCoord = (uSTMatrix * aTextureCoord).xy;\n"
            + "}\n";
    /**
     * The extension line and samplerExternalOES are needed because the decoder's frames arrive in
     * a GL_TEXTURE_EXTERNAL_OES texture, which a plain sampler2D cannot sample.
     */
    public static final String FRAGMENT_SHADER = "#extension GL_OES_EGL_image_external : require\n"
            + "precision mediump float;\n"
            + "varying vec2 vTextureCoord;\n"
            + "uniform samplerExternalOES sTexture;\n"
            + "void main() {\n"
            + "    gl_FragColor = texture2D(sTexture, vTextureCoord);\n"
            + "}\n";

    public int width;
    public int height;
    public EGLDisplay eglDisplay;
    public EGLContext eglContext;
    public EGLSurface eglSurface;
    public GlPipeline pipeline;
    public SurfaceTexture surfaceTexture;
    public Surface surface;
    /**
     * Guards frameAvailable, which onFrameAvailable sets and awaitFrame clears.
     */
    public final Object frameLock = new Object();
    public boolean frameAvailable;
    /**
     * Reused by every read-back: four bytes per pixel, so 640 x 360 needs 921,600 bytes.
     */
    public ByteBuffer pixels;

    public VideoRenderer(int width, int height) {
        this.width = width;
        this.height = height;
        eglDisplay = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY);
        int[] version = new int[2];
        // The major version goes into index 0 and the minor into index 1.
        if (!EGL14.eglInitialize(eglDisplay, version, 0, version, 1)) {
            throw new RuntimeException("eglInitialize failed");
        }
        // 8-bit RGBA matches the RGBA read-back and the ARGB_8888 bitmap; the surface type must
        // include pbuffers for the off-screen surface below.
        int[] attribs = {EGL14.EGL_RED_SIZE, 8, EGL14.EGL_GREEN_SIZE, 8, EGL14.EGL_BLUE_SIZE, 8,
                EGL14.EGL_ALPHA_SIZE, 8, EGL14.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT,
                EGL14.EGL_SURFACE_TYPE, EGL14.EGL_PBUFFER_BIT, EGL14.EGL_NONE};
        EGLConfig[] configs = new EGLConfig[1];
        int[] count = new int[1];
        // The call can succeed yet match nothing, which count[0] == 0 shows.
        if (!EGL14.eglChooseConfig(eglDisplay, attribs, 0, configs, 0, 1, count, 0) || count[0] == 0) {
            throw new RuntimeException("no EGL config");
        }
        eglContext = EGL14.eglCreateContext(eglDisplay, configs[0], EGL14.EGL_NO_CONTEXT,
                new int[]{EGL14.EGL_CONTEXT_CLIENT_VERSION, 2, EGL14.EGL_NONE}, 0);
        eglSurface = EGL14.eglCreatePbufferSurface(eglDisplay, configs[0],
                new int[]{EGL14.EGL_WIDTH, width, EGL14.EGL_HEIGHT, height, EGL14.EGL_NONE}, 0);
        // Making the context current binds it to this thread, which is why later GL calls must run
        // here.
        if (eglContext == null || eglSurface == null
                || !EGL14.eglMakeCurrent(eglDisplay, eglSurface, eglSurface, eglContext)) {
            throw new RuntimeException("EGL setup failed: " + EGL14.eglGetError());
        }
        pixels = ByteBuffer.allocateDirect(width * height * 4).order(ByteOrder.LITTLE_ENDIAN);
    }

    /**
     * Builds the pipeline's program and external texture (linear filtering when the pipeline's
     * flag is set), and the surface the decoder renders into.
     */
    public void setPipeline(GlPipeline pipeline) {
        this.pipeline = pipeline;
        // The shaders are compiled through the pipeline and kept on it; a link failure throws with
        // the program's info log.
        pipeline.vertexShader = pipeline.compileShader(GLES20.GL_VERTEX_SHADER, VERTEX_SHADER);
        pipeline.fragmentShader = pipeline.compileShader(GLES20.GL_FRAGMENT_SHADER, FRAGMENT_SHADER);
        pipeline.programId = GLES20.glCreateProgram();
        GLES20.glAttachShader(pipeline.programId, pipeline.vertexShader);
        GLES20.glAttachShader(pipeline.programId, pipeline.fragmentShader);
        GLES20.glLinkProgram(pipeline.programId);
        int[] linked = new int[1];
        GLES20.glGetProgramiv(pipeline.programId, GLES20.GL_LINK_STATUS, linked, 0);
        if (linked[0] != GLES20.GL_TRUE) {
            throw new RuntimeException("Could not link program: " + GLES20.glGetProgramInfoLog(pipeline.programId));
        }
        int[] textures = new int[1];
        GLES20.glGenTextures(1, textures, 0);
        pipeline.textureId = textures[0];
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, pipeline.textureId);
        int filter = pipeline.externalTexture ? GLES20.GL_LINEAR : GLES20.GL_NEAREST;
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MIN_FILTER, filter);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MAG_FILTER, filter);
        // The OES external-image extension allows only clamp-to-edge wrapping on external
        // textures.
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        pipeline.checkGlError("texture setup");
        Matrix.setIdentityM(pipeline.mvpMatrix, 0);
        surfaceTexture = new SurfaceTexture(pipeline.textureId);
        // The listener is set before the Surface exists, so no frame the decoder renders goes
        // unsignalled; getSurface returns null until this method has run.
        surfaceTexture.setOnFrameAvailableListener(this);
        surface = new Surface(surfaceTexture);
    }

    public Surface getSurface() {
        return surface;
    }

    @Override
    public void onFrameAvailable(SurfaceTexture st) {
        synchronized (frameLock) {
            frameAvailable = true;
            // Wakes awaitFrame if it is blocked in wait().
            frameLock.notifyAll();
        }
    }

    /**
     * Waits up to 2.5 s for the frame the decoder has just rendered, draws it and returns it.
     */
    public Bitmap awaitFrame() {
        synchronized (frameLock) {
            // The deadline is fixed once and the remaining wait is recomputed each pass, since
            // wait() can return early; a wake after 1000 ms waits about 1500 ms more.
            long end = SystemClock.uptimeMillis() + 2500;
            while (!frameAvailable) {
                long wait = end - SystemClock.uptimeMillis();
                if (wait <= 0) {
                    throw new RuntimeException("frame wait timed out");
                }
                try {
                    frameLock.wait(wait);
                } catch (InterruptedException e) {
                    throw new RuntimeException(e);
                }
            }
            // Cleared under the lock so that the next call waits for a fresh frame; two frames
            // arriving before a call leave one flag set.
            frameAvailable = false;
        }
        // updateTexImage latches the newest frame and needs this thread's current context; the
        // transform matrix is read after it because it belongs to the latched frame.
        surfaceTexture.updateTexImage();
        surfaceTexture.getTransformMatrix(pipeline.textureMatrix);

        int program = pipeline.programId;
        GLES20.glViewport(0, 0, width, height);
        GLES20.glClearColor(0f, 0f, 0f, 1f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        GLES20.glUseProgram(program);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, pipeline.textureId);
        // Each vertex is x, y, z, u, v: 20 bytes.
        int position = GLES20.glGetAttribLocation(program, "aPosition");
        pipeline.vertexBuffer.position(0);
        GLES20.glVertexAttribPointer(position, 3, GLES20.GL_FLOAT, false, 20, pipeline.vertexBuffer);
        GLES20.glEnableVertexAttribArray(position);
        int coord = GLES20.glGetAttribLocation(program, "aTextureCoord");
        // Moving to element 3 skips x, y, z, so the texture attribute starts at u with the same
        // 20-byte stride.
        pipeline.vertexBuffer.position(3);
        GLES20.glVertexAttribPointer(coord, 2, GLES20.GL_FLOAT, false, 20, pipeline.vertexBuffer);
        GLES20.glEnableVertexAttribArray(coord);
        GLES20.glUniformMatrix4fv(GLES20.glGetUniformLocation(program, "uMVPMatrix"), 1, false, pipeline.mvpMatrix, 0);
        GLES20.glUniformMatrix4fv(GLES20.glGetUniformLocation(program, "uSTMatrix"), 1, false, pipeline.textureMatrix, 0);
        // Four vertices in a strip form two triangles covering the viewport.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        pipeline.checkGlError("glDrawArrays");
        pipeline.frameCount++;

        // Rewound so glReadPixels writes from byte 0; rewound again before the copy so it reads
        // from the start.
        pixels.rewind();
        GLES20.glReadPixels(0, 0, width, height, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, pixels);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        pixels.rewind();
        // glReadPixels gives R, G, B, A bytes, the order ARGB_8888 keeps in memory, so the raw
        // copy needs no swizzle.
        bitmap.copyPixelsFromBuffer(pixels);
        return bitmap;
    }

    public void release() {
        if (surface != null) {
            surface.release();
            surface = null;
        }
        if (surfaceTexture != null) {
            surfaceTexture.release();
            surfaceTexture = null;
        }
        // A programId of 0 means setPipeline never built a program; the GL objects are deleted
        // here while the context is still current.
        if (pipeline != null && pipeline.programId != 0) {
            GLES20.glDeleteProgram(pipeline.programId);
            GLES20.glDeleteTextures(1, new int[]{pipeline.textureId}, 0);
        }
        // The context is unbound before its surface and context are destroyed and the display
        // terminated.
        EGL14.eglMakeCurrent(eglDisplay, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT);
        EGL14.eglDestroySurface(eglDisplay, eglSurface);
        EGL14.eglDestroyContext(eglDisplay, eglContext);
        EGL14.eglReleaseThread();
        EGL14.eglTerminate(eglDisplay);
    }
}
