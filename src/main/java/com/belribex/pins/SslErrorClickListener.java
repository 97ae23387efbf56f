/*
 * Dialog click handler that sets ignoreSslError on the web view manager's outer object, continues
 * the SslErrorHolder's SSL error handler, then dismisses the dialog; the button index is ignored.
 */
package com.belribex.pins;

import android.content.DialogInterface;

public final class SslErrorClickListener
implements DialogInterface.OnClickListener
{
    public final SslErrorHolder handler;

    public SslErrorClickListener(SslErrorHolder handler)
    {
        this.handler = handler;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i)
    {
        WebViewManager webView = handler.webViewManager;
        if (webView.outer.ignoreSslError != true)
            webView.outer.ignoreSslError=true;
        handler.sslErrorHandler.proceed();
        dialogInterface.dismiss();
    }
}
