/*
 * Holds a factory constant whose build ignores its arguments and always returns null.
 */
package com.belribex.pins;

public interface EmptyFactory {

    EmptyFactory EMPTY_FACTORY = new EmptyFactory() {
        public Request build(Request2 requestCoordinator, Response listener) {
            return null;
        }
    };
}
