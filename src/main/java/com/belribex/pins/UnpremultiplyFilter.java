/*
 * An OpenGL filter whose fragment shader turns premultiplied-alpha texels back into straight
 * alpha. The vertex shader only passes position and texture coordinate through.
 */
package com.belribex.pins;

public class UnpremultiplyFilter extends com.belribex.pins.GlFilter {

    public UnpremultiplyFilter() {
        super(true);
    }

    /**
     * No extra setup: the shaders use only the input texture sampler and the position and coord
     * attributes.
     */
    @Override
    public void onInit() {
        // do nothing
    }

    @Override
    public String getVertexShader() {
        return "attribute vec4 position;\n" +
                "attribute vec2 coord;\n" +
                "\n" +
                "varying vec2 textureCoordinate;\n" +
                "\n" +
                "void main(){\n" +
                "    gl_Position = position;\n" +
                "    textureCoordinate = coord;\n" +
                "}";
    }

    // Divides the color by alpha to undo premultiplied alpha
    @Override
    public String getFragmentShader() {
        // Texels with alpha exactly 0 pass through unchanged, which avoids dividing by zero; for
        // example (0.25, 0.1, 0, 0.5) becomes (0.5, 0.2, 0, 0.5).
        return "precision mediump float;\n" +
                "\n" +
                "varying vec2 textureCoordinate;\n" +
                "\n" +
                "uniform sampler2D inputImageTexture;\n" +
                "\n" +
                "void main() {\n" +
                "    vec4 bgColor = texture2D(inputImageTexture, textureCoordinate);" +
                "    bgColor = bgColor.a == 0.0 ? bgColor : vec4(bgColor.rgb / bgColor.a, bgColor.a);" +
                "    gl_FragColor = bgColor;\n" +
                "}";
    }

}
