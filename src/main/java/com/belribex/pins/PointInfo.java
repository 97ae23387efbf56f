package com.belribex.pins;

import java.io.Serializable;

/**
 * A corner of a layout cell in canvas units; a shape's first point is its top left, the second its
 * bottom right.
 */
public class PointInfo implements Serializable {
    public static final long serialVersionUID = 1L;
    public float x;
    public float y;

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }
}
