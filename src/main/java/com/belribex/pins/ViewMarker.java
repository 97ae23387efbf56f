/*
 * Empty marker interface that declares no members or behavior.
 */
package com.belribex.pins;

public interface ViewMarker {
}
