package com.belribex.pins;

import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * The subclass keeps List<Backdrop> available at runtime for Gson.
 */
final class BackdropListToken extends TypeToken<List<Backdrop>> {
    final MaterialFragment val$a;

    BackdropListToken(MaterialFragment fragment) {
        val$a = fragment;
    }
}
