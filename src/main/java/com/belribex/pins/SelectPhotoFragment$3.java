/*
 * Gson type token that captures List<HdCanvasJson>, so a JSON array deserializes into typed
 * elements.
 */
package com.belribex.pins;

import com.google.gson.reflect.TypeToken;
import com.belribex.pins.hd.HdCanvasJson;

import java.util.List;

final class SelectPhotoFragment$3 extends TypeToken<List<HdCanvasJson>> {
}
