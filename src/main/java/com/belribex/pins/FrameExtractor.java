/*
 * Decodes frames from the video file at path into bitmaps by running a VideoDecoder2 onto a
 * VideoRenderer's surface through a callback object. getInfo reads the track info once and caches
 * it for the sizing and interval math. extractFrames delivers a series of frames, decodeFrame and
 * getThumbnail take the first one, and getFrameAt seeks to a timestamp first. Each run registers
 * its decoder in tasks so cancelAll can stop it from another thread. Each run also deregisters the
 * decoder and releases its renderer in a finally block.
 */
package com.belribex.pins;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;

import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * 视频缩略图提取
 */
public class FrameExtractor {
	/**
	 * Decoders that are running now; cancelAll stops each one, and each run removes its decoder
	 * when done.
	 */
	public final Set<VideoDecoder> tasks = Collections.synchronizedSet(new HashSet<VideoDecoder>());
	public String path;
	/**
	 * volatile makes the double-checked locking in getInfo publish a fully built reference to
	 * other threads.
	 */
	public volatile VideoDecoder.TrackInfo info;

	public FrameExtractor(String path) {
		this.path = path;
	}

	public VideoDecoder.TrackInfo getInfo() throws IOException {
		if (info == null) {
			synchronized (this) {
				if (info == null) {
					info = new VideoDecoder2(new File(path), null, null).getTrackInfo();
				}
			}
		}
		return info;
	}

	@TargetApi(16)
	public final void extractFrames(int width, int height, int count, long interval, boolean antiAlias, FrameCallback callback) throws Exception {
		// A null callback or a non-positive interval returns without calling onStart or onEnd.
		if (callback == null || interval <= 0) {
			return;
		}

		// Counts how many intervals fit in the duration: durationUs 10,000,000 with interval 1000
		// gives 10, so count 11 returns without any callback.
		int target = (int) (getInfo().durationUs / 1000 / interval);

		if (count > target) {
			return;
		}

		callback.onStart();

		VideoRenderer render = new VideoRenderer(width, height);
		render.setPipeline(new GlPipeline(antiAlias));

		// The decoder is registered before it runs so a concurrent cancelAll can reach it.
		final VideoDecoder2 decoder = new VideoDecoder2(new File(path), null, null);
		tasks.add(decoder);
		decoder.surface = render.getSurface();
		decoder.callback = new ExtractCallback(this, count, interval, render, callback, decoder);
		// Cleanup runs even if execute throws, but onEnd is only called after a normal return.
		try {
			decoder.execute();
		} finally {
			render.release();
			tasks.remove(decoder);
		}
		callback.onEnd();
	}

	/**
	 * 获取缩略图
	 *
	 * @return 缩略图位图对象
	 */
	public Bitmap getThumbnail() throws Exception {
		// A 1920x1080 track rotated 90 is decoded at 1080x1920, full display size.
		boolean swap = (getInfo().rotation / 90) % 2 == 1;
		return decodeFrame(swap ? getInfo().height : getInfo().width, swap ? getInfo().width : getInfo().height);
	}

	/**
	 * 提取第一帧
	 *
	 * @param w 输出位图宽带
	 * @param h 输出位图高度
	 *
	 * @return 位图对象
	 */
	public Bitmap decodeFrame(int w, int h) throws Exception {
		final Bitmap[] frames = new Bitmap[1];
		// Count 1 at interval 1 only needs a duration of at least 1 ms. With durationUs 500 the
		// target is 0, so nothing is decoded and null is returned.
		extractFrames(w, h, 1, 1, true, new FrameCallback() {
			@Override
			public void onFrame(Bitmap image, SurfaceTexture surfaceTexture, long timestamp) {
				// Keeps only the first delivered frame.
				if (frames[0] == null) {
					frames[0] = image;
				}
			}

			@Override
			public void onEnd() {

			}

			@Override
			public void onStart() {

			}
		});
		return frames[0];
	}

	/**
	 * 提取指定时间点的画面帧并返回对应的位图
	 *
	 * @param time 时间戳
	 *
	 * @return 位图对象
	 */
	public Bitmap getFrameAt(long time) throws Exception {
		boolean swap = (getInfo().rotation / 90) % 2 == 1;
		int dstW = swap ? getInfo().height : getInfo().width;
		int dstH = swap ? getInfo().width : getInfo().height;

		final Bitmap[] frames = new Bitmap[1];
		FrameCaptureListener callback = new FrameCaptureListener(this, frames);
		VideoRenderer renderer = new VideoRenderer(dstW, dstH);
		renderer.setPipeline(new GlPipeline(true));
		// The sync controller wraps the decoder and is itself tracked in tasks, so cancelAll can
		// stop it too.
		ExtractorSyncController sync = new ExtractorSyncController(new VideoDecoder2(new File(path), null, null));
		tasks.add(sync);
		sync.decoder.setSurface(renderer.getSurface());
		// The seek is requested and signalled before the listener is set and decoding starts.
		sync.requestSeek(time);
		sync.signalSync();
		sync.listener = new DecodeSyncCallback(this, renderer, callback, sync);
		try {
			sync.decoder.execute();
		} finally {
			renderer.release();
			tasks.remove(sync);
		}
		// Null when no frame was captured.
		return frames[0];
	}

	public void cancelAll() {
		// Copies to an array first, because a synchronized set's iteration isn't locked, while
		// toArray is. Runs finishing meanwhile can then remove their decoders safely.
		for (VideoDecoder task : tasks.toArray(new VideoDecoder[0])) {
			task.stop();
		}
	}

	/**
	 * extractFrames calls onStart once, onFrame per delivered frame, then onEnd.
	 */
	public interface FrameCallback {
		void onStart();

		void onFrame(Bitmap image, SurfaceTexture st, long timestamp);

		void onEnd();
	}
}
