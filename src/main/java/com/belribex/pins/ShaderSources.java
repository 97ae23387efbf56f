package com.belribex.pins;

import com.belribex.pintu.R;

/**
 * Raw resource ids of FilterEngine's shader sources and its two pictures (glitch_picture, star).
 * All are stored AES-encrypted; FilterEngine decrypts them when it builds its programs.
 */
public final class ShaderSources {
    public static final int vertex = R.raw.vertex;
    public static final int lut_v = R.raw.lut_v;
    public static final int lut_f = R.raw.lut_f;
    public static final int scale_blend_v = R.raw.scale_blend_v;
    public static final int scale_blend_f = R.raw.scale_blend_f;
    public static final int contrast = R.raw.contrast;
    public static final int brightness = R.raw.brightness;
    public static final int saturation = R.raw.saturation;
    public static final int sharpenv = R.raw.sharpenv;
    public static final int sharpenf = R.raw.sharpenf;
    public static final int shadow_tone_v = R.raw.shadow_tone_v;
    public static final int shadow_tone_f = R.raw.shadow_tone_f;
    public static final int beautify = R.raw.beautify;
    public static final int aberration = R.raw.aberration;
    public static final int vignette = R.raw.vignette;
    public static final int temperature = R.raw.temperature;
    public static final int blur1 = R.raw.blur1;
    public static final int blur2 = R.raw.blur2;
    public static final int grid_glitch_v = R.raw.grid_glitch_v;
    public static final int grid_glitch_f = R.raw.grid_glitch_f;
    public static final int glitch_picture = R.raw.glitch_picture;
    public static final int line_jitter_v = R.raw.line_jitter_v;
    public static final int line_jitter_f = R.raw.line_jitter_f;
    public static final int pinky_temperature_v = R.raw.pinky_temperature_v;
    public static final int pinky_temperature_f = R.raw.pinky_temperature_f;
    public static final int gray_scale_v = R.raw.gray_scale_v;
    public static final int gray_scale_f = R.raw.gray_scale_f;
    public static final int xy_derivative_v = R.raw.xy_derivative_v;
    public static final int xy_derivative_f = R.raw.xy_derivative_f;
    public static final int blur_v = R.raw.blur_v;
    public static final int blur_f = R.raw.blur_f;
    public static final int harris_v = R.raw.harris_v;
    public static final int harris_f = R.raw.harris_f;
    public static final int non_maximum_v = R.raw.non_maximum_v;
    public static final int non_maximum_f = R.raw.non_maximum_f;
    public static final int star_v = R.raw.star_v;
    public static final int star_f = R.raw.star_f;
    public static final int star = R.raw.star;
    public static final int lighten_blend_v = R.raw.lighten_blend_v;
    public static final int lighten_blend_f = R.raw.lighten_blend_f;
}
