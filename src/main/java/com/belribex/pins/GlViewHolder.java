/*
 * Chooses where a renderer draws and keeps the GL callbacks the same for both targets: the
 * renderer's callbacks are wrapped in a CallbackRenderer, which GlViewRendererAdapter drives for a
 * GLSurfaceView and RenderThread drives for a pbuffer. RenderThread keeps its EGL display, config,
 * context and surface to itself, while its flags and event queue are shared with callers under its
 * own monitor. Its public methods only set state and notify; guardedRun does all GL work on the
 * thread. setup guards the fixed settings before a renderer is set, and ensureCreated checks that
 * a target exists before use.
 */
package com.belribex.pins;

import android.opengl.GLSurfaceView;
import android.util.Log;
import android.view.View;

import java.util.ArrayList;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

/**
 * Where a FilterEngine renders: a GLSurfaceView when view is one, otherwise an offscreen pbuffer
 * of width x height driven by its own RenderThread.
 */
public class GlViewHolder {
    /**
     * Null selects the pbuffer target, which then needs a positive width and height.
     */
    public View view;
    public int width;
    public int height;
    /**
     * Keep the EGL context while paused.
     */
    public boolean preserveContext;
    /**
     * The requested OpenGL ES version; 0 means the default.
     */
    public int glVersion;
    /**
     * True when the caller installed its own EGL config chooser.
     */
    public boolean customConfig;
    public boolean resumed;
    /**
     * Non-null once a renderer is set; from then on setup throws.
     */
    public CallbackRenderer callbackRenderer;
    public RenderThread renderThread;

    /**
     * In RenderThread these run with the context current: onSurfaceCreated once for the new
     * context, onSurfaceChanged after it and after each resize, then queued events, then
     * onDrawFrame.
     */
    public interface RenderCallbacks {
        void onSurfaceCreated();

        void onDrawFrame();

        void onSurfaceChanged(int width, int height);
    }

    /**
     * Settings that a renderer fixes (size, version, renderer) may only change before it is set.
     */
    public void setup() {
        if (callbackRenderer != null) {
            throw new IllegalStateException("setRenderer has already been called for this instance.");
        }
    }

    /**
     * A render target must exist: a view, or a pbuffer of positive size.
     */
    public void ensureCreated() {
        // For example, view null with width 0 throws, while a non-null view passes whatever width
        // and height hold.
        if (view == null && (width <= 0 || height <= 0)) {
            throw new IllegalStateException("render target has not been created");
        }
    }

    /**
     * Hands the surface events of either target to the renderer's callbacks.
     */
    public static class CallbackRenderer {
        public final RenderCallbacks callbacks;

        public CallbackRenderer(RenderCallbacks callbacks) {
            this.callbacks = callbacks;
        }

        public void onSurfaceCreated() {
            callbacks.onSurfaceCreated();
        }

        public void onSurfaceChanged(int width, int height) {
            callbacks.onSurfaceChanged(width, height);
        }

        public void onDrawFrame() {
            callbacks.onDrawFrame();
        }
    }

