/*
 * Stores a matrix and a content rectangle sized to the given width and height; process leaves the
 * tile untouched and always reports success.
 */
package com.belribex.pins;

import android.graphics.Matrix;
import android.graphics.RectF;

public class ScaledMatrixLayer extends MatrixEffect {

    public Matrix matrix;
    public Matrix tempMatrix;
    public RectF contentRect;
    public RectF scratchRect;


    public ScaledMatrixLayer(String type, Matrix matrix, float width, float height) {
        super(type);
        // The caller's matrix is kept by reference, so later changes to it are visible here.
        this.matrix = matrix;
        tempMatrix = new Matrix();

        contentRect = new RectF();
        scratchRect = new RectF();

        // The content rectangle spans from the origin to (width, height), for example 0,0,100,50
        // for a 100×50 layer.
        contentRect.set(0, 0, width, height);
    }

    @Override
    public boolean process(ImageTile source, int index) {
        return true;
    }

}
