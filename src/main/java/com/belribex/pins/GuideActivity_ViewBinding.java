/*
 * Injects the guide's ViewPager, indicator dot and dot container into GuideActivity by id. A view
 * missing from the layout fails at bind time through findRequiredViewAsType. unbind nulls the
 * fields.
 */
package com.belribex.pins;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belribex.pintu.R;

public class GuideActivity_ViewBinding implements Unbinder {
    public GuideActivity target;

    public GuideActivity_ViewBinding(GuideActivity target, View source) {
        this.target = target;
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.mr, "field 'viewPager'", ViewPager.class);
        target.lightDot = Utils.findRequiredViewAsType(source, R.id.ei, "field 'lightDot'", ImageView.class);
        target.backDotsContainer = Utils.findRequiredViewAsType(source, R.id.g9, "field 'backDotsContainer'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        GuideActivity target = this.target;
        if (target == null) {
            // target is cleared below, so calling unbind twice throws here.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.viewPager = null;
        target.lightDot = null;
        target.backDotsContainer = null;
    }
}
