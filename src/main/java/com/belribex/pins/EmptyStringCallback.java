/*
 * String callback that ignores successful responses; onSuccess deliberately does nothing.
 */
package com.belribex.pins;

public final class EmptyStringCallback extends AbstractStringCallback {
    @Override
    public void onSuccess(ApiResponse2<String> response) {
    }
}
