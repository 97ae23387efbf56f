/*
 * Renders a bitmap through a chain of OpenGL ES shader passes picked by keywords, then reads the
 * result back into a Bitmap. The FilterEngine constructor sets up a GlViewHolder for GL version 3
 * with on-demand rendering and attaches a FilterRenderer to it, through either a GLSurfaceView or
 * a separate RenderThread. renderBitmap queues a task on the GL thread that loads LUT and blend
 * images and maps slider values onto program fields. It then requests a frame and blocks on a
 * private monitor until onDrawFrame has read the pixels back and set a flag. FilterRenderer builds
 * its programs in onSurfaceCreated and sizes its framebuffers in onSurfaceChanged. On each frame
 * it alternates between two textures, so every enabled pass reads the previous pass's output.
 */
package com.belribex.pins;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.util.Log;
import android.view.View;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.FloatBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Owns the surface holder and the renderer. GL work runs on the surface's thread, and renderBitmap
 * reaches the renderer only through a task queued on that thread and the capture handshake.
 */
public class FilterEngine {
    /**
     * Holds either a GLSurfaceView or a RenderThread. Each method here calls ensureCreated, checks
     * which kind exists and routes the call to it.
     */
    public GlViewHolder surface = new GlViewHolder();
    /**
     * Created in the constructor. Queued tasks write its fields and onDrawFrame reads them, both
     * on the GL thread.
     */
    public FilterRenderer renderer;

    /**
     * Invoked at the end of FilterRenderer.onSurfaceCreated, on the GL thread, after the programs
     * named by the filter keywords are built.
     */
    public interface ReadyListener {
        void onReady();
    }

    /**
     * The bitmap's size becomes the holder's render size. setup runs before the size check, so a
     * 0x0 bitmap throws IllegalArgumentException after it. A null filterNames becomes an empty
     * string, which matches no keyword in onSurfaceCreated.
     */
    public FilterEngine(Context context, Bitmap bitmap, String filterNames) {
        GlViewHolder glViewHolder = this.surface;
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        glViewHolder.setup();
        if (width <= 0 || height <= 0) {
            throw new IllegalArgumentException("render pbuffer size is invalid: " + width + "x" + height);
        }
        glViewHolder.width = width;
        glViewHolder.height = height;
        // The later steps test the view left after ensureCreated. When it is not a GLSurfaceView,
        // they fall back to the holder's RenderThread.
        glViewHolder.view = null;
        GlViewHolder glViewHolder1 = this.surface;
        glViewHolder1.ensureCreated();
        // Asks GLSurfaceView to keep the EGL context across pauses, so the textures and programs
        // built in onSurfaceCreated can outlive onPause.
        glViewHolder1.preserveContext = true;
        View view = glViewHolder1.view;
        if (view instanceof GLSurfaceView) {
            ((GLSurfaceView) view).setPreserveEGLContextOnPause(true);
        }
        GlViewHolder glViewHolder2 = this.surface;
        glViewHolder2.ensureCreated();
        glViewHolder2.setup();
        // Version 3 is stored on the holder as well, so the config factory and the client version
        // set further down both read 3 instead of their fallbacks.
        glViewHolder2.glVersion = 3;
        View view1 = glViewHolder2.view;
        if (view1 instanceof GLSurfaceView) {
            ((GLSurfaceView) view1).setEGLContextClientVersion(3);
        }
        // filterNames is fixed from here on; onSurfaceCreated reads it to decide which programs to
        // build.
        this.renderer = new FilterRenderer(context, bitmap, filterNames == null ? "" : filterNames);
        GlViewHolder glViewHolder3 = this.surface;
        // Adapts the holder's parameterless callbacks to the GLSurfaceView.Renderer signatures.
        // FilterRenderer never reads its GL10 or EGLConfig arguments, so null is passed.
        GlViewHolder.RenderCallbacks callbacks = new GlViewHolder.RenderCallbacks() {
            @Override
            public void onSurfaceCreated() {
                FilterEngine.this.renderer.onSurfaceCreated(null, null);
            }

            @Override
            public void onDrawFrame() {
                FilterEngine.this.renderer.onDrawFrame(null);
            }

            @Override
            public void onSurfaceChanged(int width, int height) {
                FilterEngine.this.renderer.onSurfaceChanged(null, width, height);
            }
        };
        glViewHolder3.ensureCreated();
        glViewHolder3.setup();
        // Stored before the branch: the RenderThread receives callbackRenderer directly, and the
        // GLSurfaceView adapter receives the holder that carries it.
        glViewHolder3.callbackRenderer = new GlViewHolder.CallbackRenderer(callbacks);
        if (glViewHolder3.view instanceof GLSurfaceView) {
            // A glVersion of 0 would fall back to client version 2 here and to 3 for the config
            // factory. Because the constructor set 3 above, both resolve to 3.
            int i = glViewHolder3.glVersion;
            if (i == 0) {
                i = 2;
            }
            GLSurfaceView gLSurfaceView = (GLSurfaceView) glViewHolder3.view;
            gLSurfaceView.setEGLContextClientVersion(i);
            // Without a custom config, a single EglConfigFactory serves as config chooser, context
            // factory and window surface factory, so all three agree on the version.
            if (!glViewHolder3.customConfig) {
                i = glViewHolder3.glVersion;
                if (i == 0) {
                    i = 3;
                }
                GlViewHolder.EglConfigFactory configFactory = new GlViewHolder.EglConfigFactory(i);
                gLSurfaceView.setEGLConfigChooser(configFactory);
                gLSurfaceView.setEGLContextFactory(configFactory);
                gLSurfaceView.setEGLWindowSurfaceFactory(configFactory);
            }
            // setRenderer comes after the version and factory setters, because GLSurfaceView
            // rejects those setters once a renderer is set and its GL thread is running.
            gLSurfaceView.setRenderer(new GlViewRendererAdapter(glViewHolder3));
        } else {
            // With no GLSurfaceView, a dedicated RenderThread drives the callbacks and is started
            // at once.
            glViewHolder3.renderThread = new GlViewHolder.RenderThread(glViewHolder3.callbackRenderer);
            glViewHolder3.renderThread.start();
        }
        GlViewHolder glViewHolder4 = this.surface;
        glViewHolder4.ensureCreated();
        View view2 = glViewHolder4.view;
        // Mode 0 is GLSurfaceView.RENDERMODE_WHEN_DIRTY, so frames are drawn only on
        // requestRender, as renderBitmap issues. The render thread receives the same value.
        if (view2 instanceof GLSurfaceView) {
            ((GLSurfaceView) view2).setRenderMode(0);
        } else {
            glViewHolder4.renderThread.setRenderMode(0);
        }
    }

    /**
     * Lets the anonymous render task reach the instance method. When called from that task it runs
     * on the GL thread.
     */
    public static void applyAdjustParams(FilterEngine engine, AdjustParams adjustParams) {
        engine.applyAdjustParams(adjustParams);
    }

    /**
     * Renders without forcing a new output Bitmap, so the returned object can be the same instance
     * an earlier call returned, with its pixels overwritten.
     */
    public synchronized Bitmap renderBitmap(ColorFilter filter, AdjustParams adjustParams) {
        return renderBitmap(filter, adjustParams, false);
    }

    /**
     * Synchronized on the engine, so only one capture per engine is in flight and the renderer's
     * capture fields are not set by two callers at once. It blocks until the GL thread has drawn.
     * Calling it on that GL thread would block the queue the task needs to run.
     */
    public synchronized Bitmap renderBitmap(final ColorFilter colorFilter, final AdjustParams adjustParams, final boolean requestCapture) {
        // A fresh zero-length array for each call serves as the monitor. The renderer holds it
        // only until the frame that captures, then drops it.
        final byte[] captureLock = new byte[0];
        // One-element flag written by the GL thread: 0 while waiting, set to 1 in onDrawFrame once
        // the pixels are in outputBitmap.
        final int[] captureResult = {0};
        // Queued ahead of requestRender so it runs on the GL thread and sets up the state the
        // requested frame reads.
        Runnable renderTask = new Runnable() {
            @Override
            public void run() {
                if (colorFilter != null) {
                    // The LUT and blend images are decoded and uploaded again on every call that
                    // has a filter, even if the filter has not changed.
                    FilterEngine.this.renderer.loadLutImage(colorFilter.getLutImage());
                    FilterEngine.this.renderer.loadBlendImage(colorFilter.getBlendImage(), colorFilter.getBlendMode(), colorFilter.getBlendScaleType());
                    FilterRenderer filterRenderer = FilterEngine.this.renderer;
                    // The filter's intensity drives both the LUT mix and the blend opacity. It is
                    // written only when both programs exist, and onSurfaceCreated builds the two
                    // together for the "filter" keyword.
                    float intensity = colorFilter.getIntensity();
                    LutProgram lutProgram = filterRenderer.lutProgram;
                    if (lutProgram != null) {
                        StickerBlendProgram stickerBlendProgram = filterRenderer.scaleBlendProgram;
                        if (stickerBlendProgram != null) {
                            lutProgram.intensity = intensity;
                            stickerBlendProgram.blendOpacity = intensity;
                        }
                    }
                } else {
                    // With no filter, null images clear lutLoaded and stickerVisible, and zero
                    // intensity and opacity also make onDrawFrame skip both passes.
                    FilterEngine.this.renderer.loadLutImage(null);
                    FilterEngine.this.renderer.loadBlendImage(null, null, null);
                    FilterRenderer filterRenderer = FilterEngine.this.renderer;
                    LutProgram lutProgram = filterRenderer.lutProgram;
                    if (lutProgram != null) {
                        StickerBlendProgram stickerBlendProgram = filterRenderer.scaleBlendProgram;
                        if (stickerBlendProgram != null) {
                            lutProgram.intensity = 0.0F;
                            stickerBlendProgram.blendOpacity = 0.0F;
                        }
                    }
                }
                // Slider values are mapped in the same task, so all of this frame's state is set
                // before it draws. A null adjustParams leaves the previous values in place.
                FilterEngine.applyAdjustParams(FilterEngine.this, adjustParams);
                FilterRenderer filterRenderer = FilterEngine.this.renderer;
                // Setting captureLock is what makes onDrawFrame read back and signal.
                // captureRequested also forces a new Bitmap instead of reusing outputBitmap.
                filterRenderer.captureRequested = requestCapture;
                filterRenderer.captureLock = captureLock;
                filterRenderer.captureResult = captureResult;
            }
        };
        GlViewHolder glViewHolder = this.surface;
        glViewHolder.ensureCreated();
        View view = glViewHolder.view;
        // The setup task is queued before the frame is requested, so it sits ahead of the draw on
        // the GL thread.
        if (view instanceof GLSurfaceView) {
            ((GLSurfaceView) view).queueEvent(renderTask);
        } else {
            glViewHolder.renderThread.queueEvent(renderTask);
        }
        GlViewHolder glViewHolder1 = this.surface;
        glViewHolder1.ensureCreated();
        View view1 = glViewHolder1.view;
        if (view1 instanceof GLSurfaceView) {
            ((GLSurfaceView) view1).requestRender();
        } else {
            glViewHolder1.renderThread.requestRender();
        }
        // Wait until the GL thread has drawn the frame and read back the pixels
        synchronized (captureLock) {
            try {
                // Looping on the flag covers spurious wakeups. It also covers the case where the
                // frame finished before this thread reached wait(). An interrupt ends the wait
                // early, keeps the thread's interrupt flag set and returns null.
                while (captureResult[0] == 0) {
                    captureLock.wait();
                }
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return null;
            }
        }
        // Read after the flag was seen under the lock, so the GL thread's write to outputBitmap is
        // visible here. A later capture can replace or overwrite this object.
        return this.renderer.outputBitmap;
    }

