// Stand-in for the umeng share SDK's WeChat callback screen (not served): the stand-in never asks
// WeChat for anything, so a call that reaches this screen has nothing to hand on and it closes.
package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.os.Bundle;

public class WXCallbackActivity extends Activity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
