/*
 * Handles a tap on a grid item in the video picker. It checks, in order, the selection limit, that
 * the path is an existing regular file, the video duration and size limits, and for non-videos the
 * image check; at the first failure it shows a message and stops. On success it appends a
 * timestamped copy to the picker's selected list and bumps that item's pick count in the grid
 * adapter. It then appends the copy to the selected list's adapter and scrolls to it.
 */
package com.belribex.pins;

import android.view.View;

import com.belribex.pintu.R;

import java.io.File;
import java.util.ArrayList;

public class MediaPickClickListener implements View.OnClickListener {
    public final MediaItem media;
    public final int position;
    public final VideoGridAdapter owner;

    public MediaPickClickListener(VideoGridAdapter adapter,
        MediaItem mediaItem, int pos) {
        owner = adapter;
        media = mediaItem;
        position = pos;
    }

    @Override
    public void onClick(View view) {
        VideoGridAdapter.Listener listener = owner.listener;
        if (listener != null) {
            MediaItem mediaItem = media;
            int pos = position;
            // The adapter's listener must be a VideoItemListener, otherwise this cast throws
            // ClassCastException.
            VideoItemListener pickerListener = (VideoItemListener) listener;
            ArrayList<MediaItem> selected = pickerListener.page.selectedList;
            if (selected != null) {
                int size = selected.size();
                VideoPickerFragment page = pickerListener.page;
                // Because the check uses >=, it fails once the list already holds maxCount items,
                // so the list never grows past the limit.
                if (size >= page.maxCount) {
                    page.showToastRes(R.string.ff);
                    return;
                }
            }
            File file = new File(mediaItem.getPath());
            if (!file.exists() || !file.isFile()) {
                pickerListener.page.showToastRes(R.string.fe);
                return;
            }
            // videos must last from 1 s to 3 min and be at most 300 MB
            if (mediaItem.isVideo()) {
                long duration = mediaItem.getDuration();
                if (duration < 1000L) {
                    VideoPickerFragment page = pickerListener.page;
                    page.onResult2(page.getString(R.string.fl));
                    return;
                }
                if (duration > 180000L) {
                    VideoPickerFragment page = pickerListener.page;
                    page.onResult2(page.getString(R.string.fl));
                    return;
                }
                // Integer division truncates to whole megabytes, so a 300.9 MB file still passes
                // and a 301 MB file fails.
                if (file.length() / 1024L / 1024L > 300L) {
                    VideoPickerFragment page = pickerListener.page;
                    page.onResult2(page.getString(R.string.fl));
                    return;
                }
            }
            // Videos skip this check. Other items are added only when AdTracker.checkFileValid
            // returns true for the path and this extension list.
            if (mediaItem.isVideo() || AdTracker.checkFileValid(pickerListener.page.getContext(), mediaItem.getPath(), true, new String[]{".png", ".jpg", ".jpeg", ".bmp"})) {
                VideoPickerFragment page = pickerListener.page;
                if (page.selectedList == null) {
                    page.selectedList = new ArrayList<>();
                }
                // The same item can be picked more than once; each pick adds a separate copy with
                // its own nanoTime stamp.
                MediaItem copy = mediaItem.copy();
                copy.setAddedTime(System.nanoTime());
                pickerListener.page.selectedList.add(copy);
                VideoGridAdapter adapter = pickerListener.page.videoAdapter;
                int id = copy.getId();
                // The count entry keeps the grid position of the first pick; later picks only
                // increment it.
                ImageCount count = adapter.selectedItems.get(id);
                if (count == null) {
                    count = new ImageCount(pos, 1);
                } else {
                    count.setCount(count.getCount() + 1);
                }
                adapter.selectedItems.put(id, count);
                adapter.notifyItemRangeChanged(pos, 1);
                MediaGridAdapter selectedAdapter = pickerListener.page.selectedAdapter;
                int size = selectedAdapter.items.size();
                // Inserting at the old size appends, so notifyItemInserted(size) and the scroll to
                // getItemCount() - 1 both target the new copy.
                selectedAdapter.items.add(size, copy);
                selectedAdapter.notifyItemInserted(size);
                VideoPickerFragment page1 = pickerListener.page;
                page1.selectedRecycler.scrollToPosition(page1.selectedAdapter.getItemCount() - 1);
                pickerListener.page.updateButtons(true);
            }
        }
    }
}