    /**
     * Maps each slider value, expected in -100..100, onto its program's field, mostly through
     * mapIntensity. Each value is written only if onSurfaceCreated built that program; the others
     * are skipped without error. Bling and fantasy are the exceptions: they are written straight
     * to renderer fields.
     */
    public final void applyAdjustParams(AdjustParams adjustParams) {
        if (adjustParams == null) {
            return;
        }
        // Brightness
        FilterRenderer filterRenderer = this.renderer;
        // Brightness spans -0.25..0.25 around 0. For example, 50 gives 0.25 * 50 / 100 = 0.125,
        // and -50 gives -0.125.
        float brightnessIntensity = adjustParams.getBrightnessIntensity();
        if (filterRenderer.brightnessProgram != null) {
            filterRenderer.brightnessProgram.intensity = filterRenderer.mapIntensity(brightnessIntensity, -0.25F, 0.25F, 0.0F);
        }

        // Contrast
        filterRenderer = this.renderer;
        float contrastIntensity = adjustParams.getContrastIntensity();
        if (filterRenderer.contrastProgram != null) {
            // Contrast is centred on 1.0 with uneven ends: 100 gives 1.45, -100 gives 0.7, and -50
            // gives 1 - 0.3 * 0.5 = 0.85.
            filterRenderer.contrastProgram.intensity = filterRenderer.mapIntensity(contrastIntensity, 0.7F, 1.45F, 1.0F);
        }

        // Saturation
        filterRenderer = this.renderer;
        float saturationIntensity = adjustParams.getSaturationIntensity();
        if (filterRenderer.saturationProgram != null) {
            // Saturation spans 0..2 around 1. A 0 slider leaves it at 1, the same as the
            // baseIntensity set in onSurfaceCreated.
            filterRenderer.saturationProgram.intensity = filterRenderer.mapIntensity(saturationIntensity, 0.0F, 2.0F, 1.0F);
        }

        // Sharpen
        filterRenderer = this.renderer;
        float sharpenIntensity = adjustParams.getSharpenIntensity();
        if (filterRenderer.sharpenProgram != null) {
            // Sharpen only grows: the lower span 0 - 0 is zero, so any negative input maps to 0.
            // onDrawFrame runs the pass only while strength differs from baseStrength.
            filterRenderer.sharpenProgram.strength = filterRenderer.mapIntensity(sharpenIntensity, 0.0F, 1.0F, 0.0F);
        }

        // Shadow
        filterRenderer = this.renderer;
        float shadowIntensity = adjustParams.getShadowIntensity();
        if (filterRenderer.shadowProgram != null) {
            // Shadow is symmetric around 0, so 30 gives 0.3 and -30 gives -0.3. At 0 onDrawFrame
            // skips the shadow pass.
            filterRenderer.shadowProgram.strength = filterRenderer.mapIntensity(shadowIntensity, -1.0F, 1.0F, 0.0F);
        }

        // Aberration
        filterRenderer = this.renderer;
        float aberrationIntensity = adjustParams.getAberrationIntensity();
        if (filterRenderer.aberrationProgram != null) {
            // Aberration spans -0.5..0.5, so 100 gives 0.5 and -60 gives -0.3.
            filterRenderer.aberrationProgram.strength = filterRenderer.mapIntensity(aberrationIntensity, -0.5F, 0.5F, 0.0F);
        }

        // Vignette
        filterRenderer = this.renderer;
        float vignetteIntensity = adjustParams.getVignetteIntensity();
        if (filterRenderer.vignetteProgram != null) {
            // The value is stored, but onDrawFrame runs the vignette pass whenever the program
            // exists and is not released, even at 0.
            filterRenderer.vignetteProgram.intensity = filterRenderer.mapIntensity(vignetteIntensity, -1.0F, 1.0F, 0.0F);
        }

        // Beauty
        filterRenderer = this.renderer;
        float beautifyIntensity = adjustParams.getBeatifyIntensity();
        EffectProgram beautifyProgram = filterRenderer.beautifyProgram;
        if (beautifyProgram != null) {
            // Beauty bypasses mapIntensity and inverts the scaled value: 0 stays 0, 100 gives
            // 0.01, and other values give 1 - v / 100. So 40 gives 0.6 and 99 also gives about
            // 0.01.
            float b = beautifyIntensity / 100.0F;
            beautifyProgram.intensity = b == 0.0F ? 0.0F : b == 1.0F ? 0.01F : 1.0F - b;
        }

        // Temperature
        filterRenderer = this.renderer;
        float temperatureIntensity = adjustParams.getTemperatureIntensity();
        if (filterRenderer.temperatureProgram != null) {
            // Temperature is symmetric around 0, so 20 gives 0.2. The pass itself runs whenever
            // the program exists and is not released.
            filterRenderer.temperatureProgram.intensity = filterRenderer.mapIntensity(temperatureIntensity, -1.0F, 1.0F, 0.0F);
        }

        // Dream Blur
        filterRenderer = this.renderer;
        float dreamIntensity = adjustParams.getDreamIntensity();
        if (filterRenderer.dreamBlurProgram != null && filterRenderer.dreamBlur2Program != null) {
            // Only lastProgress is written, and negative inputs map to 0. onDrawFrame runs the two
            // dream passes while lastProgress differs from progress.
            filterRenderer.dreamBlur2Program.lastProgress = filterRenderer.mapIntensity(dreamIntensity, 0.0F, 1.0F, 0.0F);
        }

        // Jam (Grid Glitch)
        filterRenderer = this.renderer;
        float jamIntensity = adjustParams.getJamIntensity();
        if (filterRenderer.gridGlitchProgram != null) {
            // Grid glitch spans 0..1, negative input maps to 0, and 0 makes onDrawFrame skip the
            // pass.
            filterRenderer.gridGlitchProgram.intensity = filterRenderer.mapIntensity(jamIntensity, 0.0F, 1.0F, 0.0F);
        }

        // Electricity (Line Jitter)
        filterRenderer = this.renderer;
        float electricityIntensity = adjustParams.getElectricityIntensity();
        if (filterRenderer.lineJitterProgram != null) {
            // Line jitter spans 0..1 the same way, and a strength of 0 skips the pass.
            filterRenderer.lineJitterProgram.strength = filterRenderer.mapIntensity(electricityIntensity, 0.0F, 1.0F, 0.0F);
        }

        // Pinky Temperature
        filterRenderer = this.renderer;
        float pinkyTemperatureIntensity = adjustParams.getPinkyTemperatureIntensity();
        if (filterRenderer.pinkyTemperatureProgram != null) {
            // Pinky temperature is symmetric around 0, so -25 gives -0.25. At 0 the inline pass is
            // skipped.
            filterRenderer.pinkyTemperatureProgram.strength = filterRenderer.mapIntensity(pinkyTemperatureIntensity, -1.0F, 1.0F, 0.0F);
        }

        // Bling
        filterRenderer = this.renderer;
        float blingIntensity = adjustParams.getBlingIntensity();
        // Bling bypasses mapIntensity. 0 turns the effect off; any other value v becomes (100 - v)
        // / 100 * 0.46 + 0.04, so 100 gives 0.04, 50 gives 0.27 and 1 gives 0.4954. The result is
        // the non-maximum threshold in onDrawFrame, so a higher slider gives a lower threshold.
        if (blingIntensity == 0.0F) {
            filterRenderer.blingAmount = blingIntensity;
        } else {
            filterRenderer.blingAmount = (100.0F - blingIntensity) / 100.0F * 0.46F + 0.04F;
        }

        // Fantasy
        filterRenderer = this.renderer;
        // Stored on the renderer even when "fantasy" was not requested; onDrawFrame still checks
        // that both fantasy programs exist.
        filterRenderer.fantasyAmount = filterRenderer.mapIntensity(adjustParams.getFantasyIntensity(), 0.0F, 1.0F, 0.0F);
    }

