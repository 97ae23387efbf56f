/*
 * Loading dialog that fills the screen with a transparent window and a rounded, mostly opaque
 * white panel. Tapping the view hq dismisses it. show turns off the dim that dialogs normally draw
 * behind them.
 */
package com.belribex.pins;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.belribex.pintu.R;

public class LoadingDialog extends Dialog {
    public LoadingDialog(Context context) {
        super(context);
    }

    public LoadingDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView; requesting a window feature after content is set
        // throws.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.b8);
        // A transparent window background leaves only the rounded panel visible over the screen.
        getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        ViewStyle backgroundDrawable = AdTracker.createRequest();
        // 8 dp corners; alpha 0xD9 is 217 of 255, about 85% opaque white.
        backgroundDrawable.cornerRadius = AdTracker.dpToPx(getContext(), 8);
        backgroundDrawable.setColor(0xD9FFFFFF);
        // The style is applied to the panel view kz only, not to the whole window.
        backgroundDrawable.applyTo(findViewById(R.id.kz));

        findViewById(R.id.hq).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoadingDialog.this.dismiss();
            }
        });
    }

    @Override
    public void show() {
        Window window = this.getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        //不要阴影
        attributes.dimAmount = 0.0F;
        // The attributes are applied again after super.show, and FLAG_DIM_BEHIND is cleared, so
        // the zero dim takes effect on the shown window.
        super.show();
        window.setAttributes(attributes);
        window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }
}
