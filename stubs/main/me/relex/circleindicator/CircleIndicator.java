// Stand-in for me.relex's CircleIndicator (not served): one dot per page of a ViewPager, the dot
// of the page shown lit.
package me.relex.circleindicator;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Draws one white 8dp dot per adapter page and dims all but the current page's to 0.4 alpha;
 * unlike the library, it reads no dot attributes.
 */
public class CircleIndicator extends LinearLayout {

    public CircleIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
    }

    public void setViewPager(ViewPager pager) {
        removeAllViews();
        int size = (int) (8 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(0xFFFFFFFF);
            View view = new View(getContext());
            view.setBackground(dot);
            LayoutParams params = new LayoutParams(size, size);
            params.leftMargin = params.rightMargin = size / 2;
            addView(view, params);
        }
        select(pager.getCurrentItem());
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                select(position);
            }
        });
    }

    private void select(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setAlpha(i == position ? 1f : 0.4f);
        }
    }
}
