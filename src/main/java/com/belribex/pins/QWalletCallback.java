package com.belribex.pins;

import com.tencent.qwallet.QWalletApi;

/**
 * QQ's answer to a payment, as a result of the QQ wallet platform.
 */
public class QWalletCallback implements QWalletApi.Listener {
    public final QWalletHandler handler;

    public QWalletCallback(QWalletHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onResponse(int code, String message) {
        if (code == QWalletApi.SUCCESS) {
            handler.onPayResult(0, message);
        } else if (code == QWalletApi.CANCELLED) {
            handler.onPayResult(2, message);
        } else {
            handler.onPayResult(1, message);
        }
    }
}
