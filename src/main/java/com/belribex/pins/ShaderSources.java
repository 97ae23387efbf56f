package com.belribex.pins;

import android.content.Context;

/**
 * Raw resource ids of FilterEngine's shader sources and its two pictures (glitch_picture, star).
 * All are stored AES-encrypted; FilterEngine decrypts them when it builds its programs. They are
 * hidden resources and not supplied: a name whose raw resource is absent gets id 0, and
 * FilterEngine's loading fails on it.
 */
public final class ShaderSources {
    public static final int vertex = id("vertex");
    public static final int lut_v = id("lut_v");
    public static final int lut_f = id("lut_f");
    public static final int scale_blend_v = id("scale_blend_v");
    public static final int scale_blend_f = id("scale_blend_f");
    public static final int contrast = id("contrast");
    public static final int brightness = id("brightness");
    public static final int saturation = id("saturation");
    public static final int sharpenv = id("sharpenv");
    public static final int sharpenf = id("sharpenf");
    public static final int shadow_tone_v = id("shadow_tone_v");
    public static final int shadow_tone_f = id("shadow_tone_f");
    public static final int beautify = id("beautify");
    public static final int aberration = id("aberration");
    public static final int vignette = id("vignette");
    public static final int temperature = id("temperature");
    public static final int blur1 = id("blur1");
    public static final int blur2 = id("blur2");
    public static final int grid_glitch_v = id("grid_glitch_v");
    public static final int grid_glitch_f = id("grid_glitch_f");
    public static final int glitch_picture = id("glitch_picture");
    public static final int line_jitter_v = id("line_jitter_v");
    public static final int line_jitter_f = id("line_jitter_f");
    public static final int pinky_temperature_v = id("pinky_temperature_v");
    public static final int pinky_temperature_f = id("pinky_temperature_f");
    public static final int gray_scale_v = id("gray_scale_v");
    public static final int gray_scale_f = id("gray_scale_f");
    public static final int xy_derivative_v = id("xy_derivative_v");
    public static final int xy_derivative_f = id("xy_derivative_f");
    public static final int blur_v = id("blur_v");
    public static final int blur_f = id("blur_f");
    public static final int harris_v = id("harris_v");
    public static final int harris_f = id("harris_f");
    public static final int non_maximum_v = id("non_maximum_v");
    public static final int non_maximum_f = id("non_maximum_f");
    public static final int star_v = id("star_v");
    public static final int star_f = id("star_f");
    public static final int star = id("star");
    public static final int lighten_blend_v = id("lighten_blend_v");
    public static final int lighten_blend_f = id("lighten_blend_f");

    static int id(String name) {
        Context context = PinsApplication.instance;
        return context == null ? 0 : context.getResources().getIdentifier(name, "raw", context.getPackageName());
    }
}
