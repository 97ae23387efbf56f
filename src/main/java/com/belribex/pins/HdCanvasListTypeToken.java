/*
 * Keeps the full List<CanvasConfig> type at runtime, so Gson can turn a JSON array into that list.
 */
package com.belribex.pins;

import com.google.gson.reflect.TypeToken;

import java.util.List;

final class HdCanvasListTypeToken extends TypeToken<List<CanvasConfig>> {

}
