/*
 * Click handler for the second fixed option of a ChoiceAdapter. It makes that option the one
 * checked choice by unchecking the first fixed option and any checked list item, refreshes only
 * the rows whose state changed, and then posts a ChoiceEvent with the stored position.
 */
package com.belribex.pins;

import android.view.View;

public class ChoiceClickListener implements View.OnClickListener {

    public final ChoiceAdapter owner;
    public final int position;

    public ChoiceClickListener(ChoiceAdapter ezBanner, int i) {
        this.owner = ezBanner;
        this.position = i;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        ChoiceAdapter ezBanner = owner;
        // A click on an option that is already checked does nothing and posts no event.
        if (ezBanner.secondOptionChecked) {
            return;
        }
        ezBanner.secondOptionChecked = true;
        ezBanner.refreshItem(1);
        ChoiceAdapter ezBanner2 = owner;
        if (ezBanner2.firstOptionChecked) {
            ezBanner2.firstOptionChecked = false;
            ezBanner2.refreshItem(0);
        }
        ChoiceAdapter ezBanner3 = owner;
        ChoiceItem ezIndicatorType = ezBanner3.checkedItem;
        if (ezIndicatorType != null) {
            ezBanner3.checkedStates.put(ezIndicatorType, false);
            ChoiceAdapter ezBanner4 = owner;
            // Positions 0 and 1 are fixed entries; list items start at position 2
            ezBanner4.refreshItem(ezBanner4.items.indexOf(ezBanner4.checkedItem) + 2);
            // checkedItem is cleared only after its row index has been looked up through it just
            // above.
            owner.checkedItem = null;
        }
        EventHub.getDefault().post(new ChoiceEvent(position, "", ""));
    }
}
