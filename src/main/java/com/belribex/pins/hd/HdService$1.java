/*
 * Callback handed to HdHelper that holds the service, the client Messenger and the HdCanvas for
 * one job; its saveImgPath receiver is declared native.
 */
package com.belribex.pins.hd;

import android.os.Messenger;

import com.ali.fixHelper;

class HdService$1 implements HdHelper.HdPhotoHelperCallback {
    final HdService this$0;
    final Messenger val$client;
    final HdCanvas val$hd;

    static {
        fixHelper.fixfunc(new int[]{274, 1});
    }

    HdService$1(HdService service, Messenger messenger, HdCanvas hdCanvas) {
        this.this$0 = service;
        this.val$client = messenger;
        this.val$hd = hdCanvas;
    }

    @Override
    public native void saveImgPath(String imgPath);
}
