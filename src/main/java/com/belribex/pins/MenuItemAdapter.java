/*
 * Adapts a MenuBuilder's items to a list popup. Either all visible items or only the non-action
 * items are listed, and the expanded item is left out. skipIndex, found by updateSkipIndex at
 * construction and on each notifyDataSetChanged, shifts positions past that item. Each row view is
 * handed its item through ResultCallback2.ItemCallback.
 */
package com.belribex.pins;

import android.support.v7.view.menu.MenuBuilder;
import android.support.v7.view.menu.MenuItemImpl;
import android.support.v7.view.menu.ListMenuItemView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;

public class MenuItemAdapter extends BaseAdapter {
    public static final int itemLayout = LayoutIds.abc_popup_menu_item_layout;

    public final LayoutInflater inflater;
    public MenuBuilder menu;
    /**
     * Index in listedItems of the hidden expanded item, or -1 when none; must be refreshed
     * whenever the menu changes.
     */
    public int skipIndex = -1;
    /**
     * When set, each row is also cast to ListMenuItemView to force its icon to show.
     */
    public boolean forceShowIcon;
    public final boolean useVisibleItems;

    public MenuItemAdapter(MenuBuilder menu, LayoutInflater inflater, boolean useVisibleItems) {
        this.useVisibleItems = useVisibleItems;
        this.inflater = inflater;
        this.menu = menu;
        this.updateSkipIndex();
    }

    /**
     * The listed items. flagActionItems runs first so visibleItems is current. Without
     * useVisibleItems, only non-action items are listed.
     */
    public ArrayList<MenuItemImpl> listedItems() {
        if (useVisibleItems) {
            menu.flagActionItems();
            return menu.getVisibleItems();
        }
        return menu.getNonActionItems();
    }

    @Override
    public int getCount() {
        ArrayList<MenuItemImpl> items = listedItems();

        if (skipIndex < 0) {
            return items.size();
        } else {
            // One row fewer because the expanded item is hidden.
            return items.size() - 1;
        }
    }

    @Override
    public MenuItemImpl getItem(int position) {
        ArrayList<MenuItemImpl> items = listedItems();

        // Positions at or past the hidden item move up by one: with skipIndex 2, position 2
        // returns item 3.
        if (skipIndex >= 0 && position >= skipIndex) {
            position++;
        }

        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are row positions, so they change when items are hidden or reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses the recycled row when given; the inflated layout must implement
        // ResultCallback2.ItemCallback.
        if (convertView == null) {
            convertView = inflater.inflate(itemLayout, parent, false);
        }

        ResultCallback2.ItemCallback itemView = (ResultCallback2.ItemCallback) convertView;
        if (forceShowIcon) {
            ((ListMenuItemView)convertView).setForceShowIcon(true);
        }
        itemView.onItemAction(getItem(position), 0);
        return convertView;
    }

    @Override
    public void notifyDataSetChanged() {
        // skipIndex is recomputed before observers are told, so their getCount and getItem calls
        // see the new state.
        updateSkipIndex();
        super.notifyDataSetChanged();
    }

    /**
     * Finds the expanded item by identity among the listed items. skipIndex is -1 when there is none
     * or it is not listed.
     */
    public void updateSkipIndex() {
        MenuItemImpl expandedItem = menu.getExpandedItem();
        if (expandedItem != null) {
            ArrayList<MenuItemImpl> items = listedItems();
            int count = items.size();
            for (int i = 0; i < count; i++) {
                MenuItemImpl item = items.get(i);
                if (item == expandedItem) {
                    skipIndex = i;
                    return;
                }
            }
        }
        skipIndex = -1;
    }
}
