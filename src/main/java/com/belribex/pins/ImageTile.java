package com.belribex.pins;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

public class ImageTile {
	public Bitmap bitmap;
	public int width;
	public int height;
	/**
	 * items starts empty rather than null, under both constructors.
	 */
	public List<Element> items = new ArrayList<>();

	public ImageTile() {
	}

	public ImageTile(Bitmap bitmap, int width, int height) {
		this.bitmap = bitmap;
		this.width = width;
		this.height = height;
	}
}
