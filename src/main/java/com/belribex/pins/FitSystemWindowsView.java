/*
 * Interface for views taking a fit-system-windows listener, itself an empty interface.
 */
package com.belribex.pins;

public interface FitSystemWindowsView
{
    void setOnFitSystemWindowsListener(OnFitSystemWindowsListener listener);

    public interface OnFitSystemWindowsListener
    {
    }
}
