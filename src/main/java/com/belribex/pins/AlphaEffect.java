package com.belribex.pins;

/**
 * An effect that fades its layer.
 */
public abstract class AlphaEffect extends Element {
    public AlphaEffect(String type) {
        super(type);
    }

    /**
     * Opacity from 0 to 1 at the given time.
     */
    public abstract float getAlpha(ImageTile layer, int time);
}
