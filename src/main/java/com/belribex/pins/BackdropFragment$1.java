package com.belribex.pins;

import com.google.gson.reflect.TypeToken;
import com.belribex.pins.entity.BgImg;

import java.util.List;

/**
 * The anonymous subclass keeps List<BgImg> available at runtime for Gson.
 */
final class BackdropFragment$1 extends TypeToken<List<BgImg>> {
    final BackdropFragment val$a;

    BackdropFragment$1(BackdropFragment fragment) {
        val$a = fragment;
    }
}
