/*
 * Declares a component with a start and a stop operation.
 */
package com.belribex.pins;

public interface Controller {

    void start();

    void stop();
}
