/*
 * Single-method callback that receives a PermissionResult through onResult.
 */
package com.belribex.pins;

public interface ResultListener {
    void onResult(PermissionResult result);
}
