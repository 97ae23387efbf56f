/*
 * Renders each frame as layered passes over a full-screen quad. First, every pending shape is
 * drawn with its own projection, view and model matrices; when a colour filter with lookup-table
 * bytes is set, the shape pass is given the offscreen framebuffer and a lookup-table pass then
 * draws to screen. Last, an overlay texture is alpha-blended on top. The abstract base casts
 * itself to WebViewHost and reads and writes that host's fields directly. The surface view calls
 * onSurfaceCreated to build the programs and mark the lookup table for upload, then
 * onSurfaceChanged to size the viewport and framebuffers, then onDrawFrame repeatedly.
 */
package com.belribex.pins;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;
import java.util.Map;
import java.util.Set;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public abstract class BaseGLRenderer implements GLSurfaceView.Renderer {
    public float mViewWidth = 1.0F;
    public float mViewHeight = 1.0F;
    public TextureBuilder mFilter;
    public boolean mUseDefaultFilter = true;
    public boolean mNeedRedraw;
    /**
     * Four corners of a quad spanning the whole clip space, in x,y pairs: top-right, top-left,
     * bottom-left, bottom-right.
     */
    public static final float[] VERTEX_COORDS = new float[]{1.0F, 1.0F, -1.0F, 1.0F, -1.0F, -1.0F, 1.0F, -1.0F};
    /**
     * Two triangles, 0-1-2 and 0-2-3, that together cover the quad from VERTEX_COORDS.
     */
    public static final short[] DRAW_ORDER = new short[]{(short) 0, (short) 1, (short) 2, (short) 0, (short) 2, (short) 3};
    /**
     * Same corner order as the vertices, but the top corners take t=1, so images whose rows start
     * at the bottom come out upright.
     */
    public static final float[] TEXTURE_COORDS_FLIPPED = new float[]{1.0F, 1.0F, 0.0F, 1.0F, 0.0F, 0.0F, 1.0F, 0.0F};
    /**
     * Maps the top-right vertex to texture (1,0), so rows stored top first are shown upright.
     */
    public static final float[] TEXTURE_COORDS = new float[]{1.0F, 0.0F, 0.0F, 0.0F, 0.0F, 1.0F, 1.0F, 1.0F};
    public final FloatBuffer mVertexBuffer;
    public final FloatBuffer mFlippedTextureBuffer;
    public final FloatBuffer mTextureBuffer;
    public final ShortBuffer mIndexBuffer;

    /**
     * Builds direct, native-order buffers because GL reads vertex and index data from native
     * memory. The index buffer holds 6 shorts at 2 bytes each, which is 12 bytes.
     */
    public BaseGLRenderer(Context context) {
        this.mVertexBuffer = GlUtils.toFloatBuffer(VERTEX_COORDS);
        this.mFlippedTextureBuffer = GlUtils.toFloatBuffer(TEXTURE_COORDS_FLIPPED);
        this.mTextureBuffer = GlUtils.toFloatBuffer(TEXTURE_COORDS);
        short[] drawOrder = DRAW_ORDER;
        ByteBuffer byteBuffer = ByteBuffer.allocateDirect(drawOrder.length * 2);
        byteBuffer.order(ByteOrder.nativeOrder());
        ShortBuffer indexBuffer = byteBuffer.asShortBuffer();
        indexBuffer.put(drawOrder);
        ((Buffer) indexBuffer).position(0);
        this.mIndexBuffer = indexBuffer;
    }

    public void onDrawFrame(GL10 gl10) {
        long startTime = System.currentTimeMillis();
        GLES20.glClear(16640);
        // Throws ClassCastException unless the concrete renderer is a WebViewHost.
        WebViewHost host = (WebViewHost) this;
        Set<Map.Entry<String, TransformMatrices>> shapes = host.pendingHandlers.entrySet();
        ColorFilter filter = host.settings.getColorFilter();
        // The filter pass runs only when both the filter and its lookup-table bytes exist; a
        // filter without bytes draws shapes straight to screen.
        boolean hasFilter = filter != null && filter.getLutImage() != null;
        if (hasFilter) {
            // Clears the offscreen framebuffer to transparent before the shapes draw into it, then
            // rebinds framebuffer 0 so later draws target the screen.
            GLES20.glBindFramebuffer(0x8d40, host.location[0]);
            GLES20.glClearColor(0.0F, 0.0F, 0.0F, 0.0F);
            GLES20.glClear(16640);
            GLES20.glBindFramebuffer(0x8d40, 0);
        }
        for (Map.Entry<String, TransformMatrices> shapeEntry : shapes) {
            TransformMatrices shape = shapeEntry.getValue();
            if (shape != null) {
                TextureBuilder renderer2 = shape.renderer;
                if (renderer2 != null) {
                    float[] projection = shape.projectionMatrix;
                    // Copies values into the program's own matrix arrays instead of sharing
                    // references; each target array must be at least as long as the shape's array,
                    // or arraycopy throws.
                    System.arraycopy(projection, 0, host.progressView.projectionMatrix, 0, projection.length);
                    float[] view = shape.viewMatrix;
                    System.arraycopy(view, 0, host.progressView.viewMatrix, 0, view.length);
                    float[] model = shape.modelMatrix;
                    System.arraycopy(model, 0, host.progressView.modelMatrix, 0, model.length);
                    // With a color filter the shapes are drawn into the offscreen framebuffer first
                    host.progressView.draw(host.mVertexBuffer, host.mFlippedTextureBuffer, host.mIndexBuffer, renderer2.textureId, hasFilter ? host.location[0] : -1, hasFilter ? host.size[0] : -1, false);
                }
            }
        }
        if (hasFilter) {
            // Creates the filter program lazily when a filter is chosen after the surface already
            // exists.
            if (host.errorView == null) {
                host.errorView = new ErrorView();
            }
            if (host.errorView != null) {
                if (host.loaded) {
                    // Upload the lookup table once after the surface was created
                    byte[] lutImage = filter.getLutImage();
                    Bitmap bitmap = BitmapFactory.decodeByteArray(lutImage, 0, lutImage.length);
                    TextureBuilder lutTexture = host.errorView.lutTexture;
                    if (lutTexture != null) {
                        lutTexture.setBitmap(bitmap);
                        lutTexture.load();
                    }
                    host.errorView.intensity = filter.getIntensity();
                    // Clearing the flag limits the upload to one per surface creation; the
                    // intensity is also read only on that upload pass.
                    host.loaded = false;
                }
                // Passes host.size[0] in the argument slot where shapes pass their texture id, so
                // the filter pass samples what the shapes drew offscreen.
                host.errorView.draw(host.mVertexBuffer, host.mFlippedTextureBuffer, host.mIndexBuffer, host.size[0], -1, -1, false);
            }
        }
        // Blending is on only for the overlay, so transparent parts of it show the layers beneath;
        // it is switched off again before the next frame's shape passes.
        GLES20.glEnable(GLES20.GL_BLEND);
        GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
        host.webView.draw(host.mVertexBuffer, host.mTextureBuffer, host.mIndexBuffer, host.titleBar.textureId, -1, -1, false);
        GLES20.glDisable(GLES20.GL_BLEND);
        StringBuilder builder = new StringBuilder("draw frame cost: ");
        builder.append(System.currentTimeMillis() - startTime);
        String str = builder.toString();
        if (mNeedRedraw) {
            mNeedRedraw = false;
        }
    }

    public void onSurfaceChanged(GL10 gl10, int width, int height) {
        mViewWidth = width;
        mViewHeight = height;
        WebViewHost host = (WebViewHost) this;
        GLES20.glViewport(0, 0, width, height);
        // Recreates the framebuffer objects at the new surface size, writing their ids into
        // host.size and host.location.
        GlUtils.createFramebuffers(host.size, host.location, width, height);
    }

    public void onSurfaceCreated(GL10 gl10, EGLConfig eGLConfig) {
        GLES20.glClearColor(0, 0, 0, 0);
        if (mUseDefaultFilter) {
            // When the default filter is enabled, replaces mFilter with a new TextureBuilder built
            // from the previous value and loads it.
            mFilter = new TextureBuilder(mFilter);
            mFilter.load();
        }
        WebViewHost host = (WebViewHost) this;
        host.titleBar = new TextureBuilder(null);
        host.webView = new UnpremultiplyFilter();
        host.progressView = new ExternalTextureProgram();
        // ErrorView is created here if a color filter is already set; otherwise the draw pass
        // creates it once a filter is selected.
        if (host.settings.getColorFilter() != null) {
            host.errorView = new ErrorView();
        }
        // Setting loaded makes the next filtered frame upload the lookup table into the new GL
        // context.
        host.loaded = true;
    }
}
