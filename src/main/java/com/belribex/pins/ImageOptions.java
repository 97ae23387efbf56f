/*
 * Empty marker interface; it declares no methods or constants.
 */
package com.belribex.pins;

public interface ImageOptions {
}
