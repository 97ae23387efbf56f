package com.belribex.pins;

import com.ali.fixHelper;

import io.reactivex.c.d;

/**
 * Holds the owning fragment through val$a for as long as this object is referenced.
 */
final class BackdropFragment$3 implements d {
    final BackdropFragment val$a;

    static {
        fixHelper.fixfunc(new int[]{452, 1});
    }

    BackdropFragment$3(BackdropFragment fragment) {
        val$a = fragment;
    }

    @Override  // io.reactivex.c.d
    public final native void a(Object obj) throws Exception;
}
