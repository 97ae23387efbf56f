/*
 * Serializable description of a canvas. It holds the height and width, the default margin and
 * padding, two integer fields named freedom and lock, and the list of shapes on the canvas.
 * Getters and setters store and return values as given.
 */
package com.belribex.pins;

import java.io.Serializable;
import java.util.List;

public class CanvasConfig implements Serializable {
    public int canvas_height;
    public int canvas_width;
    public int default_margin;
    public int default_padding;
    public int freedom;
    public int lock;
    /**
     * setShapes keeps the caller's list reference without copying, so later changes to that list
     * show here.
     */
    public List<ShapeData> shapes;

    public int getCanvas_height() {
        return canvas_height;
    }

    public int getCanvas_width() {
        return canvas_width;
    }

    public int getDefault_margin() {
        return default_margin;
    }

    public int getDefault_padding() {
        return default_padding;
    }

    public int getFreedom() {
        return freedom;
    }

    public int getLock() {
        return lock;
    }

    public List<ShapeData> getShapes() {
        return shapes;
    }

    public void setCanvas_height(int canvas_height) {
        this.canvas_height = canvas_height;
    }

    public void setCanvas_width(int canvas_width) {
        this.canvas_width = canvas_width;
    }

    public void setDefault_margin(int default_margin) {
        this.default_margin = default_margin;
    }

    public void setDefault_padding(int default_padding) {
        this.default_padding = default_padding;
    }

    public void setFreedom(int freedom) {
        this.freedom = freedom;
    }

    public void setLock(int lock) {
        this.lock = lock;
    }

    public void setShapes(List<ShapeData> shapes) {
        this.shapes = shapes;
    }

    /**
     * A fixed serial version id keeps earlier serialized instances readable while the field layout
     * stays compatible.
     */
    public static final long serialVersionUID = -7068173941829491631L;
}
