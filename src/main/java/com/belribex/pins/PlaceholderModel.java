/*
 * Class with no fields or methods; its instances carry no data.
 */
package com.belribex.pins;

public class PlaceholderModel {
}
