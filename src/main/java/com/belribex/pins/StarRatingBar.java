/*
 * Rating bar whose style attributes are also read by a RatingHelper, and whose measured width fits
 * the helper's star bitmap once per star.
 */
package com.belribex.pins;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RatingBar;

public class StarRatingBar extends RatingBar {
    public final RatingHelper helper = new RatingHelper(this);

    public StarRatingBar( Context context, AttributeSet attrs ) {
        super(context, attrs, AttrIds.ratingBarStyle);
        helper.init(attrs, AttrIds.ratingBarStyle);
    }

    @Override
    public synchronized void onMeasure( int widthMeasureSpec, int heightMeasureSpec ) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        Bitmap sample = helper.bitmap;
        if ( sample != null ) {
            int w = sample.getWidth();
            // Asks for one bitmap width per star, clamped by the spec: a 24 px bitmap with 5 stars
            // is 120 px. Height stays as measured.
            setMeasuredDimension(View.resolveSizeAndState(w * getNumStars(), widthMeasureSpec, 0), getMeasuredHeight());
        }
    }
}
