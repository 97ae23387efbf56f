/*
 * Lists five load priority levels, IMMEDIATE first and a constant named priority last.
 */
package com.belribex.pins;

public enum Priority {
    IMMEDIATE,
    HIGH,
    NORMAL,
    LOW,
    priority;
}
