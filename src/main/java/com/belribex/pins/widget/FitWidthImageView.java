/*
 * Measures to the full width offered and derives its height from the drawable's aspect ratio.
 */
package com.belribex.pins.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class FitWidthImageView extends ImageView {

    public FitWidthImageView(Context context) {
        super(context);
    }

    public FitWidthImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FitWidthImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);

        if (getDrawable() != null) {
            int originW = getDrawable().getIntrinsicWidth();
            int originH = getDrawable().getIntrinsicHeight();
            if (originW > 0 && originH > 0) {
                // Multiplies before dividing to keep integer precision. Example: width 1080,
                // drawable 400x300 gives 810. With no drawable or no intrinsic size, the height
                // offered in the spec is kept.
                height = width * originH / originW;
            }
        }
        setMeasuredDimension(width, height);
    }
}
