/*
 * Holds one instance, created when the class is initialized and reached through the static field.
 */
package com.belribex.pins;

public final class SingletonHolder {
    public static SingletonHolder instance = new SingletonHolder();
}
