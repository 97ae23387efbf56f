/*
 * Full-screen transparent dialog that draws a mask with a hole at a given rectangle and places its
 * content beside that hole; clicking one view closes it. The rectangle is stored at construction
 * and used in onCreate, as given, both for the mask view and for the content's margins.
 */
package com.belribex.pins;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.belribex.pins.ui.custom.HollowMaskView;
import com.belribex.pintu.R;

public class HollowMaskDialog extends Dialog {
    public Rect cutoutRect;

    public HollowMaskDialog(Context context, Rect rect) {
        super(context, R.style.jc);
        cutoutRect = rect;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature must be requested before setContentView, because requesting a
        // feature after content is added throws.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.b7);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);

        View contentView = findViewById(R.id.dy);

        // Place the content to the right of the cutout, 48dp above its top
        ViewGroup.MarginLayoutParams contentViewLayoutParams =
                (ViewGroup.MarginLayoutParams) contentView.getLayoutParams();
        contentViewLayoutParams.leftMargin = cutoutRect.right;
        // If dpToPx returns 96, a cutout top of 300 gives a top margin of 204; a cutout closer to
        // the top than that gives a negative margin.
        contentViewLayoutParams.topMargin = cutoutRect.top - AdTracker.dpToPx(getContext(), 48.0F);
        contentView.setLayoutParams(contentViewLayoutParams);
        contentView.requestLayout();

        HollowMaskView rectView = (HollowMaskView) findViewById(R.id.d3);
        rectView.setRect(cutoutRect);
        // invalidate forces the mask to redraw with the new rectangle.
        rectView.invalidate();

        findViewById(R.id.hq).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    public void show() {
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // Dimming is turned off in two ways. dimAmount is zeroed and the attributes are reapplied
        // after show, then FLAG_DIM_BEHIND is cleared, so the window system does not darken what
        // lies behind the dialog.
        params.dimAmount = 0f;
        super.show();
        window.setAttributes(params);
        window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

}
