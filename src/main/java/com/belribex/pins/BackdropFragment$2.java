package com.belribex.pins;

import com.ali.fixHelper;

import io.reactivex.c.d;

/**
 * Keeps a reference to the owning fragment for as long as this object lives.
 */
final class BackdropFragment$2 implements d {
    final BackdropFragment val$a;

    static {
        fixHelper.fixfunc(new int[]{486, 1});
    }

    BackdropFragment$2(BackdropFragment fragment) {
        val$a = fragment;
    }

    @Override  // io.reactivex.c.d
    public final native void a(Object obj) throws Exception;
}
