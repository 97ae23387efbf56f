/*
 * Builds an OpenGL ES 2 program for one directional pass of a Gaussian blur, with the weights
 * computed on the CPU and baked into a generated fragment shader. The constructor derives a tap
 * radius from blurRadius and the cutoff sigma. It then emits either a full kernel with one fetch
 * per tap, or an optimized one that merges neighbouring taps into single linearly filtered
 * fetches. setTexelSize must come before draw, because its values become the stepOffset uniform.
 * draw renders a four-vertex strip into an optional framebuffer and hands the result to
 * AdTracker.readPixelsFromFrame. All GL calls, the constructors included, need a current GL
 * context.
 */
package com.belribex.pins;

import android.content.Context;
import android.opengl.GLES20;

import java.math.BigDecimal;
import java.nio.ByteBuffer;
import java.nio.FloatBuffer;
import java.util.Locale;

public class GaussianBlurFilter {

    /**
     * sigma is the weight below which taps are dropped, not a standard deviation. The constructor
     * caps it at 1/128.
     */
    public float sigma = 0.0078125f;
    public float blurRadius = 1.0f;
    public boolean optimized = false;

    public int programHandle;

    public float texelWidth;
    public float texelHeight;

    public int positionLocation;
    public int coordLocation;
    public int inputTextureLocation;
    public int stepOffsetLocation;

