/*
 * Implements io.reactivex.c.d for one FilterFragment held in val$a; its single method a takes an
 * Object and may throw Exception.
 */
package com.belribex.pins;

import com.ali.fixHelper;

import io.reactivex.c.d;

final class FilterFragment$2 implements d {
    final FilterFragment val$a;

    static {
        fixHelper.fixfunc(new int[]{90, 1});
    }

    FilterFragment$2(FilterFragment fragment) {
        val$a = fragment;
    }

    @Override  // io.reactivex.c.d
    public final native void a(Object obj) throws Exception;
}
