/*
 * Holds model, view and projection matrices for a TextureBuilder, each starting as identity.
 */
package com.belribex.pins;

import android.opengl.Matrix;

public class TransformMatrices {
	public float[] modelMatrix;
	public float[] projectionMatrix;
	public TextureBuilder renderer;
	public float[] viewMatrix;

	public TransformMatrices(TextureBuilder textureBuilder) {
		this.renderer = textureBuilder;
		// Sixteen floats make one 4x4 matrix in the column-major layout android.opengl.Matrix
		// uses.
		this.modelMatrix = new float[16];
		this.viewMatrix = new float[16];
		this.projectionMatrix = new float[16];
		Matrix.setIdentityM(this.modelMatrix, 0);
		Matrix.setIdentityM(this.viewMatrix, 0);
		Matrix.setIdentityM(this.projectionMatrix, 0);
	}
}
