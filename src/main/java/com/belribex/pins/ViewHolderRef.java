/*
 * Implements the fit-system-windows listener interface while holding a final ItemContainer target.
 */
package com.belribex.pins;

public class ViewHolderRef implements FitSystemWindowsView.OnFitSystemWindowsListener {
    public final ItemContainer target;

    public ViewHolderRef(ItemContainer target) {
        this.target = target;
    }
}
