package com.belribex.pins;

/**
 * Small helpers of the picture renderer.
 */
public class Outline {
    public static StringBuilder newBuilder(String start) {
        return new StringBuilder(start);
    }

    /**
     * Pulls an edge in by the gap between the frame's edge and the picture's edge: frame 400 and
     * picture edge 350 move 420 to 370.
     */
    public static float offset(float frameEdge, float imageEdge, float value) {
        return value - (frameEdge - imageEdge);
    }
}
