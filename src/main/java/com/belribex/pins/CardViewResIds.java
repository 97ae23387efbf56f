/*
 * Integer constants named for card view elevation, shadow inset and corner radius.
 */
package com.belribex.pins;

public final class CardViewResIds {

    public final static int cardview_default_elevation = 2131099724;
    public final static int cardview_compat_inset_shadow = 2131099723;
    public final static int cardview_default_radius = 2131099725;
}