    /**
     * For a GLSurfaceView, every call forwards onResume. For the render thread, the work is done
     * once, guarded by resumed: the thread resumes and, if the size is known, gets a surface and
     * the bitmap's size.
     */
    public void resume() {
        GlViewHolder glViewHolder = this.surface;
        View view = glViewHolder.view;
        if (view instanceof GLSurfaceView) {
            ((GLSurfaceView) view).onResume();
        } else if (!glViewHolder.resumed) {
            GlViewHolder.RenderThread renderThread = glViewHolder.renderThread;
            if (renderThread != null) {
                renderThread.onResume();
                // The width and height set from the bitmap in the constructor are positive there,
                // so this branch is taken after normal construction.
                if (glViewHolder.width > 0 && glViewHolder.height > 0) {
                    glViewHolder.renderThread.createSurface();
                    glViewHolder.renderThread.setSize(glViewHolder.width, glViewHolder.height);
                }
            }
            glViewHolder.resumed = true;
        }
    }

    /**
     * Log tag used by onSurfaceCreated.
     */
    public static String getTag() {
        return "s90";
    }

    /**
     * Holds every program, texture and framebuffer the chain needs, and is used on the GL thread.
     * A program field stays null when its keyword was absent, and each pass in onDrawFrame checks
     * for that.
     */
    public static class FilterRenderer implements GLSurfaceView.Renderer {
        /**
         * Texture id created with the sticker-blend program; loadBlendImage refills its contents.
         */
        public int scaleBlendTexture;
        /**
         * When true, the next capture creates a fresh Bitmap instead of overwriting outputBitmap.
         */
        public boolean captureRequested;
        /**
         * Monitor from renderBitmap. Non-null means the next onDrawFrame must read back, notify
         * and then clear it.
         */
        public Object captureLock;
        /**
         * Flag array shared with renderBitmap; element 0 is set to 1 under captureLock when the
         * frame is ready.
         */
        public int[] captureResult;
        /**
         * Non-maximum threshold for the bling chain; 0 disables the whole chain.
         */
        public float blingAmount;
        /**
         * Intensity of the fantasy lighten blend; 0 skips the fantasy passes.
         */
        public float fantasyAmount;
        public ReadyListener readyListener;
        public LutProgram lutProgram;
        public StickerBlendProgram scaleBlendProgram;
        public EffectProgram contrastProgram;
        /**
         * View height from onSurfaceChanged, used by every full-size pass and by the read-back
         * buffer.
         */
        public int viewHeight;
        public EffectProgram brightnessProgram;
        /**
         * View width from onSurfaceChanged, used with viewHeight for every full-size pass and the
         * sticker resolution.
         */
        public int viewWidth;
        public EffectProgram saturationProgram;
        /**
         * Two full-size framebuffers paired with textures; fboIndex picks the one the next pass
         * writes.
         */
        public int[] framebuffers;
        public EffectProgram vignetteProgram;
        /**
         * Read-back buffer of viewWidth * viewHeight * 4 bytes, allocated on the first capture and
         * then reused.
         */
        public ByteBuffer pixelBuffer;
        public SharpenProgram sharpenProgram;
        /**
         * 0 or 1, the full-size target written last. After the chain it names the framebuffer
         * holding the final image.
         */
        public int fboIndex;
        public ShadowProgram shadowProgram;
        /**
         * Two 512x512 framebuffers that the corner-detection steps alternate between.
         */
        public int[] blingFramebuffers;
        public EffectProgram beautifyProgram;
        /**
         * Textures attached to blingFramebuffers, each 512x512.
         */
        public int[] blingTextures;
        public AberrationProgram aberrationProgram;
        /**
         * One 128x128 target used to shrink the corner map before it is read back.
         */
        public int[] blurTextures;
        public EffectProgram temperatureProgram;
        /**
         * 0 or 1, selecting the bling target the next detection step writes.
         */
        public int blingIndex;
        public BlurShaderProgram dreamBlurProgram;
        public int[] blurFramebuffers;
        public BlurShaderProgram dreamBlur2Program;
        /**
         * Float buffer of star positions, created from starPoints on first use and refilled on
         * later frames.
         */
        public FloatBuffer starPointBuffer;
        public GaussianBlurFilter fantasyBlurProgram;
        public int[] textures;
        public LightenBlendProgram lightenBlendProgram;
        public ShaderProgram grayScaleProgram;
        /**
         * The uploaded input bitmap. No pass writes to it, so the dream and bling steps read the
         * unfiltered image from it.
         */
        public int sourceTexture;
        public GlProgram xyDerivativeProgram;
        /**
         * Texture created with the LUT program; loadLutImage fills it.
         */
        public int lutTexture;
        public GaussianBlurFilter blurProgram;
        /**
         * 1024 floats, room for 512 x,y pairs in 0..1. Only the first pointCount pairs are
         * refreshed each frame.
         */
        public float[] starPoints;
        public HarrisProgram harrisProgram;
        /**
         * 128 * 128 * 4 = 65536 bytes, one RGBA read-back of the shrunk corner map.
         */
        public ByteBuffer starBuffer;
        public NonMaxProgram nonMaxProgram;
        /**
         * Two 1024x1024 textures for the fantasy blur passes.
         */
        public int[] fantasyTextures;
        public GlDrawProgram starProgram;
        public int[] fantasyFramebuffers;
        public PinkyTemperatureProgram pinkyTemperatureProgram;
        /**
         * 0 or 1, alternating the fantasy blur targets.
         */
        public int pingPongIndex;
        public GridGlitchProgram gridGlitchProgram;
        /**
         * Bitmap returned by renderBitmap. It is reused across captures unless a new one is
         * requested.
         */
        public Bitmap outputBitmap;
        public LineJitterProgram lineJitterProgram;
        /**
         * Pass used to shrink the corner map, to copy the image under the stars and to read back
         * the source when no pass ran.
         */
        public BlendPass blendPass;
        public Context context;
        public Bitmap sourceBitmap;
        public String filterNames;
        /**
         * Full-screen quad positions from VertexCoords, shared by every quad pass and drawn as
         * four triangle-strip vertices.
         */
        public FloatBuffer positionBuffer;
        public FloatBuffer texCoordBuffer;

        /**
         * Only stores the inputs and builds the quad buffers. All GL objects are created later, in
         * onSurfaceCreated, on the GL thread.
         */
        public FilterRenderer(Context context, Bitmap bitmap, String filterNames) {
            this.context = context;
            this.sourceBitmap = bitmap;
            this.filterNames = filterNames;
            this.positionBuffer = GlUtils.toFloatBuffer(VertexCoords.POSITION);
            this.texCoordBuffer = GlUtils.toFloatBuffer(VertexCoords.TEXTURE);
        }

