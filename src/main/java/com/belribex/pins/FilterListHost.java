/*
 * Declares no methods, so implementing it adds a type and no behaviour.
 */
package com.belribex.pins;

public interface FilterListHost {
}
