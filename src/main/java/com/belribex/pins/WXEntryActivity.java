/*
 * Inherits WeChat callback handling from WXCallbackActivity; onCreate only defers to the
 * superclass.
 */
package com.belribex.pins;

import android.os.Bundle;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

}
