package com.belribex.pins;

import android.os.Bundle;

public class WXEntryActivity extends BaseWXActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

}