    /**
     * RGBA 8888 configs for the requested ES version, for window and pbuffer surfaces. One object
     * serves GLSurfaceView as config chooser, context factory and window surface factory.
     */
    public static class EglConfigFactory implements GLSurfaceView.EGLConfigChooser,
            GLSurfaceView.EGLContextFactory, GLSurfaceView.EGLWindowSurfaceFactory {
        /**
         * EGL10 has no constant for the context client version attribute, so createContext uses
         * this one.
         */
        public static final int EGL_CONTEXT_CLIENT_VERSION = 0x3098;
        public static final int EGL_OPENGL_ES2_BIT = 4;
        public static final int EGL_OPENGL_ES3_BIT = 0x40;
        public final int version;

        public EglConfigFactory(int version) {
            this.version = version;
        }

        @Override
        public EGLConfig chooseConfig(EGL10 egl, EGLDisplay display) {
            // Version 3 asks for configs that can render ES 3; any lower version, including 0,
            // asks for ES 2.
            int[] attributes = {
                    EGL10.EGL_RED_SIZE, 8,
                    EGL10.EGL_GREEN_SIZE, 8,
                    EGL10.EGL_BLUE_SIZE, 8,
                    EGL10.EGL_ALPHA_SIZE, 8,
                    EGL10.EGL_SURFACE_TYPE, EGL10.EGL_WINDOW_BIT | EGL10.EGL_PBUFFER_BIT,
                    EGL10.EGL_RENDERABLE_TYPE, version >= 3 ? EGL_OPENGL_ES3_BIT : EGL_OPENGL_ES2_BIT,
                    EGL10.EGL_NONE};
            EGLConfig[] configs = new EGLConfig[1];
            int[] count = new int[1];
            // Only one config is requested, and the first match is taken; no match throws instead
            // of returning null.
            if (!egl.eglChooseConfig(display, attributes, configs, 1, count) || count[0] <= 0) {
                throw new IllegalArgumentException("No config chosen");
            }
            return configs[0];
        }

        @Override
        public EGLContext createContext(EGL10 egl, EGLDisplay display, EGLConfig config) {
            // The context's client version is the same number that chose the config, e.g. 3 for an
            // ES 3 config.
            int[] attributes = {EGL_CONTEXT_CLIENT_VERSION, version, EGL10.EGL_NONE};
            // No share context is passed, so textures and buffers from other contexts are not
            // visible here.
            return egl.eglCreateContext(display, config, EGL10.EGL_NO_CONTEXT, attributes);
        }

        @Override
        public void destroyContext(EGL10 egl, EGLDisplay display, EGLContext context) {
            egl.eglDestroyContext(display, context);
        }

        @Override
        public EGLSurface createWindowSurface(EGL10 egl, EGLDisplay display, EGLConfig config, Object nativeWindow) {
            try {
                return egl.eglCreateWindowSurface(display, config, nativeWindow, null);
            } catch (IllegalArgumentException e) {
                // The window's surface is gone already; GLSurfaceView treats null as no surface.
                Log.e("GlViewHolder", "eglCreateWindowSurface", e);
                return null;
            }
        }

        @Override
        public void destroySurface(EGL10 egl, EGLDisplay display, EGLSurface surface) {
            egl.eglDestroySurface(display, surface);
        }
    }

    /**
     * Renders into a pbuffer on its own thread, the way GLSurfaceView's thread renders into a
     * window: queued events run on it with the context current, and frames are drawn continuously
     * (render mode 1) or on requestRender (render mode 0) while resumed with a surface of positive
     * size. The context asks for OpenGL ES 3, as FilterEngine does.
     */
    public static class RenderThread extends Thread {
        public final CallbackRenderer renderer;
        public final EglConfigFactory factory = new EglConfigFactory(3);
        /**
         * Guarded by this thread's monitor: queueEvent appends, and guardedRun takes and clears
         * the whole list in one step.
         */
        public final ArrayList<Runnable> events = new ArrayList<>();
        /**
         * 1 draws a frame on every loop; 0 draws only after requestRender, onResume or setSize.
         */
        public int renderMode = 1;
        public boolean renderRequested;
        /**
         * Starts paused, so nothing is created or drawn until onResume has been called.
         */
        public boolean paused = true;
        public boolean hasSurface;
        public boolean sizeChanged;
        public boolean exitRequested;
        public int surfaceWidth;
        public int surfaceHeight;
        public EGL10 egl;
        public EGLDisplay display;
        public EGLConfig config;
        public EGLContext context;
        public EGLSurface surface;

        public RenderThread(CallbackRenderer renderer) {
            super("GlRenderThread");
            this.renderer = renderer;
        }

        /**
         * Each synchronized setter ends in notifyAll so that guardedRun's wait wakes and checks
         * the new state.
         */
        public synchronized void setRenderMode(int renderMode) {
            this.renderMode = renderMode;
            notifyAll();
        }

        public synchronized void queueEvent(Runnable event) {
            events.add(event);
            notifyAll();
        }

        public synchronized void requestRender() {
            renderRequested = true;
            notifyAll();
        }

        public synchronized void onResume() {
            paused = false;
            // A render is requested on resume so that render mode 0 still gets a frame.
            renderRequested = true;
            notifyAll();
        }

        public synchronized void createSurface() {
            hasSurface = true;
            notifyAll();
        }

        public synchronized void setSize(int width, int height) {
            surfaceWidth = width;
            surfaceHeight = height;
            sizeChanged = true;
            // A new size also requests a frame, so the rebuilt pbuffer is drawn even in render
            // mode 0.
            renderRequested = true;
            notifyAll();
        }

        /**
         * Ends the thread after the work in hand; the context and surface are destroyed with it.
         */
        public synchronized void requestExit() {
            exitRequested = true;
            notifyAll();
        }

