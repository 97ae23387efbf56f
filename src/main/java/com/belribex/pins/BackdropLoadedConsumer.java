package com.belribex.pins;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps a reference to the owning fragment for as long as this object lives. Puts the loaded
 * backdrops with a colour in the colour row and those with an image in the pattern row.
 */
final class BackdropLoadedConsumer implements Consumer<List<Backdrop>> {
    final MaterialFragment val$a;

    BackdropLoadedConsumer(MaterialFragment fragment) {
        val$a = fragment;
    }

    @Override
    public final void accept(List<Backdrop> backdrops) throws Exception {
        List<Backdrop> colors = new ArrayList<>();
        List<Backdrop> patterns = new ArrayList<>();
        for (Backdrop backdrop : backdrops) {
            if (backdrop.getBackdropImage() != null) {
                patterns.add(backdrop);
            } else if (backdrop.getBackdropColor() != null) {
                colors.add(backdrop);
            }
        }
        MaterialFragment.access$1300(val$a).setItems(colors);
        val$a.patternAdapter.setItems(patterns);
    }
}
