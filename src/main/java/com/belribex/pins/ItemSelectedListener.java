/*
 * Shows the list selection in the owner's popup again whenever a real item is selected, and
 * ignores the case where nothing is selected.
 */
package com.belribex.pins;

import android.view.View;
import android.widget.AdapterView;

public class ItemSelectedListener implements AdapterView.OnItemSelectedListener {
    public final DropdownSpinner owner;

    public ItemSelectedListener(DropdownSpinner owner) {
        this.owner = owner;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // -1 is the invalid position, so only real selections reach the popup, and a spinner that
        // has no popup yet is skipped.
        if (position != -1) {
            DropdownPopup popup = owner.popup;
            if (popup != null) {
                popup.setListSelectionHidden(false);
            }
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
