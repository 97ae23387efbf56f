/*
 * Declares an empty marker interface with no methods.
 */
package com.belribex.pins;

public interface PinsMarker {
}
