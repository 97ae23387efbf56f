package com.belribex.pins;

import java.util.List;

/**
 * The colour palette in assets/patterns/color.json: plain colours as "#RRGGBB" strings.
 */
public class ColorConfig {
    public List<String> pureColor;

    public List<String> getPureColor() {
        return pureColor;
    }
}