        /**
         * Runs the enabled passes in a fixed order: beauty, temperature, pinky temperature, dream,
         * brightness, contrast, saturation, fantasy, shadow, sharpen, LUT, sticker, aberration,
         * glitch, jitter, bling, vignette. Before each full-size pass, swapFboIndex flips to the
         * other target, so no pass writes into the texture it samples and the last result ends up
         * in framebuffers[fboIndex] for the read-back. A new pass must keep this swap-then-write
         * pattern, or the capture reads a stale framebuffer.
         */
        @Override
        public void onDrawFrame(GL10 gl10) {
            // 16640 is GL_COLOR_BUFFER_BIT | GL_DEPTH_BUFFER_BIT, clearing whatever framebuffer is
            // bound on entry.
            GLES20.glClear(16640);
            int texture = this.sourceTexture;
            // Beauty and temperature run whenever their programs exist and are not released, even
            // at a neutral value.
            if (this.beautifyProgram != null && !this.beautifyProgram.isReleased()) {
                swapFboIndex();
                texture = this.beautifyProgram.draw(texture, this.positionBuffer, this.texCoordBuffer, this.viewWidth, this.viewHeight, this.textures[this.fboIndex], this.framebuffers[this.fboIndex], null);
            }

            if (this.temperatureProgram != null && !this.temperatureProgram.isReleased()) {
                swapFboIndex();
                texture = this.temperatureProgram.draw(texture, this.positionBuffer, this.texCoordBuffer, this.viewWidth, this.viewHeight, this.textures[this.fboIndex], this.framebuffers[this.fboIndex], null);
            }

            PinkyTemperatureProgram pinky = this.pinkyTemperatureProgram;
            // Pinky temperature is drawn inline with its own uniforms and is skipped while
            // strength is 0.
            if (pinky != null && pinky.strength != 0.0F) {
                swapFboIndex();
                FloatBuffer positions = this.positionBuffer;
                FloatBuffer texCoords = this.texCoordBuffer;
                int width = this.viewWidth;
                int height = this.viewHeight;
                int targetTexture = this.textures[this.fboIndex];
                int targetFramebuffer = this.framebuffers[this.fboIndex];
                if (pinky.released) {
                    throw new IllegalStateException("GL program has been released.");
                }
                if (positions == null) {
                    throw new IllegalArgumentException("GL program position vertex buffer can not be null.");
                }
                if (texCoords == null) {
                    throw new IllegalArgumentException("GL program texture vertex buffer can not be null.");
                }
                // If either the target texture or the framebuffer is -1, the draw goes to whatever
                // framebuffer is bound and the input texture stays the result.
                boolean offscreen = targetTexture != -1 && targetFramebuffer != -1;
                GLES20.glUseProgram(pinky.programId);
                ((Buffer) positions).position(0);
                // 5126 is GL_FLOAT: two floats per vertex, tightly packed, read from the start of
                // the rewound buffer.
                GLES20.glVertexAttribPointer(pinky.positionHandle, 2, 5126, false, 0, positions);
                GLES20.glEnableVertexAttribArray(pinky.positionHandle);
                ((Buffer) texCoords).position(0);
                GLES20.glVertexAttribPointer(pinky.texCoordHandle, 2, 5126, false, 0, texCoords);
                GLES20.glEnableVertexAttribArray(pinky.texCoordHandle);
                // 33984 is GL_TEXTURE0. The input texture goes to unit 0, and the sampler uniform
                // is set to match.
                GLES20.glActiveTexture(33984);
                GLES20.glBindTexture(pinky.textureTarget, texture);
                GLES20.glUniform1i(pinky.inputTextureHandle, 0);
                GLES20.glUniform1f(pinky.strengthHandle, pinky.strength);
                if (offscreen) {
                    // 36160 is GL_FRAMEBUFFER. The target is bound only for offscreen draws and
                    // unbound at the end, so the next step starts from the default framebuffer.
                    GLES20.glBindFramebuffer(36160, targetFramebuffer);
                }
                if (width > 0 && height > 0) {
                    GLES20.glViewport(0, 0, width, height);
                }
                // The target is cleared to transparent black before drawing. The dream, shadow and
                // sharpen passes skip this clear and draw over the old contents.
                GLES20.glClearColor(0.0F, 0.0F, 0.0F, 0.0F);
                GLES20.glClear(16640);
                // Mode 5 is GL_TRIANGLE_STRIP; four vertices cover the full quad.
                GLES20.glDrawArrays(5, 0, 4);
                AdTracker.readPixelsFromFrame(0, 0, width, height, null);
                GLES20.glDisableVertexAttribArray(pinky.positionHandle);
                GLES20.glDisableVertexAttribArray(pinky.texCoordHandle);
                GLES20.glActiveTexture(33984);
                GLES20.glBindTexture(pinky.textureTarget, 0);
                if (offscreen) {
                    GLES20.glBindFramebuffer(36160, 0);
                }
                GLES20.glUseProgram(0);
                if (offscreen) {
                    // Only an offscreen draw hands its target texture on as the next input.
                    texture = targetTexture;
                }
            }

            int adjusted;
            // The dream pair runs only while lastProgress differs from progress. Otherwise the
            // image passes through unchanged into adjusted.
            if (this.dreamBlurProgram != null && this.dreamBlur2Program != null
                    && this.dreamBlur2Program.lastProgress != this.dreamBlur2Program.progress) {
                swapFboIndex();
                BlurShaderProgram dreamBlur = this.dreamBlurProgram;
                FloatBuffer positions = this.positionBuffer;
                FloatBuffer texCoords = this.texCoordBuffer;
                int width = this.viewWidth;
                int height = this.viewHeight;
                int targetTexture = this.textures[this.fboIndex];
                int targetFramebuffer = this.framebuffers[this.fboIndex];
                if (dreamBlur.released) {
                    throw new IllegalStateException("GL program has been released.");
                }
                if (positions == null) {
                    throw new IllegalArgumentException("GL program position vertex buffer can not be null.");
                }
                if (texCoords == null) {
                    throw new IllegalArgumentException("GL program texture vertex buffer can not be null.");
                }
                boolean offscreen = targetTexture != -1 && targetFramebuffer != -1;
                String drawLabel = "draw(" + texture + ")";
                GLES20.glUseProgram(dreamBlur.programId);
                String useProgramLabel = "glUseProgram(" + dreamBlur.programId + ")";
                ((Buffer) positions).position(0);
                GLES20.glVertexAttribPointer(dreamBlur.positionHandle, 2, 5126, false, 0, positions);
                GLES20.glEnableVertexAttribArray(dreamBlur.positionHandle);
                ((Buffer) texCoords).position(0);
                GLES20.glVertexAttribPointer(dreamBlur.texCoordHandle, 2, 5126, false, 0, texCoords);
                GLES20.glEnableVertexAttribArray(dreamBlur.texCoordHandle);
                GLES20.glActiveTexture(33984);
                GLES20.glBindTexture(dreamBlur.textureTarget, texture);
                GLES20.glUniform1i(dreamBlur.inputTextureHandle, 0);
                // offset holds the view size in pixels, set in onSurfaceChanged.
                GLES20.glUniform2fv(dreamBlur.offsetHandle, 1, dreamBlur.offset, 0);
                if (offscreen) {
                    GLES20.glBindFramebuffer(36160, targetFramebuffer);
                }
                if (width > 0 && height > 0) {
                    GLES20.glViewport(0, 0, width, height);
                }
                GLES20.glDrawArrays(5, 0, 4);
                AdTracker.readPixelsFromFrame(0, 0, width, height, null);
                GLES20.glDisableVertexAttribArray(dreamBlur.positionHandle);
                GLES20.glDisableVertexAttribArray(dreamBlur.texCoordHandle);
                GLES20.glActiveTexture(33984);
                GLES20.glBindTexture(dreamBlur.textureTarget, 0);
                if (offscreen) {
                    GLES20.glBindFramebuffer(36160, 0);
                }
                GLES20.glUseProgram(0);
                if (offscreen) {
                    texture = targetTexture;
                }

                swapFboIndex();
                BlurShaderProgram dreamBlur2 = this.dreamBlur2Program;
                // The second pass samples the blurred image on unit 0 and sourceTexture on unit 1.
                // Its second input is the unfiltered original, not the beauty or temperature
                // result.
                dreamBlur2.secondTexture = this.sourceTexture;
                FloatBuffer positions2 = this.positionBuffer;
                FloatBuffer texCoords2 = this.texCoordBuffer;
                int width2 = this.viewWidth;
                int height2 = this.viewHeight;
                // adjusted starts as the second target and falls back to the first pass's result
                // when this draw is not offscreen.
                adjusted = this.textures[this.fboIndex];
                int targetFramebuffer2 = this.framebuffers[this.fboIndex];
                if (dreamBlur2.released) {
                    throw new IllegalStateException("GL program has been released.");
                }
                if (positions2 == null) {
                    throw new IllegalArgumentException("GL program position vertex buffer can not be null.");
                }
                if (texCoords2 == null) {
                    throw new IllegalArgumentException("GL program texture vertex buffer can not be null.");
                }
                boolean offscreen2 = adjusted != -1 && targetFramebuffer2 != -1;
                String drawLabel2 = "draw(" + texture + ")";
                GLES20.glUseProgram(dreamBlur2.programId);
                String useProgramLabel2 = "glUseProgram(" + dreamBlur2.programId + ")";
                ((Buffer) positions2).position(0);
                GLES20.glVertexAttribPointer(dreamBlur2.positionHandle, 2, 5126, false, 0, positions2);
                GLES20.glEnableVertexAttribArray(dreamBlur2.positionHandle);
                ((Buffer) texCoords2).position(0);
                GLES20.glVertexAttribPointer(dreamBlur2.texCoordHandle, 2, 5126, false, 0, texCoords2);
                GLES20.glEnableVertexAttribArray(dreamBlur2.texCoordHandle);
                GLES20.glActiveTexture(33984);
                GLES20.glBindTexture(dreamBlur2.textureTarget, texture);
                GLES20.glUniform1i(dreamBlur2.inputTextureHandle, 0);
                // 33985 is GL_TEXTURE1, used for the second input.
                GLES20.glActiveTexture(33985);
                GLES20.glBindTexture(dreamBlur2.textureTarget, dreamBlur2.secondTexture);
                GLES20.glUniform1i(dreamBlur2.secondTextureHandle, 1);
                // The slider value from applyAdjustParams reaches the shader here as the progress
                // uniform.
                GLES20.glUniform1f(dreamBlur2.progressHandle, dreamBlur2.lastProgress);
                GLES20.glUniform2fv(dreamBlur2.offsetHandle, 1, dreamBlur2.offset, 0);
                if (offscreen2) {
                    GLES20.glBindFramebuffer(36160, targetFramebuffer2);
                }
                if (width2 > 0 && height2 > 0) {
                    GLES20.glViewport(0, 0, width2, height2);
                }
                GLES20.glDrawArrays(5, 0, 4);
                AdTracker.readPixelsFromFrame(0, 0, width2, height2, null);
                GLES20.glDisableVertexAttribArray(dreamBlur2.positionHandle);
                GLES20.glDisableVertexAttribArray(dreamBlur2.texCoordHandle);
                GLES20.glActiveTexture(33984);
                GLES20.glBindTexture(dreamBlur2.textureTarget, 0);
                if (offscreen2) {
                    GLES20.glBindFramebuffer(36160, 0);
                }
                GLES20.glUseProgram(0);
                if (!offscreen2) {
                    adjusted = texture;
                }
            } else {
                adjusted = texture;
            }

            // From here on the image travels in adjusted, and later in output. Brightness,
            // contrast and saturation each run whenever their program exists and is not released.
            if (this.brightnessProgram != null && !this.brightnessProgram.isReleased()) {
                swapFboIndex();
                adjusted = this.brightnessProgram.draw(adjusted, this.positionBuffer, this.texCoordBuffer, this.viewWidth, this.viewHeight, this.textures[this.fboIndex], this.framebuffers[this.fboIndex], null);
            }

            if (this.contrastProgram != null && !this.contrastProgram.isReleased()) {
                swapFboIndex();
                adjusted = this.contrastProgram.draw(adjusted, this.positionBuffer, this.texCoordBuffer, this.viewWidth, this.viewHeight, this.textures[this.fboIndex], this.framebuffers[this.fboIndex], null);
            }

            if (this.saturationProgram != null && !this.saturationProgram.isReleased()) {
                swapFboIndex();
                adjusted = this.saturationProgram.draw(adjusted, this.positionBuffer, this.texCoordBuffer, this.viewWidth, this.viewHeight, this.textures[this.fboIndex], this.framebuffers[this.fboIndex], null);
            }

            // Runs only with a nonzero fantasyAmount and both programs built. The blur passes
            // write the separate 1024x1024 pair, so they leave fboIndex alone.
            if (this.fantasyAmount != 0.0F && this.fantasyBlurProgram != null && this.lightenBlendProgram != null) {
                // Horizontal then vertical blur at 1024x1024, then lighten-blend onto the image
                this.pingPongIndex++;
                if (this.pingPongIndex >= 2) {
                    this.pingPongIndex = 0;
                }
                // setTexelSize(1024, 0) and then (0, 1024) split the blur into horizontal and
                // vertical passes. pingPongIndex alternates targets, so the vertical pass reads
                // the horizontal result.
                this.fantasyBlurProgram.setTexelSize(1024, 0);
                int blurred = this.fantasyBlurProgram.draw(adjusted, this.positionBuffer, this.texCoordBuffer, 1024, 1024, this.fantasyTextures[this.pingPongIndex], this.fantasyFramebuffers[this.pingPongIndex], null);
                this.pingPongIndex++;
                if (this.pingPongIndex >= 2) {
                    this.pingPongIndex = 0;
                }
                this.fantasyBlurProgram.setTexelSize(0, 1024);
                int blurred2 = this.fantasyBlurProgram.draw(blurred, this.positionBuffer, this.texCoordBuffer, 1024, 1024, this.fantasyTextures[this.pingPongIndex], this.fantasyFramebuffers[this.pingPongIndex], null);
                // Only the final lighten blend writes a full-size target.
                swapFboIndex();
                LightenBlendProgram lightenBlend = this.lightenBlendProgram;
                // adjusted goes to unit 0 and the 1024x1024 blur to unit 1, with fantasyAmount as
                // the intensity uniform.
                lightenBlend.intensity = this.fantasyAmount;
                lightenBlend.secondTexture = blurred2;
                FloatBuffer positions = this.positionBuffer;
                FloatBuffer texCoords = this.texCoordBuffer;
                int width = this.viewWidth;
                int height = this.viewHeight;
                int targetTexture = this.textures[this.fboIndex];
                int targetFramebuffer = this.framebuffers[this.fboIndex];
                if (lightenBlend.released) {
                    throw new IllegalStateException("GL program has been released.");
                }
                if (positions == null) {
                    throw new IllegalArgumentException("GL program position vertex buffer can not be null.");
                }
                if (texCoords == null) {
                    throw new IllegalArgumentException("GL program texture vertex buffer can not be null.");
                }
                boolean offscreen = targetTexture != -1 && targetFramebuffer != -1;
                GLES20.glUseProgram(lightenBlend.programId);
                ((Buffer) positions).position(0);
                GLES20.glVertexAttribPointer(lightenBlend.positionHandle, 2, 5126, false, 0, positions);
                GLES20.glEnableVertexAttribArray(lightenBlend.positionHandle);
                ((Buffer) texCoords).position(0);
                GLES20.glVertexAttribPointer(lightenBlend.texCoordHandle, 2, 5126, false, 0, texCoords);
                GLES20.glEnableVertexAttribArray(lightenBlend.texCoordHandle);
                GLES20.glActiveTexture(33984);
                GLES20.glBindTexture(lightenBlend.textureTarget, adjusted);
                GLES20.glUniform1i(lightenBlend.inputTextureHandle, 0);
                GLES20.glActiveTexture(33985);
                GLES20.glBindTexture(lightenBlend.textureTarget, lightenBlend.secondTexture);
                GLES20.glUniform1i(lightenBlend.secondTextureHandle, 1);
                GLES20.glUniform1f(lightenBlend.intensityHandle, lightenBlend.intensity);
                if (offscreen) {
                    GLES20.glBindFramebuffer(36160, targetFramebuffer);
                }
                if (width > 0 && height > 0) {
                    GLES20.glViewport(0, 0, width, height);
                }
                GLES20.glClearColor(0.0F, 0.0F, 0.0F, 0.0F);
                GLES20.glClear(16640);
                GLES20.glDrawArrays(5, 0, 4);
                AdTracker.readPixelsFromFrame(0, 0, width, height, null);
                GLES20.glDisableVertexAttribArray(lightenBlend.positionHandle);
                GLES20.glDisableVertexAttribArray(lightenBlend.texCoordHandle);
                GLES20.glActiveTexture(33984);
                GLES20.glBindTexture(lightenBlend.textureTarget, 0);
                if (offscreen) {
                    GLES20.glBindFramebuffer(36160, 0);
                }
                GLES20.glUseProgram(0);
                if (offscreen) {
                    adjusted = targetTexture;
                }
            }

            ShadowProgram shadow = this.shadowProgram;
            // Skipped while strength is 0, which is what mapIntensity returns for a 0 slider.
            if (shadow != null && shadow.strength != 0.0F) {
                swapFboIndex();
                FloatBuffer positions = this.positionBuffer;
                FloatBuffer texCoords = this.texCoordBuffer;
                int width = this.viewWidth;
                int height = this.viewHeight;
                int targetTexture = this.textures[this.fboIndex];
                int targetFramebuffer = this.framebuffers[this.fboIndex];
                if (shadow.released) {
                    throw new IllegalStateException("GL program has been released.");
                }
                if (positions == null) {
                    throw new IllegalArgumentException("GL program position vertex buffer can not be null.");
                }
                if (texCoords == null) {
                    throw new IllegalArgumentException("GL program texture vertex buffer can not be null.");
                }
                boolean offscreen = targetTexture != -1 && targetFramebuffer != -1;
                String drawLabel = "draw(" + adjusted + ")";
                GLES20.glUseProgram(shadow.programId);
                String useProgramLabel = "glUseProgram(" + shadow.programId + ")";
                ((Buffer) positions).position(0);
                GLES20.glVertexAttribPointer(shadow.positionHandle, 2, 5126, false, 0, positions);
                GLES20.glEnableVertexAttribArray(shadow.positionHandle);
                ((Buffer) texCoords).position(0);
                GLES20.glVertexAttribPointer(shadow.texCoordHandle, 2, 5126, false, 0, texCoords);
                GLES20.glEnableVertexAttribArray(shadow.texCoordHandle);
                GLES20.glActiveTexture(33984);
                GLES20.glBindTexture(shadow.textureTarget, adjusted);
                GLES20.glUniform1i(shadow.inputTextureHandle, 0);
                GLES20.glUniform1f(shadow.strengthHandle, shadow.strength);
                if (offscreen) {
                    GLES20.glBindFramebuffer(36160, targetFramebuffer);
                }
                if (width > 0 && height > 0) {
                    GLES20.glViewport(0, 0, width, height);
                }
                GLES20.glDrawArrays(5, 0, 4);
                AdTracker.readPixelsFromFrame(0, 0, width, height, null);
                GLES20.glDisableVertexAttribArray(shadow.positionHandle);
                GLES20.glDisableVertexAttribArray(shadow.texCoordHandle);
                GLES20.glActiveTexture(33984);
                GLES20.glBindTexture(shadow.textureTarget, 0);
                if (offscreen) {
                    GLES20.glBindFramebuffer(36160, 0);
                }
                GLES20.glUseProgram(0);
                if (offscreen) {
                    adjusted = targetTexture;
                }
            }

            SharpenProgram sharpen = this.sharpenProgram;
            int output;
            // Runs only while strength differs from baseStrength. output becomes the target
            // texture, or stays adjusted if the draw was not offscreen.
            if (sharpen != null && sharpen.strength != sharpen.baseStrength) {
                swapFboIndex();
                FloatBuffer positions = this.positionBuffer;
                FloatBuffer texCoords = this.texCoordBuffer;
                int width = this.viewWidth;
                int height = this.viewHeight;
                output = this.textures[this.fboIndex];
                int targetFramebuffer = this.framebuffers[this.fboIndex];
                if (sharpen.released) {
                    throw new IllegalStateException("GL program has been released.");
                }
                if (positions == null) {
                    throw new IllegalArgumentException("GL program position vertex buffer can not be null.");
                }
                if (texCoords == null) {
                    throw new IllegalArgumentException("GL program texture vertex buffer can not be null.");
                }
                boolean offscreen = output != -1 && targetFramebuffer != -1;
                String drawLabel = "draw(" + adjusted + ")";
                GLES20.glUseProgram(sharpen.programId);
                String useProgramLabel = "glUseProgram(" + sharpen.programId + ")";
                ((Buffer) positions).position(0);
                GLES20.glVertexAttribPointer(sharpen.positionHandle, 2, 5126, false, 0, positions);
                GLES20.glEnableVertexAttribArray(sharpen.positionHandle);
                ((Buffer) texCoords).position(0);
                GLES20.glVertexAttribPointer(sharpen.texCoordHandle, 2, 5126, false, 0, texCoords);
                GLES20.glEnableVertexAttribArray(sharpen.texCoordHandle);
                GLES20.glActiveTexture(33984);
                GLES20.glBindTexture(sharpen.textureTarget, adjusted);
                GLES20.glUniform1i(sharpen.inputTextureHandle, 0);
                GLES20.glUniform1f(sharpen.sharpnessHandle, sharpen.strength);
                // onSurfaceChanged stores the view size in texelWidth and texelHeight, so these
                // uniforms are one pixel in texture coordinates. A 1080-wide view gives 1 / 1080,
                // about 0.000926.
                GLES20.glUniform1f(sharpen.widthFactorHandle, 1.0F / sharpen.texelWidth);
                GLES20.glUniform1f(sharpen.heightFactorHandle, 1.0F / sharpen.texelHeight);
                if (offscreen) {
                    GLES20.glBindFramebuffer(36160, targetFramebuffer);
                }
                if (width > 0 && height > 0) {
                    GLES20.glViewport(0, 0, width, height);
                }
                GLES20.glDrawArrays(5, 0, 4);
                AdTracker.readPixelsFromFrame(0, 0, width, height, null);
                GLES20.glDisableVertexAttribArray(sharpen.positionHandle);
                GLES20.glDisableVertexAttribArray(sharpen.texCoordHandle);
                GLES20.glActiveTexture(33984);
                GLES20.glBindTexture(sharpen.textureTarget, 0);
                if (offscreen) {
                    GLES20.glBindFramebuffer(36160, 0);
                }
                GLES20.glUseProgram(0);
                if (!offscreen) {
                    output = adjusted;
                }
            } else {
                output = adjusted;
            }

            LutProgram lut = this.lutProgram;
            // Needs a nonzero intensity and an image uploaded by loadLutImage; clearing either one
            // skips the pass.
            if (lut != null && lut.intensity != 0.0F && lut.lutLoaded) {
                swapFboIndex();
                output = this.lutProgram.draw(output, this.positionBuffer, this.texCoordBuffer, this.viewWidth, this.viewHeight, this.textures[this.fboIndex], this.framebuffers[this.fboIndex], null);
            }

            StickerBlendProgram stickerBlend = this.scaleBlendProgram;
            // Needs nonzero opacity and stickerVisible, which loadBlendImage sets only after
            // uploading a decoded image.
            if (stickerBlend != null && stickerBlend.blendOpacity != 0.0F && stickerBlend.stickerVisible) {
                swapFboIndex();
                output = this.scaleBlendProgram.draw(output, this.positionBuffer, this.texCoordBuffer, this.viewWidth, this.viewHeight, this.textures[this.fboIndex], this.framebuffers[this.fboIndex], null);
            }

            AberrationProgram aberration = this.aberrationProgram;
            // Runs only while strength differs from baseStrength.
            if (aberration != null && aberration.strength != aberration.baseStrength) {
                swapFboIndex();
                output = this.aberrationProgram.draw(output, this.positionBuffer, this.texCoordBuffer, this.viewWidth, this.viewHeight, this.textures[this.fboIndex], this.framebuffers[this.fboIndex], null);
            }

            GridGlitchProgram gridGlitch = this.gridGlitchProgram;
            // Skipped while the glitch intensity is 0.
            if (gridGlitch != null && gridGlitch.intensity != 0.0F) {
                swapFboIndex();
                output = this.gridGlitchProgram.draw(output, this.positionBuffer, this.texCoordBuffer, this.viewWidth, this.viewHeight, this.textures[this.fboIndex], this.framebuffers[this.fboIndex], null);
            }

            LineJitterProgram lineJitter = this.lineJitterProgram;
            // Skipped while the jitter strength is 0.
            if (lineJitter != null && lineJitter.strength != 0.0F) {
                swapFboIndex();
                output = this.lineJitterProgram.draw(output, this.positionBuffer, this.texCoordBuffer, this.viewWidth, this.viewHeight, this.textures[this.fboIndex], this.framebuffers[this.fboIndex], null);
            }

            // Runs only with a nonzero threshold and all six bling programs built. It finds
            // corners in the unfiltered sourceTexture at 512x512 and turns them into up to 512
            // point positions. It then draws starProgram at those points with additive blending
            // into the next full-size target.
            if (this.blingAmount != 0.0F && this.grayScaleProgram != null && this.xyDerivativeProgram != null && this.blurProgram != null
                    && this.harrisProgram != null && this.nonMaxProgram != null && this.starProgram != null) {
                // Corner detection on a 512x512 copy of the source to place the stars
                swapBlingIndex();
                // Each step writes into the other 512x512 bling target and the next step reads it,
                // so swapBlingIndex must come before each draw.
                int grayTexture = this.grayScaleProgram.draw(this.sourceTexture, this.positionBuffer, this.texCoordBuffer, 512, 512, this.blingTextures[this.blingIndex], this.blingFramebuffers[this.blingIndex], null);
                swapBlingIndex();
                GlProgram xyDerivative = this.xyDerivativeProgram;
                // One texel of the 512x512 map is 1/512 = 0.001953125 in texture coordinates; the
                // derivative and non-maximum steps both use it.
                float texelSize = 1.0F / 512;
                xyDerivative.texelWidth = texelSize;
                xyDerivative.texelHeight = texelSize;
                int derivativeTexture = xyDerivative.draw(grayTexture, this.positionBuffer, this.texCoordBuffer, 512, 512, this.blingTextures[this.blingIndex], this.blingFramebuffers[this.blingIndex], null);
                swapBlingIndex();
                // The derivatives are blurred horizontally and then vertically, the same split as
                // the fantasy blur.
                this.blurProgram.setTexelSize(512, 0);
                int blurTextureH = this.blurProgram.draw(derivativeTexture, this.positionBuffer, this.texCoordBuffer, 512, 512, this.blingTextures[this.blingIndex], this.blingFramebuffers[this.blingIndex], null);
                swapBlingIndex();
                this.blurProgram.setTexelSize(0, 512);
                int blurTextureV = this.blurProgram.draw(blurTextureH, this.positionBuffer, this.texCoordBuffer, 512, 512, this.blingTextures[this.blingIndex], this.blingFramebuffers[this.blingIndex], null);
                swapBlingIndex();
                HarrisProgram harris = this.harrisProgram;
                // Harris sensitivity is fixed at 3.0 on every frame.
                harris.sensitivity = 3.0F;
                int harrisTexture = harris.draw(blurTextureV, this.positionBuffer, this.texCoordBuffer, 512, 512, this.blingTextures[this.blingIndex], this.blingFramebuffers[this.blingIndex], null);
                swapBlingIndex();
                NonMaxProgram nonMax = this.nonMaxProgram;
                nonMax.texelWidth = texelSize;
                nonMax.texelHeight = texelSize;
                // blingAmount from applyAdjustParams becomes the non-maximum threshold.
                nonMax.threshold = this.blingAmount;
                int cornerTexture = nonMax.draw(harrisTexture, this.positionBuffer, this.texCoordBuffer, 512, 512, this.blingTextures[this.blingIndex], this.blingFramebuffers[this.blingIndex], null);
                // Allocated once: 128 * 128 pixels * 4 bytes = 65536.
                if (this.starBuffer == null) {
                    this.starBuffer = ByteBuffer.allocate(65536);
                }
                ((Buffer) this.starBuffer).rewind();
                // Shrinks the corner map into the single 128x128 target and reads it back into
                // starBuffer. The CPU scan below then touches 16384 pixels instead of 262144.
                this.blendPass.draw(cornerTexture, this.positionBuffer, this.texCoordBuffer, 128, 128, this.blurTextures[0], this.blurFramebuffers[0], this.starBuffer, null, null);
                byte[] pixels = this.starBuffer.array();
                // Entries beyond the current count keep last frame's values but are not drawn,
                // because vertexCount limits the draw.
                if (this.starPoints == null) {
                    this.starPoints = new float[1024];
                }
                // Collect up to 512 corner positions (normalized) from the 128x128 RGBA read-back
                int pointIndex = 0;
                int pointCount = 0;
                // Each RGBA pixel is 4 bytes and a 128-pixel row is 512 bytes; a pixel is a corner
                // when its first byte is nonzero. For offset 1032: row = 1032 / 512 = 2, rowOffset
                // = 8 and column = 2, giving the point (2 / 128, 2 / 128) = (0.015625, 0.015625).
                for (int offset = 0; offset < pixels.length; offset += 4) {
                    if ((pixels[offset] & 0xff) > 0) {
                        int rowOffset = offset % 512;
                        int row = offset / 512;
                        float column = rowOffset / 4;
                        float size = 128;
                        float[] points = this.starPoints;
                        points[pointIndex++] = column / size;
                        points[pointIndex++] = row / size;
                        // The scan stops at 512 points, the capacity of starPoints.
                        if (++pointCount >= 512) {
                            break;
                        }
                    }
                }
                swapFboIndex();
                // Copies the current image into the next full-size target, so that framebuffer
                // already holds the image before the stars are drawn into it.
                this.blendPass.draw(output, this.positionBuffer, this.texCoordBuffer, this.viewWidth, this.viewHeight, this.textures[this.fboIndex], this.framebuffers[this.fboIndex], null, null, null);
                // 3042 is GL_BLEND, and (770, 1) is GL_SRC_ALPHA, GL_ONE, so each star adds its
                // alpha-weighted colour to the pixel below. Blending is switched off again after
                // the star draw.
                GLES20.glEnable(3042);
                GLES20.glBlendFunc(770, 1);
                // Only pointCount vertices are drawn; with no corners found, it is 0.
                this.starProgram.vertexCount = pointCount;
                // Created from starPoints on first use, then rewound and refilled in place on
                // later frames.
                FloatBuffer pointBuffer = this.starPointBuffer;
                if (pointBuffer == null) {
                    this.starPointBuffer = GlUtils.toFloatBuffer(this.starPoints);
                } else {
                    ((Buffer) pointBuffer).rewind();
                    this.starPointBuffer.put(this.starPoints);
                }
                // starPointBuffer replaces the quad as the vertex input, and the stars go into the
                // same target the copy just filled.
                output = this.starProgram.draw(output, this.starPointBuffer, this.texCoordBuffer, this.viewWidth, this.viewHeight, this.textures[this.fboIndex], this.framebuffers[this.fboIndex], null);
                GLES20.glDisable(3042);
            }

            // Vignette runs whenever its program exists and is not released.
            if (this.vignetteProgram != null && !this.vignetteProgram.isReleased()) {
                swapFboIndex();
                output = this.vignetteProgram.draw(output, this.positionBuffer, this.texCoordBuffer, this.viewWidth, this.viewHeight, this.textures[this.fboIndex], this.framebuffers[this.fboIndex], null);
            }

            // Runs only for a frame requested through renderBitmap.
            if (this.captureLock != null) {
                if (this.pixelBuffer == null) {
                    // Sized from the view on first use.
                    this.pixelBuffer = ByteBuffer.allocate(this.viewWidth * this.viewHeight * 4);
                }
                ((Buffer) this.pixelBuffer).rewind();
                // When no pass ran, output is still the source texture, which is not one of the
                // framebuffer textures. blendPass therefore draws it to the default framebuffer
                // (-1, -1) and reads the pixels into pixelBuffer.
                if (this.sourceTexture == output) {
                    this.blendPass.draw(output, this.positionBuffer, this.texCoordBuffer, this.viewWidth, this.viewHeight,
                            -1, -1, this.pixelBuffer, null, null);
                } else {
                    // Otherwise the last pass wrote into framebuffers[fboIndex]. 6408 and 5121 are
                    // GL_RGBA and GL_UNSIGNED_BYTE, 4 bytes per pixel, matching the buffer size.
                    GLES20.glBindFramebuffer(36160, this.framebuffers[this.fboIndex]);
                    GLES20.glReadPixels(0, 0, this.viewWidth, this.viewHeight, 6408, 5121, this.pixelBuffer);
                    GLES20.glBindFramebuffer(36160, 0);
                }

                // A new Bitmap is made on the first capture or when requested. Otherwise the
                // previous one is overwritten in place, including one already returned to a
                // caller.
                if (this.outputBitmap == null || this.captureRequested) {
                    this.outputBitmap = Bitmap.createBitmap(this.viewWidth, this.viewHeight, Bitmap.Config.ARGB_8888);
                }
                this.outputBitmap.copyPixelsFromBuffer(this.pixelBuffer);
            }

            // The flag is set and notify is called while holding the monitor renderBitmap waits
            // on, so the waiter cannot miss the signal. The fields are then cleared, so later
            // frames neither capture nor notify.
            Object lock = this.captureLock;
            if (lock != null) {
                synchronized (lock) {
                    this.captureResult[0] = 1;
                    this.captureLock.notify();
                }
                this.captureLock = null;
                this.captureResult = null;
                this.captureRequested = false;
            }
        }

