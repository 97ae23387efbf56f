/*
 * Gson type token capturing List<CanvasConfig> so parsed lists keep their element type.
 */
package com.belribex.pins;

import com.google.gson.reflect.TypeToken;

import java.util.List;

public final class PosterListResult
extends TypeToken<List<CanvasConfig>> {}
