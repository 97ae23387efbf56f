package com.belribex.pins;

/**
 * The full-screen quad as a 4-vertex triangle strip: bottom-left, bottom-right, top-left,
 * top-right. Texture coordinate (0, 0) meets position (-1, -1), so every pass keeps the rows in
 * the order glReadPixels returns them and the read-back bitmap comes out upright.
 */
public class VertexCoords {
    public static final float[] POSITION = {-1.0f, -1.0f, 1.0f, -1.0f, -1.0f, 1.0f, 1.0f, 1.0f};
    public static final float[] TEXTURE = {0.0f, 0.0f, 1.0f, 0.0f, 0.0f, 1.0f, 1.0f, 1.0f};
}
