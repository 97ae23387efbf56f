package com.belribex.pins;

/**
 * Declares no members. Implementing it only tags a type.
 */
public interface Marker2 {
    // Empty marker interface
}