        /**
         * Must follow onSurfaceCreated, because it sizes the programs built there. Each call
         * creates a new pair of full-size targets, and creates the bling and fantasy targets only
         * when their programs exist.
         */
        @Override
        public void onSurfaceChanged(GL10 gl10, int width, int height) {
            GLES20.glViewport(0, 0, width, height);
            this.viewWidth = width;
            this.viewHeight = height;
            this.textures = new int[2];
            this.framebuffers = new int[2];
            GlUtils.createFramebuffers(this.textures, this.framebuffers, this.viewWidth, this.viewHeight);
            if (this.sharpenProgram != null) {
                // Stores the view size in pixels; onDrawFrame sends 1 / size to the shader.
                this.sharpenProgram.texelWidth = width;
                this.sharpenProgram.texelHeight = height;
            }

            if (this.aberrationProgram != null) {
                float[] resolution = this.aberrationProgram.resolution;
                resolution[0] = width;
                resolution[1] = height;
            }

            if (this.dreamBlurProgram != null && this.dreamBlur2Program != null) {
                float f = width;
                float f2 = height;
                this.dreamBlurProgram.offset[0] = f;
                this.dreamBlurProgram.offset[1] = f2;
                this.dreamBlur2Program.offset[0] = f;
                this.dreamBlur2Program.offset[1] = f2;
            }

            if (this.starProgram != null) {
                // Crosshair width scales with the view width: 1024 pixels gives 1024 / 512 * 100 =
                // 200, and 512 gives 100.
                this.starProgram.crosshairWidthValue = width / 512.0F * 100.0F;

                // Corner detection works at fixed sizes whatever the view size: 512x512 for the
                // steps and 128x128 for the read-back.
                this.blurTextures = new int[1];
                this.blurFramebuffers = new int[1];
                GlUtils.createFramebuffers(this.blurTextures, this.blurFramebuffers, 128, 128);

                this.blingTextures = new int[2];
                this.blingFramebuffers = new int[2];
                GlUtils.createFramebuffers(this.blingTextures, this.blingFramebuffers, 512, 512);
            }

            if (this.fantasyBlurProgram != null) {
                // The fantasy blur uses its own fixed 1024x1024 pair.
                this.fantasyTextures = new int[2];
                this.fantasyFramebuffers = new int[2];
                GlUtils.createFramebuffers(this.fantasyTextures, this.fantasyFramebuffers, 1024, 1024);
            }
        }

