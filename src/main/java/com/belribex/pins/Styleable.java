package com.belribex.pins;

import com.belribex.pintu.R;

/**
 * The attribute sets of the app's own widgets; each widget reads its values by index.
 */
public class Styleable {
    public static final int[] RoundImageView = R.styleable.RoundImageView;
    public static final int[] AdjustSeekBar = R.styleable.AdjustSeekBar;
}
