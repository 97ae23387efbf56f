/*
 * Declares no methods, so implementing it adds only a type tag.
 */
package com.belribex.pins;

public interface BaseEventMarker {

}
