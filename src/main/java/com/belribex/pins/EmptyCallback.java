/*
 * A final Callback whose body is empty, for use where a Callback is required.
 */
package com.belribex.pins;

public final class EmptyCallback implements Callback {
}
