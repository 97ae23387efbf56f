/*
 * Implements io.reactivex.g_2 for one DownLoadIntentService held in val$a, with four callbacks.
 * One takes an io.reactivex.a.b_2, one a Throwable, a_ takes any Object, and e_ takes nothing.
 */
package com.belribex.pins;

import com.ali.fixHelper;

import io.reactivex.g_2;

final class DownLoadIntentService$1 implements g_2 {
    final DownLoadIntentService val$a;

    static {
        fixHelper.fixfunc(new int[]{1859, 1860, 1861, 1862});
    }

    DownLoadIntentService$1(DownLoadIntentService service) {
        val$a = service;
    }

    @Override  // io.reactivex.g_2
    public final native void a(io.reactivex.a.b_2 disposable);

    @Override  // io.reactivex.g_2
    public final native void a(Throwable throwable);

    @Override  // io.reactivex.g_2
    public final native void a_(Object value);

    @Override  // io.reactivex.g_2
    public final native void e_();
}