    public GaussianBlurFilter(Context context, float blurRadius, float sigma, boolean optimized) {
        // The stored radius is 1.2 times the requested one, for example 5 becomes 6. It serves
        // both as the Gaussian's standard deviation and as input to computeKernelRadius.
        this.blurRadius = blurRadius * 1.2f;
        this.sigma = sigma;
        // A smaller cutoff gives more taps. Capping at 1/128 stops larger values from shrinking
        // the kernel further.
        if (this.sigma > 1f / 128) {
            this.sigma = 1f / 128;
        }
        this.optimized = optimized;

        String fragmentKernel;
        if (optimized) {
            float[] weightArray;
            int overallRadius = computeKernelRadius(this.blurRadius, this.sigma);
            // computeKernelRadius always returns an even number, so the % 2 terms add nothing. For
            // radius 12 this gives six tap pairs.
            int actualRadius = overallRadius / 2;
            int optimizedRadius = actualRadius + (overallRadius % 2);
            // Only the centre and positive side are stored, as indices 0..overallRadius; the
            // shader mirrors them. A radius of 0 leaves just the centre tap and skips every pair
            // loop.
            weightArray = new float[overallRadius + 1];
            double sigmaSquared = Math.pow(this.blurRadius, 2.0);
            // The variable holds the normal density factor 1/sqrt(2πr²) despite its name.
            // Normalising by sum later cancels it.
            sigmaSquared = 1 / Math.sqrt(2 * Math.PI * sigmaSquared);

            float sum = 0.0f;
            // The centre weight is counted once and every other weight twice, because each one is
            // used at both +i and −i. After dividing by sum, the whole mirrored kernel adds up to
            // 1.
            for (int i = 0; i < weightArray.length; i++) {
                double calc = i;
                calc = Math.exp(-(Math.pow(calc, 2.0)) / (2 * Math.pow(this.blurRadius, 2.0)));
                weightArray[i] = (float) (sigmaSquared * calc);
                if (i == 0) {
                    sum += weightArray[i];
                } else {
                    sum = (float) (weightArray[i] * 2.0 + sum);
                }
            }

            for (int i = 0; i < weightArray.length; i++) {
                weightArray[i] = weightArray[i] / sum;
            }

            // at most 7 linearly sampled offset pairs are baked into the shader's offset table
            int targetOffsetAndWeightsSize = Math.min(overallRadius / 2 + (overallRadius % 2), 7);
            float[] offsetArray = new float[targetOffsetAndWeightsSize];
            for (int i = 0; i < targetOffsetAndWeightsSize; i++) {
                int li = i * 2;
                float p1 = weightArray[li + 1];
                float p2 = weightArray[li + 2];
                // Taps li+1 and li+2 are merged into one fetch at their weight-averaged position.
                // For example, equal weights at 1 and 2 give offset 1.5, and a linearly filtered
                // fetch there equals both taps.
                offsetArray[i] = ((li + 1) * p1 + (li + 2) * p2) / (p1 + p2);
            }

            // Index 0 stays unused. Odd slots hold +offset and even slots hold −offset for pair i.
            float[] optimizedOffsets = new float[targetOffsetAndWeightsSize * 2 + 1];
            for (int i = 0; i < targetOffsetAndWeightsSize; i++) {
                int li = i * 2;
                optimizedOffsets[li + 1] = offsetArray[i];
                optimizedOffsets[li + 2] = -offsetArray[i];
            }

            StringBuilder sb = new StringBuilder();
            // DebugLog.format returns a StringBuilder here. The centre fetch is weighted by
            // weightArray[0].
            sb.append(DebugLog.format("precision lowp float;\n\n"
                    + "uniform sampler2D inputImageTexture;\n"
                    + "uniform highp vec2 stepOffset;\n\n"
                    + "varying vec2 textureCoordinate;\n\n"
                    + "void main()\n"
                    + "{\n"
                    + "\tlowp vec4 sum = vec4(0.0);\n"
                    + "\t\n"
                    + "\tsum += texture2D(inputImageTexture, textureCoordinate) * ")
                    .append(formatDecimal(weightArray[0])).append(";\n").toString());
            for (int i = 0; i < targetOffsetAndWeightsSize; i++) {
                int li = i * 2;
                float p1 = weightArray[li + 1];
                float p2 = weightArray[li + 2];
                String weight = formatDecimal(p1 + p2);
                // Each pair produces two fetches with the same summed weight, one on each side of
                // the centre.
                sb.append(DebugLog.format("    sum += texture2D(inputImageTexture, textureCoordinate + stepOffset * ")
                        .append(optimizedOffsets[li + 1]).append(") * ").append(weight).append(";\n").toString());
                sb.append("    sum += texture2D(inputImageTexture, textureCoordinate + stepOffset * " + optimizedOffsets[li + 2] + ") * " + weight + ";\n");
            }
            // This branch is reached only when overallRadius exceeds 14, more pairs than the
            // offset table holds. Here offsets are computed inline, and the shader subtracts
            // stepOffset instead of using a negative factor.
            if (optimizedRadius > targetOffsetAndWeightsSize) {
                sb.append("\n");
                for (int i = targetOffsetAndWeightsSize; i < optimizedRadius; i++) {
                    int li = i * 2;
                    float p1 = weightArray[li + 1];
                    float p2 = weightArray[li + 2];
                    float w = p1 + p2;
                    float o = ((li + 1) * p1 + (li + 2) * p2) / w;
                    sb.append("    sum += texture2D(inputImageTexture, textureCoordinate + stepOffset * " + o + ") * " + w + ";\n");
                    sb.append("    sum += texture2D(inputImageTexture, textureCoordinate - stepOffset * " + o + ") * " + w + ";\n");
                }
            }
            sb.append("\n\tgl_FragColor = sum;\n}");
            fragmentKernel = sb.toString();
        } else {
            int overallRadius = computeKernelRadius(this.blurRadius, this.sigma);
            // The full kernel has 2r+1 taps, for example 25 taps for r = 12.
            int doubleRadius = overallRadius * 2;
            int kernelSize = doubleRadius + 1;
            float[] weightArray = new float[kernelSize];
            double[] weights = new double[kernelSize];
            double radius = this.blurRadius;
            double scale = 2 * Math.PI * radius * radius;

            double sum = 0.0;
            for (int i = 0; i <= overallRadius; i++) {
                // Because kernelSize / 2 equals r under integer division, index runs from −r to 0
                // over this first half.
                int index = i - kernelSize / 2;
                double calc = -(index * index);
                // scale is a constant factor that the division by sum removes.
                weights[i] = Math.exp(calc / (2.0 * radius * radius)) * scale;
                sum += weights[i];
            }
            // the kernel is symmetric, mirror the first half
            for (int i = overallRadius + 1; i < kernelSize; i++) {
                // Slot i copies slot 2r−i, for example slot r+1 takes slot r−1, which mirrors the
                // curve around the centre at index r.
                weights[i] = weights[doubleRadius - i];
                sum += weights[i];
            }
            for (int i = 0; i < kernelSize; i++) {
                weights[i] /= sum;
                weightArray[i] = Float.parseFloat(String.valueOf(weights[i]));
                // Formatting with Locale.US keeps a dot as the decimal separator, so the float
                // parses in every locale.
                weightArray[i] = Float.parseFloat(String.format(Locale.US, "%.6f", weightArray[i]));
            }

            StringBuilder sb = DebugLog.format("precision lowp float;\n\n"
                    + "varying vec2 textureCoordinate;\n\n"
                    + "uniform sampler2D inputImageTexture;\n"
                    + "uniform vec2 stepOffset;\n\n"
                    + "void main()\n"
                    + "{\n"
                    + "\tvec4 sum = vec4(0.0);\n"
                    + "\tvec4 fragColor = texture2D(inputImageTexture, textureCoordinate);\n"
                    + "\t\n");
            for (int i = 0; i < kernelSize; i++) {
                // Tap i samples at i − r steps along stepOffset, running from −r to +r.
                float offset = (float) (i - overallRadius);
                String weight = formatDecimal(weightArray[i]);
                sb.append("    sum += texture2D(inputImageTexture, textureCoordinate + stepOffset * " + offset + ") * " + weight + ";\n");
            }
            sb.append("\n\tgl_FragColor = sum;\n}");
            fragmentKernel = sb.toString();
        }

        String vertexKernel = "attribute vec4 position;\n" +
                "attribute vec2 coord;\n" +
                "\n" +
                "varying vec2 textureCoordinate;\n" +
                "\n" +
                "void main(){\n" +
                "    gl_Position = position;\n" +
                "    textureCoordinate = coord;\n" +
                "}";
        // Both constructors look up the same four names. GL returns −1 for a location it cannot
        // find.
        programHandle = AdTracker.createGlProgram(vertexKernel, fragmentKernel);
        positionLocation = GLES20.glGetAttribLocation(programHandle, "position");
        coordLocation = GLES20.glGetAttribLocation(programHandle, "coord");
        inputTextureLocation = GLES20.glGetUniformLocation(programHandle, "inputImageTexture");
        stepOffsetLocation = GLES20.glGetUniformLocation(programHandle, "stepOffset");
    }

