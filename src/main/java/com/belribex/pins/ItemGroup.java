/*
 * Holds a group of image tiles, starting with an empty list, plus an integer mode.
 */
package com.belribex.pins;

import java.util.ArrayList;
import java.util.List;

public class ItemGroup {
    public List<ImageTile>items;
    public int mode;

    public ItemGroup(int mode){
        this.items=new ArrayList<>();
        this.mode=mode;
    }
}
