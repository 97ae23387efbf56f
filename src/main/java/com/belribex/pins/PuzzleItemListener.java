package com.belribex.pins;

import com.belribex.pins.ui.activity.EditImg4VideoActivity;

/**
 * A poster slot's callback: a tap on a photo slot's badge in edit mode picks or drops that photo
 * (the badge shows which) and opens the slideshow editor on the slot's pictures (ImageHelper's
 * bitmapPool, sized as the slot); the poster counts as changed.
 */
public class PuzzleItemListener implements BadgeView.Callback {
    public final ExportController controller;

    public PuzzleItemListener(ExportController controller) {
        this.controller = controller;
    }

    public void onCellClick(BadgeView cell, boolean editMode, boolean selected) {
        cell.setBadgeSelected(selected);
        PreviewMedia slides = controller.previewMedias.get(cell);
        if (editMode && slides != null) {
            ImageHelper.getInstance().bitmapPool = slides;
            ImageHelper.getInstance().screenSize.set(slides.getWidth(), slides.getHeight());
            ImageHelper.getInstance().setEnabled(false);
            EditImg4VideoActivity.start(controller.getActivity());
        }
        controller.changed();
    }
}
