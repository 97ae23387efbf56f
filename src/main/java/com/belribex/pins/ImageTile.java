/*
 * Plain holder pairing a bitmap with integer start and end times and a list of Element items,
 * which starts as an empty list.
 */
package com.belribex.pins;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

public class ImageTile {
	public Bitmap bitmap;
	public int startTime;
	public int endTime;
	public List<Element> items = new ArrayList<>();

	public ImageTile() {
	}

	public ImageTile(Bitmap bitmap, int startTime, int endTime) {
		this.bitmap = bitmap;
		this.startTime = startTime;
		this.endTime = endTime;
	}
}