        /**
         * Uploads the source bitmap and builds a program set for each keyword found in
         * filterNames. The test is a substring match, so "pinky_temperature" also matches
         * "temperature" and builds the temperature program. The readyListener is called last, on
         * the GL thread.
         */
        @Override
        public void onSurfaceCreated(GL10 gl10, EGLConfig config) {
            Log.e(FilterEngine.getTag(), StringUtils.wrap("onSurfaceCreated: ").append(this.filterNames).toString());
            GLES20.glClearColor(0.0F, 0.0F, 0.0F, 1.0F);
            // Shared vertex stage for the EffectProgram, aberration and dream programs.
            String vertexShader = loadShaderSource(ShaderSources.vertex, true);
            // The input bitmap is uploaded once here and used by every later frame.
            this.sourceTexture = GlUtils.createTexture2D();
            GlUtils.uploadBitmapToTexture(this.sourceTexture, this.sourceBitmap, false);
            // "filter" builds the LUT and sticker-blend programs together, each with an empty
            // texture for loadLutImage and loadBlendImage to fill. renderBitmap relies on both
            // existing to set their intensity.
            if (this.filterNames.contains("filter")) {
                String lutV = loadShaderSource(ShaderSources.lut_v, true);
                String lutF = loadShaderSource(ShaderSources.lut_f, true);
                this.lutProgram = new LutProgram(lutV, lutF);
                this.lutTexture = GlUtils.createTexture2D();
                this.lutProgram.lutTexture = this.lutTexture;

                String scaleBlendV = loadShaderSource(ShaderSources.scale_blend_v, true);
                String scaleBlendF = loadShaderSource(ShaderSources.scale_blend_f, true);
                this.scaleBlendProgram = new StickerBlendProgram(scaleBlendV, scaleBlendF);
                this.scaleBlendTexture = GlUtils.createTexture2D();
                this.scaleBlendProgram.stickerTexture = this.scaleBlendTexture;
            }

            // Contrast and saturation start at 1.0, the same value mapIntensity returns for a 0
            // slider.
            if (this.filterNames.contains("contrast")) {
                this.contrastProgram = new EffectProgram(vertexShader, loadShaderSource(ShaderSources.contrast, true));
                this.contrastProgram.baseIntensity = 1.0F;
                this.contrastProgram.intensity = this.contrastProgram.baseIntensity;
            }

            if (this.filterNames.contains("brightness")) {
                this.brightnessProgram = new EffectProgram(vertexShader, loadShaderSource(ShaderSources.brightness, true));
            }

            if (this.filterNames.contains("saturation")) {
                this.saturationProgram = new EffectProgram(vertexShader, loadShaderSource(ShaderSources.saturation, true));
                this.saturationProgram.baseIntensity = 1.0F;
                this.saturationProgram.intensity = this.saturationProgram.baseIntensity;
            }

            if (this.filterNames.contains("sharpen")) {
                String sharpenV = loadShaderSource(ShaderSources.sharpenv, true);
                String sharpenF = loadShaderSource(ShaderSources.sharpenf, true);
                this.sharpenProgram = new SharpenProgram(sharpenV, sharpenF);
            }

            if (this.filterNames.contains("shadow")) {
                String shadowV = loadShaderSource(ShaderSources.shadow_tone_v, true);
                String shadowF = loadShaderSource(ShaderSources.shadow_tone_f, true);
                this.shadowProgram = new ShadowProgram(shadowV, shadowF);
            }

            if (this.filterNames.contains("beauty")) {
                this.beautifyProgram = new EffectProgram(vertexShader, loadShaderSource(ShaderSources.beautify, true));
            }

            if (this.filterNames.contains("aberration")) {
                this.aberrationProgram = new AberrationProgram(vertexShader, loadShaderSource(ShaderSources.aberration, true));
            }

            if (this.filterNames.contains("vignette")) {
                this.vignetteProgram = new EffectProgram(vertexShader, loadShaderSource(ShaderSources.vignette, true));
            }

            if (this.filterNames.contains("temperature")) {
                this.temperatureProgram = new EffectProgram(vertexShader, loadShaderSource(ShaderSources.temperature, true));
            }

            // dream builds both programs; every later check tests the pair.
            if (this.filterNames.contains("dream")) {
                this.dreamBlurProgram = new BlurShaderProgram(vertexShader, loadShaderSource(ShaderSources.blur1, true));
                this.dreamBlur2Program = new BlurShaderProgram(vertexShader, loadShaderSource(ShaderSources.blur2, true));
            }

            // The glitch pattern is a raw resource run through decryptAes, decoded and bound as
            // the program's second texture.
            if (this.filterNames.contains("jam")) {
                String gridGlitchV = loadShaderSource(ShaderSources.grid_glitch_v, true);
                String gridGlitchF = loadShaderSource(ShaderSources.grid_glitch_f, true);
                this.gridGlitchProgram = new GridGlitchProgram(gridGlitchV, gridGlitchF);
                int glitchTexture = GlUtils.createTexture2D();
                GlUtils.uploadBitmapToTexture(glitchTexture, GlUtils.decodeBitmap(decryptAes(GlUtils.readRawResource(this.context, ShaderSources.glitch_picture))), true);
                this.gridGlitchProgram.secondTexture = glitchTexture;
            }

            if (this.filterNames.contains("electricity")) {
                String lineJitterV = loadShaderSource(ShaderSources.line_jitter_v, true);
                String lineJitterF = loadShaderSource(ShaderSources.line_jitter_f, true);
                this.lineJitterProgram = new LineJitterProgram(lineJitterV, lineJitterF);
            }

            if (this.filterNames.contains("pinky_temperature")) {
                String pinkyV = loadShaderSource(ShaderSources.pinky_temperature_v, true);
                String pinkyF = loadShaderSource(ShaderSources.pinky_temperature_f, true);
                this.pinkyTemperatureProgram = new PinkyTemperatureProgram(pinkyV, pinkyF);
            }

            // bling builds the whole corner-detection chain plus the star program, whose texture
            // comes from a raw resource run through decryptAes.
            if (this.filterNames.contains("bling")) {
                String grayScaleV = loadShaderSource(ShaderSources.gray_scale_v, true);
                String grayScaleF = loadShaderSource(ShaderSources.gray_scale_f, true);
                this.grayScaleProgram = new ShaderProgram(grayScaleV, grayScaleF);
                String xyDerivativeV = loadShaderSource(ShaderSources.xy_derivative_v, true);
                String xyDerivativeF = loadShaderSource(ShaderSources.xy_derivative_f, true);
                this.xyDerivativeProgram = new GlProgram(xyDerivativeV, xyDerivativeF);
                String blurV = loadShaderSource(ShaderSources.blur_v, true);
                String blurF = loadShaderSource(ShaderSources.blur_f, true);
                this.blurProgram = new GaussianBlurFilter(blurV, blurF);
                String harrisV = loadShaderSource(ShaderSources.harris_v, true);
                String harrisF = loadShaderSource(ShaderSources.harris_f, true);
                this.harrisProgram = new HarrisProgram(harrisV, harrisF);
                String nonMaxV = loadShaderSource(ShaderSources.non_maximum_v, true);
                String nonMaxF = loadShaderSource(ShaderSources.non_maximum_f, true);
                this.nonMaxProgram = new NonMaxProgram(nonMaxV, nonMaxF);
                String starV = loadShaderSource(ShaderSources.star_v, true);
                String starF = loadShaderSource(ShaderSources.star_f, true);
                this.starProgram = new GlDrawProgram(starV, starF);
                int starTexture = GlUtils.createTexture2D();
                GlUtils.uploadBitmapToTexture(starTexture, GlUtils.decodeBitmap(decryptAes(GlUtils.readRawResource(this.context, ShaderSources.star))), true);
                this.starProgram.secondTexture = starTexture;
            }

            // fantasy builds the lighten blend and its own blur filter.
            if (this.filterNames.contains("fantasy")) {
                String lightenBlendV = loadShaderSource(ShaderSources.lighten_blend_v, true);
                String lightenBlendF = loadShaderSource(ShaderSources.lighten_blend_f, true);
                this.lightenBlendProgram = new LightenBlendProgram(lightenBlendV, lightenBlendF);
                this.fantasyBlurProgram = new GaussianBlurFilter(this.context, 5.0F, 0.00390625F, true);
            }

            // blendPass is built whatever the keywords are, because the capture path needs it when
            // no pass ran.
            this.blendPass = new BlendPass(true, false, false);
            // Called after every program and texture exists, so the listener can request frames.
            ReadyListener listener = this.readyListener;
            if (listener != null) {
                listener.onReady();
            }
        }

