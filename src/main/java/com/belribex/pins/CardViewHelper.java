/*
 * Interface for card-style properties kept on a FilterListHost: corner radius, background colour
 * list, elevation and maximum elevation, minimum width and height, and padding updates. Every
 * method except initStatic takes the host it acts on, so one implementation can serve many hosts.
 */
package com.belribex.pins;

import android.content.Context;
import android.content.res.ColorStateList;

public interface CardViewHelper {
    void initStatic();

    void initialize(FilterListHost mItem, Context context, ColorStateList backgroundColor, float radius, float elevation, float maxElevation);

    void setRadius(FilterListHost mItem, float radius);

    ColorStateList getBackgroundColor(FilterListHost mItem);

    void setBackgroundColor(FilterListHost mItem, ColorStateList color);

    void setElevation(FilterListHost mItem, float elevation);

    float getRadius(FilterListHost mItem);

    float getMinWidth(FilterListHost mItem);

    float getMinHeight(FilterListHost mItem);

    float getElevation(FilterListHost mItem);

    float getMaxElevation(FilterListHost mItem);

    void setMaxElevation(FilterListHost mItem, float maxElevation);

    void updatePadding(FilterListHost mItem);

    void refreshPadding(FilterListHost listHost);
}
