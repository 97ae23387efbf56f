package com.belribex.pins;

/**
 * A MarketLauncher callback that hears when no store app could open the link.
 */
public interface MarketFallbackHandler extends MarketLauncher.Callback {
    void onFallback();
}