        /**
         * Called on the GL thread from renderBitmap's task. A null image hides the sticker pass.
         * Otherwise the decoded image replaces the texture contents, and the program gets the
         * blend mode, the scale type, both resolutions and a content rectangle covering the whole
         * view. onSurfaceChanged must already have set the view size.
         */
        public void loadBlendImage(byte[] bArr, String blendMode, String scaleType) {
            StickerBlendProgram stickerBlendProgram = this.scaleBlendProgram;
            // No program means "filter" was not requested, and the call does nothing.
            if (stickerBlendProgram == null) {
                return;
            }
            if (bArr == null) {
                stickerBlendProgram.stickerVisible = false;
                return;
            }
            Bitmap decodeByteArray = BitmapFactory.decodeByteArray(bArr, 0, bArr.length);
            GlUtils.uploadBitmapToTexture(this.scaleBlendTexture, decodeByteArray, false);
            this.scaleBlendProgram.setBlendMode(blendMode);
            this.scaleBlendProgram.setScaleType(scaleType);
            StickerBlendProgram blendProgram = this.scaleBlendProgram;
            float width = this.viewWidth;
            float height = this.viewHeight;
            blendProgram.resolutionX = width;
            blendProgram.resolutionY = height;
            float stickerWidth = decodeByteArray.getWidth();
            float stickerHeight = decodeByteArray.getHeight();
            blendProgram.stickerResolutionX = stickerWidth;
            blendProgram.stickerResolutionY = stickerHeight;
            StickerBlendProgram blendProgram2 = this.scaleBlendProgram;
            float contentWidth = this.viewWidth;
            float contentHeight = this.viewHeight;
            // contentLTRB is left, top, right, bottom in pixels: (0, 0, viewWidth, viewHeight),
            // for example (0, 0, 1080, 1440).
            float[] contentLTRB = blendProgram2.contentLTRB;
            contentLTRB[0] = 0.0F;
            contentLTRB[1] = 0.0F;
            contentLTRB[2] = contentWidth;
            contentLTRB[3] = contentHeight;
            blendProgram2.stickerVisible = true;
        }

