/*
 * Relays GLSurfaceView's three renderer calls to the holder's CallbackRenderer on the view's GL
 * thread; the GL10 and EGLConfig arguments are dropped.
 */
package com.belribex.pins;

import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * The GLSurfaceView renderer of a GlViewHolder: passes each surface event to the holder's
 * callback renderer.
 */
public class GlViewRendererAdapter implements GLSurfaceView.Renderer {
    public final GlViewHolder holder;

    public GlViewRendererAdapter(GlViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        // The holder's callbackRenderer must be set before the view's GL thread starts calling in.
        holder.callbackRenderer.onSurfaceCreated();
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        holder.callbackRenderer.onSurfaceChanged(width, height);
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        holder.callbackRenderer.onDrawFrame();
    }
}
