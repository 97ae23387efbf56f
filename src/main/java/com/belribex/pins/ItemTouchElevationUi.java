/*
 * Lifts a RecyclerView item above its siblings while it is drawn with z set, and restores its
 * earlier elevation when cleared. The old elevation is kept in a view tag between the two calls.
 */
package com.belribex.pins;

import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class ItemTouchElevationUi extends ItemTouchUi {
    @Override
    public void onDraw(Canvas canvas, RecyclerView recyclerView, View view, float f, float f2, int i, boolean z) {
        // Runs once per touch, since a set tag marks the lift as done. For example, siblings at
        // elevations 2 and 6 raise the view to 7.
        if (z && view.getTag(R.id.item_touch_helper_previous_elevation) == null) {
            Float valueOf = Float.valueOf(ViewCompat.IMPL.getElevation(view));
            float f3 = 0.0f;
            int childCount = recyclerView.getChildCount();
            for (int i2 = 0; i2 < childCount; i2++) {
                View childAt = recyclerView.getChildAt(i2);
                if (childAt != view) {
                    float elevation = ViewCompat.IMPL.getElevation(childAt);
                    if (elevation > f3) {
                        f3 = elevation;
                    }
                }
            }
            ViewCompat.IMPL.setElevation(view, f3 + 1.0f);
            view.setTag(R.id.item_touch_helper_previous_elevation, valueOf);
        }
        // The translation applies on every draw, whether or not the view was just lifted.
        view.setTranslationX(f);
        view.setTranslationY(f2);
    }

    @Override
    public void clearView(View view) {
        Object tag = view.getTag(R.id.item_touch_helper_previous_elevation);
        // Only a Float tag is restored, but the tag is cleared either way so the next lift starts
        // fresh.
        if (tag != null && (tag instanceof Float)) {
            ViewCompat.IMPL.setElevation(view, ((Float) tag).floatValue());
        }
        view.setTag(R.id.item_touch_helper_previous_elevation, null);
        super.clearView(view);
    }
}
