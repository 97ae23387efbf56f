/*
 * Callbacks for paging: state code, new position, scroll progress with pixel offset, and drag
 * start and end.
 */
package com.belribex.pins;

public interface PageChangeListener {
    void onStateChanged(int state);

    void onPositionChanged(int position);

    void onProgressChanged(int position, float offset,int offsetPixels);

    void onDragStart();

    void onDragEnd();
}
