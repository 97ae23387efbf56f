/*
 * Declares a public class with no state and a no-argument constructor.
 */
package com.belribex.pins;

public class EmptyHolder {

	public EmptyHolder() {
	}

}