        @Override
        public void run() {
            try {
                guardedRun();
            } catch (InterruptedException e) {
                // ends like an exit request
            } finally {
                // Runs on normal exit, on interrupt and on any exception from the callbacks, so
                // the context and pbuffer are always released by this thread.
                releaseEgl();
            }
        }

        public void guardedRun() throws InterruptedException {
            while (true) {
                boolean created;
                boolean resized;
                boolean draw;
                ArrayList<Runnable> pending;
                int width;
                int height;
                synchronized (this) {
                    // Waits until the thread is resumed with a surface of positive size and has
                    // work; e.g. with events queued but a 0 x 0 size it keeps waiting.
                    while (true) {
                        if (exitRequested) {
                            return;
                        }
                        boolean ready = !paused && hasSurface && surfaceWidth > 0 && surfaceHeight > 0;
                        if (ready && (!events.isEmpty() || renderRequested || renderMode == 1 || sizeChanged)) {
                            break;
                        }
                        wait();
                    }
                    // All shared state is copied under the lock, so the GL work below runs without
                    // holding the monitor and other threads can queue work meanwhile.
                    resized = sizeChanged;
                    sizeChanged = false;
                    draw = renderRequested || renderMode == 1;
                    renderRequested = false;
                    // Events queued while this batch runs land in the cleared list and are handled
                    // on the next loop.
                    pending = new ArrayList<>(events);
                    events.clear();
                    width = surfaceWidth;
                    height = surfaceHeight;
                }
                // Context is null only before the first successful createContext; a failed
                // creation throws and ends the thread.
                created = context == null;
                if (created) {
                    createContext();
                }
                // A pbuffer cannot change size, so a resize rebuilds it at the new width and
                // height.
                if (created || resized) {
                    createPbuffer(width, height);
                }
                if (created) {
                    renderer.onSurfaceCreated();
                }
                if (created || resized) {
                    renderer.onSurfaceChanged(width, height);
                }
                for (Runnable event : pending) {
                    event.run();
                }
                // A wake caused only by events skips onDrawFrame in render mode 0.
                if (draw) {
                    renderer.onDrawFrame();
                }
            }
        }

        public void createContext() {
            egl = (EGL10) EGLContext.getEGL();
            display = egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
            if (display == EGL10.EGL_NO_DISPLAY) {
                throw new RuntimeException("eglGetDisplay failed");
            }
            // The array receives the EGL major and minor version, which are not used.
            if (!egl.eglInitialize(display, new int[2])) {
                throw new RuntimeException("eglInitialize failed");
            }
            config = factory.chooseConfig(egl, display);
            context = factory.createContext(egl, display, config);
            if (context == null || context == EGL10.EGL_NO_CONTEXT) {
                // Cleared so that releaseEgl does not try to destroy a context that was never
                // made.
                context = null;
                throw new RuntimeException("createContext failed: " + egl.eglGetError());
            }
        }

        /**
         * (Re)creates the pbuffer at the given size and makes it current with the context.
         */
        public void createPbuffer(int width, int height) {
            if (surface != null) {
                // The surface is unbound first, as it is current on this thread when replaced.
                egl.eglMakeCurrent(display, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT);
                egl.eglDestroySurface(display, surface);
            }
            int[] attributes = {EGL10.EGL_WIDTH, width, EGL10.EGL_HEIGHT, height, EGL10.EGL_NONE};
            surface = egl.eglCreatePbufferSurface(display, config, attributes);
            if (surface == null || surface == EGL10.EGL_NO_SURFACE) {
                // Cleared so that releaseEgl does not destroy an invalid surface.
                surface = null;
                throw new RuntimeException("eglCreatePbufferSurface failed: " + egl.eglGetError());
            }
            if (!egl.eglMakeCurrent(display, surface, surface, context)) {
                throw new RuntimeException("eglMakeCurrent failed: " + egl.eglGetError());
            }
        }

        public void releaseEgl() {
            // Nothing was set up when createContext failed before fetching the display.
            if (egl == null || display == null) {
                return;
            }
            // Unbinding first lets the surface and context be destroyed right away instead of when
            // they stop being current.
            egl.eglMakeCurrent(display, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT);
            if (surface != null) {
                egl.eglDestroySurface(display, surface);
                surface = null;
            }
            if (context != null) {
                factory.destroyContext(egl, display, context);
                context = null;
            }
        }
    }
}
