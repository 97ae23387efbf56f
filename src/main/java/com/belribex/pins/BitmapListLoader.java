/*
 * Loads preview images for the host fragment. It first posts the retriever's thumbnail to the
 * host's image view on the UI thread. It then sizes strip frames so the shorter side is 40dp and
 * extracts frameCount evenly spaced frames into host.frames, republishing the list to the video
 * widget after each one. Once the last slot is filled, host.isSeeking is set and later runs only
 * republish the stored frames. Any exception, including the division error from a zero frameCount,
 * is printed and ends the run.
 */
package com.belribex.pins;

import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.widget.FrameLayout;

public class BitmapListLoader implements Runnable {
	public final int frameCount;
	public final MediaPreviewFragment host;

	public BitmapListLoader(MediaPreviewFragment host, int frameCount) {
		this.host = host;
		this.frameCount = frameCount;
	}

	@Override
	public void run() {
		try {
			final Bitmap thumb = host.retriever.getThumbnail();
			final VideoDecoder.TrackInfo info = host.retriever.getInfo();
			host.getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					host.imageView.setImageBitmap(thumb);
				}
			});
			// Converts 40dp to pixels with rounding: density 3 gives 120.5, which truncates to
			// 120.
			int m = (int) (host.getActivity().getResources().getDisplayMetrics().density * 40 + 0.5f);
			int n = (int) (40 * host.getActivity().getResources().getDisplayMetrics().density + 0.5f);
			// A rotation of 90 or 270 gives an odd quotient, so width and height swap to match the
			// displayed orientation.
			boolean swap = (info.rotation / 90) % 2 == 1;
			int w = swap ? info.height : info.width;
			int h = swap ? info.width : info.height;
			// The shorter side keeps 40dp and the longer side scales by aspect ratio: w=720,
			// h=1280 and m=120 give n=(int)(1280/720*120)=213.
			if (w < h) {
				n = (int) ((float) h / w * m);
			} else {
				m = (int) ((float) w / h * n);
			}
			if (!host.isSeeking) {
				// The interval is the duration in milliseconds split evenly: durationUs 10,000,000
				// with 10 frames gives 1000.
				host.retriever.extractFrames(m, n, frameCount, host.retriever.getInfo().durationUs / 1000 / frameCount, true, new FrameExtractor.FrameCallback() {
					public int index = 0;

					@Override
					public void onStart() {

					}

					@Override
					public void onFrame(Bitmap image, SurfaceTexture st, long timestamp) {
						// set only replaces existing slots, so frames beyond the list's current
						// size are dropped.
						if (index < host.frames.size()) {
							host.frames.set(index, image);
						}
						if (index == host.frames.size() - 1) {
							host.isSeeking = true;
						}
						FrameLayout layout = host.videoWidget;
						if (layout != null) {
							layout.post(new Runnable() {
								@Override
								public void run() {
									host.videoWidget.setBitmapList(host.frames);
								}
							});
						}
						index++;
					}

					@Override
					public void onEnd() {

					}
				});
			} else {
				host.getActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						host.videoWidget.setBitmapList(host.frames);
					}
				});
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
