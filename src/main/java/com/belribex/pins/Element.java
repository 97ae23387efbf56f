package com.belribex.pins;

/**
 * An effect on a picture layer of the video (ImageTile.items); times are in milliseconds.
 */
public abstract class Element {
    public String type;

    public Element(String type) {
        this.type = type;
    }

    /**
     * Whether the effect applies to the layer at the given time.
     */
    public abstract boolean process(ImageTile layer, int time);
}
