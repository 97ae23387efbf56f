/*
 * Marker interface with no members; implementing it adds no methods.
 */
package com.belribex.pins;

public interface Listenable {
}
