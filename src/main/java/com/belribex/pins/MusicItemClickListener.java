/*
 * Handles taps on the music list held by a MusicFragment and keeps its selection, current clip and
 * playback in step. onItemClick sorts each tap into clearing, downloading, reopening or choosing.
 * choose builds the clip, marks the row through select and starts playback. download fetches the
 * track off the main thread and, back on the UI thread, chooses it if it arrived intact. select
 * updates each item's select flag and the fragment's selectedIndex together.
 */
package com.belribex.pins;

import android.app.Activity;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

/**
 * A tap on a track of the music panel: the first entry takes the music away; a track not yet on
 * the device is downloaded (to the music folder, named by its MD5) and then chosen; a downloaded
 * track is chosen and played, and the screen opens its trim and volume panel (so does tapping the
 * chosen track again).
 */
public class MusicItemClickListener implements BaseRecyclerAdapter.ItemClickCallback {
    public final MusicFragment fragment;

    public MusicItemClickListener(MusicFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(View view, int position) {
        if (fragment.musicList == null || position < 0 || position >= fragment.musicList.size()) {
            return;
        }
        MusicList.MusicItem item = fragment.musicList.get(position);
        // A tap on a track that is still downloading is ignored, so a track never has two requests
        // running at once.
        if (item == null || item.isDowning()) {
            return;
        }
        // The first entry needs no file: selecting it clears both currentMusic and the clip's
        // effect before playback stops.
        if (position == 0) {
            select(position);
            fragment.currentMusic = null;
            if (fragment.clipInfo != null) {
                fragment.clipInfo.effect = null;
            }
            fragment.stopMusic();
            return;
        }
        if (!item.isDown()) {
            download(item);
            return;
        }
        // Tapping the chosen track again only calls the listener; the clip is not rebuilt and
        // playback does not restart.
        if (item.isSelect() && position == fragment.selectedIndex) {
            if (fragment.listener != null) {
                fragment.listener.onMusicSelected(item);
            }
            return;
        }
        choose(item, position);
    }

    public final void select(int position) {
        // Every flag is cleared first so that exactly one row ends up selected; a null entry is
        // skipped, but the target position must hold an item.
        for (MusicList.MusicItem other : fragment.musicList) {
            if (other != null) {
                other.setSelect(false);
            }
        }
        fragment.musicList.get(position).setSelect(true);
        fragment.selectedIndex = position;
        fragment.musicAdapter.notifyDataSetChanged();
    }

    public final void choose(MusicList.MusicItem item, int position) {
        String path = musicFile(item).getAbsolutePath();
        EditMusicInfo music = fragment.createMusicClip(path, item.getMusicId(), item.getMusicName());
        // When no clip can be built, nothing changes: the earlier selection, clip and playback
        // stay as they were.
        if (music == null) {
            return;
        }
        select(position);
        fragment.currentMusic = music;
        if (fragment.clipInfo != null) {
            fragment.clipInfo.effect = music;
        }
        fragment.playMusicPath(path);
        if (fragment.listener != null) {
            fragment.listener.onMusicSelected(item);
        }
    }

    public final File musicFile(MusicList.MusicItem item) {
        return new File(MediaFileDirs.getMusicDir(fragment.getActivity()), item.getMusicMd5());
    }

    /**
     * The request carries the track's MD5 as tag, kept in requestTags so hiding the panel cancels
     * it. The file counts only once its MD5 matches.
     */
    public final void download(final MusicList.MusicItem item) {
        final Activity activity = fragment.getActivity();
        if (activity == null || item.getMusicUrl() == null || item.getMusicMd5() == null) {
            return;
        }
        if (!fragment.canLoadData()) {
            fragment.showHint(com.belribex.pintu.R.string.dd, true);
            return;
        }
        final String tag = item.getMusicMd5();
        fragment.requestTags.add(tag);
        // Marks the row as busy and redraws it before the request goes out; finish clears the mark
        // whatever the outcome.
        item.setDowning(true);
        fragment.musicAdapter.notifyDataSetChanged();
        final File target = musicFile(item);
        Request request = new Request.Builder().url(item.getMusicUrl()).tag(tag).build();
        // OkHttp runs both callbacks on its own thread, so fragment and item state is changed only
        // inside finish, on the UI thread.
        HttpRequests.client().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                finish(false);
            }

            @Override
            public void onResponse(Call call, Response response) {
                boolean saved = false;
                try {
                    if (response.isSuccessful()) {
                        // The download is written to a ".part" file, and the final name is reached
                        // only by a rename after the MD5 check.
                        File part = new File(target.getPath() + ".part");
                        InputStream in = response.body().byteStream();
                        OutputStream out = new FileOutputStream(part);
                        try {
                            FileNames.copy(in, out);
                        } finally {
                            out.close();
                        }
                        // The && keeps the rename from running when the MD5 does not match. The
                        // delete then removes a rejected part file, and does nothing after a
                        // successful rename, when the part file no longer exists.
                        saved = tag.equals(DigestUtil.fileMd5(part)) && part.renameTo(target);
                        part.delete();
                    }
                } catch (IOException e) {
                    saved = false;
                } finally {
                    response.close();
                }
                finish(saved);
            }

            public void finish(final boolean saved) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The flags and requestTags are reset before the visibility check, so even
                        // a hidden panel or a closing activity sees the download as over.
                        item.setDowning(false);
                        item.setDown(saved);
                        fragment.requestTags.remove(tag);
                        if (fragment.musicList == null || fragment.isHidden() || activity.isFinishing()) {
                            return;
                        }
                        fragment.musicAdapter.notifyDataSetChanged();
                        int position = fragment.musicList.indexOf(item);
                        // Position 0 is the no-music entry, and indexOf gives -1 when the list no
                        // longer holds the item; in either case nothing is chosen automatically.
                        if (saved && position > 0) {
                            choose(item, position);
                        }
                    }
                });
            }
        });
    }
}
