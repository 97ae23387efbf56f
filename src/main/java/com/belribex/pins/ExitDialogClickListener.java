/*
 * Handles a dialog button press: it cancels the SslErrorRequest's dialog, marks its state
 * inactive, stamps CrashSdk.exitTime and finishes the activity. The button index is ignored, so
 * every button exits.
 */
package com.belribex.pins;

import android.content.DialogInterface;

/**
 * 对话框点击监听器
 */
public final class ExitDialogClickListener implements DialogInterface.OnClickListener {
    public final SslErrorRequest request;

    public ExitDialogClickListener(SslErrorRequest request) {
        this.request = request;
    }

    @Override
    public final void onClick(DialogInterface d, int i) {
        // 关闭对话框
        request.dialog.cancel();
        // 标记活动不活跃
        request.state.active = false;
        // 记录退出时间
        CrashSdk.exitTime = CrashSdk.currentTime();
        // 结束活动
        request.state.activity.finish();
    }
}
