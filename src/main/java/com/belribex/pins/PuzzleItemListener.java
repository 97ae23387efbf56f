package com.belribex.pins;

/**
 * A poster slot's callback: a tap on a photo slot's badge in edit mode picks or drops that photo
 * (the badge shows which), and the poster counts as changed.
 */
public class PuzzleItemListener implements BadgeView.Callback {
    public final ExportController controller;

    public PuzzleItemListener(ExportController controller) {
        this.controller = controller;
    }

    public void onCellClick(BadgeView cell, boolean editMode, boolean selected) {
        cell.setBadgeSelected(selected);
        controller.changed();
    }
}
