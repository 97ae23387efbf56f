/*
 * Logs the user out as soon as it is created. It clears the session's user, token and name, resets
 * image quality to 0, and removes WeChat and QQ authorization. It then shows a ConfirmDialog2
 * whose actions go to LogoutDialogListener.
 */
package com.belribex.anycam.binding;

import android.os.Bundle;

import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.belribex.pins.BaseActivity;
import com.belribex.pins.ConfirmDialog2;
import com.belribex.pins.LogoutDialogListener;
import com.belribex.pins.PaymentHelper;
import com.belribex.pins.UserSession;
import com.belribex.pintu.R;

public class LogoutActivity extends BaseActivity
{
    public ConfirmDialog2 tipDialog;

    public void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
        this.setStatusBar(false, 0);
        this.setupViews();
        this.clearLoginState();
    }

    public void setupViews() {
    }

    public void clearLoginState() {
        UserSession.getInstance().setUser(null);
        UserSession.getInstance().setToken((String)null);
        UserSession.getInstance().userName = null;
        PaymentHelper.setImageQuality(this, 0);
        UMShareAPI.get(this).deleteOauth(this, SHARE_MEDIA.WEIXIN, null);
        UMShareAPI.get(this).deleteOauth(this, SHARE_MEDIA.QQ, null);
        final String name = ConfirmDialog2.class.getName();
        // The dialog is looked up by its class-name tag, so a recreated activity reuses the
        // restored fragment. The isAdded check below keeps it from being shown twice.
        if ((this.tipDialog = (ConfirmDialog2)this.findFragment(name)) == null) {
            this.tipDialog = ConfirmDialog2.newInstance(this.getString(R.string.b6), this.getString(R.string.b4), this.getString(R.string.b5), "", true);
        }
        this.tipDialog.setListener(new LogoutDialogListener(this));
        if (!this.tipDialog.isAdded()) {
            this.tipDialog.show(this.getSupportFragmentManager(), name);
        }
    }
}
