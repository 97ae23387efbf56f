/*
 * Declares no methods, so implementing it adds only a type.
 */
package com.belribex.pins;

public interface HomeDataListener {
}
