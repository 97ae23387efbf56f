package com.belribex.pins;

import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * Keeps List<FilterItem> available at runtime for Gson.
 */
public class FilterTypeToken extends TypeToken<List<FilterItem>> {
}
