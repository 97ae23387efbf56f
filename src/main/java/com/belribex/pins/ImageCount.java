package com.belribex.pins;

/**
 * How often one picked item was chosen, and the grid position it was first chosen at.
 */
public class ImageCount {
    public int position;
    public int count;

    public ImageCount(int position, int count) {
        this.position = position;
        this.count = count;
    }

    public int getPosition() {
        return position;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
