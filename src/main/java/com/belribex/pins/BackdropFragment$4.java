package com.belribex.pins;

import com.ali.fixHelper;

import io.reactivex.c.d;

/**
 * Keeps the owning fragment reachable through val$a while this object exists.
 */
final class BackdropFragment$4 implements d {
    final BackdropFragment val$a;

    static {
        fixHelper.fixfunc(new int[]{396, 1});
    }

    BackdropFragment$4(BackdropFragment fragment) {
        val$a = fragment;
    }

    @Override  // io.reactivex.c.d
    public final native void a(Object obj) throws Exception;
}
