/*
 * Empty class with no fields, methods or behavior.
 */
package com.belribex.pins;

public class Placeholder2 {
}
