/*
 * A GL filter program that draws an external-image texture with every channel scaled by an alpha
 * value. initAttribLocations runs the base lookup and then finds the four uniforms, and onInit
 * uploads the current field values to them. In the vertex shader mvpMatrix places the vertices,
 * while videoMatrix, transformMatrix and a half offset produce the texture coordinates. Callers
 * set the public matrices and alpha before onInit for the values to take effect. videoMatrix
 * starts as identity, while mvpMatrix and transformMatrix start as all zeros.
 */
package com.belribex.pins;

import android.opengl.GLES20;
import android.opengl.Matrix;

public class ExternalTextureProgram extends GlFilter {
    /**
     * Sent as a 4x4 matrix to the mat4 uniform mvpMatrix.
     */
    public float[] mvpMatrix = new float[16];
    public float alpha = 1.0f;
    /**
     * Sent with size 3 to match the mat3 uniform in the vertex shader.
     */
    public float[] transformMatrix = new float[16];
    public float[] videoMatrix = new float[16];
    /**
     * Each location holds 0 until initAttribLocations runs, then whatever glGetUniformLocation
     * returns, which is -1 for a name the program lacks.
     */
    public int alphaLocation;
    public int mvpMatrixLocation;
    public int transformMatrixLocation;
    public int videoMatrixLocation;

    public ExternalTextureProgram() {
        Matrix.setIdentityM(this.videoMatrix, 0);
    }

    @Override
    public void bindTexture(int location, int texId, int level) {
        // The active texture unit advances with level, and the same level is written to the
        // sampler uniform so the shader samples the unit just bound.
        GLES20.glActiveTexture(33984 + level);
        GLES20.glBindTexture(36197, texId);
        // A negative location means the sampler uniform is absent, so only the binding is done.
        if (location >= 0) {
            setIntegerUniform(location, level);
        }
    }

    @Override
    public void initAttribLocations() {
        super.initAttribLocations();
        this.mvpMatrixLocation = GLES20.glGetUniformLocation(this.program, "mvpMatrix");
        this.transformMatrixLocation = GLES20.glGetUniformLocation(this.program, "transformMatrix");
        this.alphaLocation = GLES20.glGetUniformLocation(this.program, "alpha");
        this.videoMatrixLocation = GLES20.glGetUniformLocation(this.program, "videoMatrix");
    }

    @Override
    public void onInit() {
        setMatrixUniform(this.mvpMatrixLocation, this.mvpMatrix, 4);
        setMatrixUniform(this.transformMatrixLocation, this.transformMatrix, 3);
        // Upload alpha as a float vector sized by the number of values.
        int location = this.alphaLocation;
        float[] values = {this.alpha};
        if (location >= 0 && values.length != 0) {
            int length = values.length;
            if (length == 1) {
                GLES20.glUniform1f(location, values[0]);
            } else if (length == 2) {
                GLES20.glUniform2f(location, values[0], values[1]);
            } else if (length == 3) {
                GLES20.glUniform3f(location, values[0], values[1], values[2]);
            } else {
                GLES20.glUniform4f(location, values[0], values[1], values[2], values[3]);
            }
        }
        setMatrixUniform(this.videoMatrixLocation, this.videoMatrix, 4);
    }

    @Override
    public String getFragmentShader() {
        // Color and opacity are multiplied alike, so an alpha of 0.5 halves each of the four
        // channels.
        return "#extension GL_OES_EGL_image_external : require\n" +
                "precision lowp float;\n" +
                "\n" +
                "varying vec2 textureCoordinate;\n" +
                "\n" +
                "uniform samplerExternalOES inputImageTexture;\n" +
                "uniform float alpha;\n" +
                "\n" +
                "void main() {\n" +
                "    vec4 resultColor = texture2D(inputImageTexture, textureCoordinate) * alpha;\n" +
                "    gl_FragColor = resultColor;\n" +
                "}";
    }

    @Override
    public String getVertexShader() {
        // The coordinate passes through videoMatrix, is multiplied as a row vector by
        // transformMatrix, and is then shifted by 0.5. With identity matrices, a coord of (-0.5,
        // -0.5) maps to (0, 0).
        return "attribute vec4 position;\n" +
                "attribute vec2 coord;\n" +
                "uniform mat4 mvpMatrix;\n" +
                "uniform mat4 videoMatrix;\n" +
                "uniform mat3 transformMatrix;\n" +
                "\n" +
                "varying vec2 textureCoordinate;\n" +
                "\n" +
                "void main(){\n" +
                "    gl_Position = mvpMatrix * position;\n" +
                "    textureCoordinate = (vec3((videoMatrix * vec4(coord, 0.0, 1.0)).xy, 1.0) * transformMatrix).xy + vec2(0.5);\n" +
                "}";
    }
}
