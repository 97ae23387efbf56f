package com.belribex.pins;

/**
 * An effect that moves, scales or turns its layer; LayerRenderer draws it as a ScaledMatrixLayer.
 */
public abstract class MatrixEffect extends Element {
    public MatrixEffect(String type) {
        super(type);
    }
}
