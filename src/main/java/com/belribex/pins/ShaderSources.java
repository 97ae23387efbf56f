/*
 * Gathers in one table the int resource ids that FilterEngine looks up for its programs and its
 * two pictures, with all forty entries taking a single shared value.
 */
package com.belribex.pins;

/**
 * Raw resource ids of FilterEngine's shader sources and its two pictures (glitch_picture, star).
 * All are stored AES-encrypted; FilterEngine decrypts them when it builds its programs. They are
 * hidden resources and not supplied with this build: every id is NOT_SUPPLIED, and FilterEngine's
 * loading fails on it.
 */
public final class ShaderSources {
    /**
     * As a static final int set from a constant, this value is a compile-time constant, so Java
     * copies it into every class that reads these fields; changing it needs those classes compiled
     * again.
     */
    public static final int NOT_SUPPLIED = 0;

    /**
     * Every entry is set from NOT_SUPPLIED rather than a literal, so one change to NOT_SUPPLIED
     * moves all of them; giving a single entry its own id means replacing only that entry's
     * initializer, which is again a compile-time constant copied into its readers.
     */
    public static final int vertex = NOT_SUPPLIED;
    public static final int lut_v = NOT_SUPPLIED;
    public static final int lut_f = NOT_SUPPLIED;
    public static final int scale_blend_v = NOT_SUPPLIED;
    public static final int scale_blend_f = NOT_SUPPLIED;
    public static final int contrast = NOT_SUPPLIED;
    public static final int brightness = NOT_SUPPLIED;
    public static final int saturation = NOT_SUPPLIED;
    public static final int sharpenv = NOT_SUPPLIED;
    public static final int sharpenf = NOT_SUPPLIED;
    public static final int shadow_tone_v = NOT_SUPPLIED;
    public static final int shadow_tone_f = NOT_SUPPLIED;
    public static final int beautify = NOT_SUPPLIED;
    public static final int aberration = NOT_SUPPLIED;
    public static final int vignette = NOT_SUPPLIED;
    public static final int temperature = NOT_SUPPLIED;
    public static final int blur1 = NOT_SUPPLIED;
    public static final int blur2 = NOT_SUPPLIED;
    public static final int grid_glitch_v = NOT_SUPPLIED;
    public static final int grid_glitch_f = NOT_SUPPLIED;
    public static final int glitch_picture = NOT_SUPPLIED;
    public static final int line_jitter_v = NOT_SUPPLIED;
    public static final int line_jitter_f = NOT_SUPPLIED;
    public static final int pinky_temperature_v = NOT_SUPPLIED;
    public static final int pinky_temperature_f = NOT_SUPPLIED;
    public static final int gray_scale_v = NOT_SUPPLIED;
    public static final int gray_scale_f = NOT_SUPPLIED;
    public static final int xy_derivative_v = NOT_SUPPLIED;
    public static final int xy_derivative_f = NOT_SUPPLIED;
    public static final int blur_v = NOT_SUPPLIED;
    public static final int blur_f = NOT_SUPPLIED;
    public static final int harris_v = NOT_SUPPLIED;
    public static final int harris_f = NOT_SUPPLIED;
    public static final int non_maximum_v = NOT_SUPPLIED;
    public static final int non_maximum_f = NOT_SUPPLIED;
    public static final int star_v = NOT_SUPPLIED;
    public static final int star_f = NOT_SUPPLIED;
    public static final int star = NOT_SUPPLIED;
    public static final int lighten_blend_v = NOT_SUPPLIED;
    public static final int lighten_blend_f = NOT_SUPPLIED;
}