        /**
         * Same pattern as loadBlendImage: null clears lutLoaded so the LUT pass is skipped.
         * Otherwise the decoded image is uploaded into the existing lutTexture and the pass is
         * enabled.
         */
        public void loadLutImage(byte[] bArr) {
            LutProgram program = this.lutProgram;
            if (program == null) {
                return;
            }
            if (bArr == null) {
                program.lutLoaded = false;
                return;
            }
            Bitmap decodeByteArray = BitmapFactory.decodeByteArray(bArr, 0, bArr.length);
            GlUtils.uploadBitmapToTexture(this.lutTexture, decodeByteArray, false);
            this.lutProgram.lutLoaded = true;
        }

        /**
         * Alternates 0, 1, 0, ... between the two full-size targets; called before each full-size
         * pass.
         */
        public final void swapFboIndex() {
            this.fboIndex++;
            if (this.fboIndex >= 2) {
                this.fboIndex = 0;
            }
        }

        /**
         * Same alternation over the two 512x512 bling targets.
         */
        public final void swapBlingIndex() {
            this.blingIndex++;
            if (this.blingIndex >= 2) {
                this.blingIndex = 0;
            }
        }

        /**
         * Reads a raw resource and, when encrypted is true, runs it through decryptAes before
         * turning the bytes into a String with the platform default charset.
         */
        public final String loadShaderSource(int resId, boolean encrypted) {
            byte[] raw = GlUtils.readRawResource(this.context, resId);
            byte[] bytes = encrypted ? decryptAes(raw) : raw;
            return new String(bytes);
        }

        /**
         * AES in ECB mode with PKCS5 padding through DigestUtil.crypt. Any exception returns null
         * instead of propagating.
         */
        public final byte[] decryptAes(byte[] bArr) {
            try {
                return DigestUtil.crypt("AES", "ECB", "PKCS5Padding", false, "YOUR_AES_KEY_16B".getBytes(), null, bArr);
            } catch (Exception e) {
                return null;
            }
        }

        /**
         * Maps a slider value piecewise-linearly: -100 to minValue, 0 to defaultValue and 100 to
         * maxValue. With (0.7, 1.45, 1.0), 40 gives 0.45 * 40 / 100 + 1 = 1.18, and -40 gives 0.3
         * * -40 / 100 + 1 = 0.88.
         */
        public final float mapIntensity(float intensity, float minValue, float maxValue, float defaultValue) {
            if (intensity == 0.0F) {
                return defaultValue;
            }

            // Out-of-range input is clamped to the ends, so 250 gives maxValue and -250 gives
            // minValue.
            if (intensity < -100.0F) {
                intensity = -100.0F;
            } else if (intensity > 100.0F) {
                intensity = 100.0F;
            }

            // The positive and negative halves use separate slopes, so uneven spans around the
            // default still hit both ends exactly.
            if (intensity >= 0.0F) {
                return (maxValue - defaultValue) * intensity / 100.0F + defaultValue;
            }
            return (defaultValue - minValue) * intensity / 100.0F + defaultValue;
        }
    }
}
