package com.belribex.pins;

import android.os.Messenger;

import com.belribex.hd.HdService;

/**
 * Sends a rendered picture's path back to the client that asked for it.
 */
public class ResultSender implements HdRenderer.HdPhotoHelperCallback {
    public final HdService service;
    public final Messenger messenger;
    public final OutputParams params;

    public ResultSender(HdService service, Messenger messenger, OutputParams params) {
        this.service = service;
        this.messenger = messenger;
        this.params = params;
    }

    @Override
    public void saveImgPath(String imgPath) {
        HdService.sendResult(service, messenger, imgPath);
    }
}