    /**
     * A blur pass over given sources instead of a generated kernel. They must name the same
     * inputs: position, coord, inputImageTexture and stepOffset.
     */
    public GaussianBlurFilter(String vertexShader, String fragmentShader) {
        programHandle = AdTracker.createGlProgram(vertexShader, fragmentShader);
        positionLocation = GLES20.glGetAttribLocation(programHandle, "position");
        coordLocation = GLES20.glGetAttribLocation(programHandle, "coord");
        inputTextureLocation = GLES20.glGetUniformLocation(programHandle, "inputImageTexture");
        stepOffsetLocation = GLES20.glGetUniformLocation(programHandle, "stepOffset");
    }

    /**
     * A zero size gives a zero step on that axis. For example, setTexelSize(720, 0) makes a
     * horizontal pass with step 1/720.
     */
    public void setTexelSize(int width, int height) {
        if (width == 0) {
            texelWidth = 0.0f;
        } else {
            texelWidth = 1.0f / (float) width;
        }
        if (height == 0) {
            texelHeight = 0.0f;
        } else {
            texelHeight = 1.0f / (float) height;
        }
    }

    public int draw(int textureId, FloatBuffer posVertexBuffer, FloatBuffer texVertexBuffer,
                    int frameWidth, int frameHeight, int targetFbo, int targetRBO, ByteBuffer data) {
        if (posVertexBuffer == null) {
            throw new IllegalArgumentException("GL program position vertex buffer can not be null.");
        }
        if (texVertexBuffer == null) {
            throw new IllegalArgumentException("GL program texture vertex buffer can not be null.");
        }
        // The target framebuffer is bound only when both ids differ from −1. Otherwise drawing
        // goes to whatever framebuffer is already bound.
        boolean useFBO = (targetFbo != -1 && targetRBO != -1);

        GLES20.glUseProgram(programHandle);

        posVertexBuffer.position(0);
        // Each vertex has two floats, and four vertices drawn as a triangle strip make one quad.
        GLES20.glVertexAttribPointer(positionLocation, 2, GLES20.GL_FLOAT, false, 0, posVertexBuffer);
        GLES20.glEnableVertexAttribArray(positionLocation);
        texVertexBuffer.position(0);
        GLES20.glVertexAttribPointer(coordLocation, 2, GLES20.GL_FLOAT, false, 0, texVertexBuffer);
        GLES20.glEnableVertexAttribArray(coordLocation);

        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
        GLES20.glUniform1i(inputTextureLocation, 0);

        GLES20.glUniform2f(stepOffsetLocation, texelWidth, texelHeight);

        if (useFBO) {
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, targetFbo);
        }
        // 更新视口区域
        if (frameWidth > 0 && frameHeight > 0) {
            // Non-positive sizes leave the previous viewport in place.
            GLES20.glViewport(0, 0, frameWidth, frameHeight);
        }
        // 先黑色清屏再绘制
        GLES20.glClearColor(0f, 0f, 0f, 0f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        // This call happens before the framebuffer is unbound below, so the target just drawn is
        // still bound.
        AdTracker.readPixelsFromFrame(0, 0, frameWidth, frameHeight, data);

        GLES20.glDisableVertexAttribArray(positionLocation);
        GLES20.glDisableVertexAttribArray(coordLocation);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        if (useFBO) {
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        }
        GLES20.glUseProgram(0);
        // The FBO id is returned when one was used, and the input texture id otherwise.
        return useFBO ? targetFbo : textureId;
    }

    public final int computeKernelRadius(float radius, float sigma) {
        int kernelRadius = 0;

        if (radius >= 1) {
            // This is the distance at which a Gaussian of this radius falls to the cutoff. For
            // radius 6 and cutoff 1/128: sqrt(2π·36) ≈ 15.04, ×1/128 ≈ 0.1175, ln ≈ −2.141, and
            // sqrt(−2·36·−2.141) ≈ 12.42, which floors to 12. If the log is non-negative, the
            // square root is NaN and the cast yields 0.
            kernelRadius = (int) Math.floor(Math.sqrt(-2.0 * Math.pow(radius, 2.0) * Math.log(sigma * Math.sqrt(2 * Math.PI * Math.pow(radius, 2.0)))));
            // An odd radius is bumped up to the next even number, for example 3 becomes 4, which
            // the optimized pair loops rely on.
            kernelRadius += kernelRadius % 2;
        }

        return kernelRadius;
    }

    public final String formatDecimal(double i) {
        // Rounds half up to exactly six decimals in plain notation, so GLSL can read the literal.
        // For example, 1.0E-7 becomes 0.000000.
        return new BigDecimal(Double.toString(i)).divide(new BigDecimal(1 + ""), 6, BigDecimal.ROUND_HALF_UP).toString();
    }

}
