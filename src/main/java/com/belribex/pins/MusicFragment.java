/*
 * Music picker panel inside CutpasteActivity: a paged grid of tracks with one page dot per eight
 * items, plus playback of the chosen track's clip. onHiddenChanged drives the cycle: on show it
 * replays the current music or, if the list is empty, loads it from the server; on hide it stops
 * playback and cancels requests. loadMusicList fills musicList, then marks tracks already on disk
 * in a background thread. Back on the UI thread it inserts a "无" entry, builds the dots, picks the
 * selected item and scrolls to it. setClipData supplies clipInfo and currentMusic, which decide
 * the selection and what plays.
 */
package com.belribex.pins;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Scroller;

import com.belribex.pins.widget.layoutmanager.PagerGridLayoutManager;
import com.belribex.pins.widget.layoutmanager.PagerGridSnapHelper;
import com.belribex.pintu.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class MusicFragment extends BaseFragment {

    public ImageView backButton;
    public RecyclerView musicRecyclerView;
    public LinearLayout pageIndicatorLayout;
    public BaseRecyclerAdapter<MusicList.MusicItem> musicAdapter;
    public List<MusicList.MusicItem> musicList;
    /**
     * The music being played; its start time, clip duration and volume steer playback.
     */
    public EditMusicInfo currentMusic;
    public VideoPlayer player;
    public EditLayer clipInfo;
    /**
     * -1 until a track is selected; it is a position in musicList and counts the "无" entry
     * inserted at 0.
     */
    public int selectedIndex = -1;
    public PagerGridLayoutManager gridLayoutManager;

    public OnMusicSelectListener listener;

    /**
     * Each tag here is cancelled when the fragment is hidden; the list is cleared when it is shown
     * again.
     */
    public List<String> requestTags = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.bj, container, false);

        musicRecyclerView = view.findViewById(R.id.hy);
        backButton = view.findViewById(R.id.aw);
        pageIndicatorLayout = view.findViewById(R.id.cx);

        backButton.setOnClickListener(new BackClickListener(this));

        // 设置分页网格布局管理器
        gridLayoutManager = new PagerGridLayoutManager(2, 4, 1);
        musicRecyclerView.setLayoutManager(gridLayoutManager);
        //设置滚动辅助工具
        PagerGridSnapHelper pageSnapHelper = new PagerGridSnapHelper();
        RecyclerView targetView = musicRecyclerView;
        // Attaches the snap helper by hand: it is taken off any previous RecyclerView, then
        // registers its scroll and fling listeners on this one.
        RecyclerView attachedView = pageSnapHelper.recyclerView;
        if (attachedView != targetView) {
            // 先解除与旧 RecyclerView 的绑定，再绑定到新的 RecyclerView
            if (attachedView != null) {
                attachedView.removeOnScrollListener(pageSnapHelper.scrollListener);
                pageSnapHelper.recyclerView.setOnFlingListener(null);
            }
            pageSnapHelper.recyclerView = targetView;
            RecyclerView newView = pageSnapHelper.recyclerView;
            if (newView != null) {
                if (newView.getOnFlingListener() != null) {
                    // A RecyclerView takes only one fling listener, so attaching while one is
                    // already set throws.
                    throw new IllegalStateException("An instance of OnFlingListener already set.");
                }
                pageSnapHelper.recyclerView.addOnScrollListener(pageSnapHelper.scrollListener);
                pageSnapHelper.recyclerView.setOnFlingListener(pageSnapHelper);
                new Scroller(pageSnapHelper.recyclerView.getContext(), new DecelerateInterpolator());
                pageSnapHelper.snapToCenter();
            }
        }
        pageSnapHelper.pagerRecyclerView = targetView;

        musicRecyclerView.setAdapter(musicAdapter = new MusicListAdapter(this, getActivity()));
        musicAdapter.itemClickCallback = new MusicItemClickListener(this);
        gridLayoutManager.setPageListener(new MusicPageListener(this));
        View layout = view.findViewById(R.id.bd);

        float cornerRadius = AdTracker.dpToPx(getActivity(), 18f);

        ViewStyle shapeBuilder = AdTracker.createRequest();
        shapeBuilder.setColor(Color.WHITE);
        shapeBuilder.radii = new float[]{cornerRadius, cornerRadius, cornerRadius, cornerRadius, 0f, 0f, 0f, 0f};
        shapeBuilder.applyTo(layout);

        Activity activity = getActivity();
        if (activity != null && !activity.isFinishing()) {
            // The adapter starts empty; the real list arrives through loadMusicList once the
            // fragment is shown.
            musicList = new ArrayList<>();
            musicAdapter.updateItems(musicList, true);
        }
        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Playback stops here and resumes only through onHiddenChanged or a finished list load.
        stopMusic();
    }

    /**
     * Shows the loading dialog and requests getMusic.php, tagged with the class's simple name so
     * that onHiddenChanged can cancel it.
     */
    public void loadMusicList() {
        Activity activity = getActivity();
        if (activity != null && !activity.isFinishing()) {
            ((BaseActivity) activity).showLoadingDialog();

            //获取音乐列表
            ApiClient.newRequest(getActivity(), "getMusic.php")
                    .tag(MusicFragment.class.getSimpleName())
                    .execute(new JsonCallback<ApiResponse<MusicList>>(null) {

                        @Override
                        public void onError(ApiResponse2<ApiResponse<MusicList>> response) {
                            super.onError(response);
                        }

                        @Override
                        public void onSuccess(ApiResponse2<ApiResponse<MusicList>> response) {
                            ApiResponse<MusicList> body = response.body;
                            // A reply counts as success only with code "0" and a non-null list;
                            // otherwise it is handled as an error and musicList keeps its previous
                            // value.
                            if (body == null || !"0".equals(body.getCode())
                                    || body.getData().getList() == null) {
                                super.onError(response);
                                return;
                            }
                            // Only replaces the list; the adapter sees it in onFinish.
                            musicList = body.getData().getList();
                        }

                        @Override
                        public void onFinish() {
                            Activity activity = getActivity();
                            if (activity == null || activity.isFinishing()) {
                                return;
                            }
                            // isMusicCached hashes whole files, so the checks run off the UI
                            // thread.
                            new Thread(new Runnable() {

                                @Override
                                public void run() {
                                    for (MusicList.MusicItem bean : musicList) {
                                        if (bean != null && isMusicCached(bean)) {
                                            bean.setDown(true);
                                        }
                                    }
                                    activity.runOnUiThread(new Runnable() {

                                        @Override
                                        public void run() {
                                            // Checked again because the activity may have finished
                                            // while the files were being hashed.
                                            if (activity == null || activity.isFinishing()) {
                                                return;
                                            }
                                            ((BaseActivity) activity).dismissLoadingDialog();

                                            // An empty list stops here, with only the dialog
                                            // dismissed.
                                            if (!isMusicListEmpty()) {
                                                // 在列表首位插入“无”选项
                                                if (musicList != null) {
                                                    // The "无" entry has no id and is marked as
                                                    // downloaded; it shifts every track by one.
                                                    MusicList.MusicItem bean = new MusicList.MusicItem();
                                                    bean.setDown(true);
                                                    bean.setMusicName("无");
                                                    musicList.add(0, bean);
                                                }
                                                //设置页码指示器
                                                if (musicList != null) {
                                                    pageIndicatorLayout.removeAllViews();
                                                    int margin = (int) (12 * getResources().getDisplayMetrics().density);
                                                    int size = (int) (6 * getResources().getDisplayMetrics().density);
                                                    // Dot count is size / 8, rounded up. Example: 17
                                                    // items give 17 / 8 = 2 with remainder 1, so 3 dots;
                                                    // dots are 6dp square with 12dp gaps, scaled by
                                                    // density.
                                                    for (int i = 0; i < musicList.size() / 8 + (musicList.size() % 8 == 0 ? 0 : 1); i++) {
                                                        View view = new View(getActivity());
                                                        if (i == 0) {
                                                            view.setBackgroundResource(R.drawable.e9);
                                                        } else {
                                                            view.setBackgroundResource(R.drawable.e8);
                                                        }
                                                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
                                                        // (size - 1) / 8 is the index of the last page, so
                                                        // every dot but the last gets a right margin; with
                                                        // 17 items that index is 2.
                                                        if (i != (musicList.size() - 1) / 8) {
                                                            params.rightMargin = margin;
                                                        }
                                                        pageIndicatorLayout.addView(view, params);
                                                    }
                                                }

                                                // Selects the track whose id matches the clip's
                                                // music; if none matches, nothing is selected and
                                                // selectedIndex keeps its old value.
                                                if (clipInfo != null && clipInfo.effect != null
                                                        && !TextUtils.isEmpty(clipInfo.effect.getMusicId())) {
                                                    String musicId = clipInfo.effect.getMusicId();
                                                    for (MusicList.MusicItem bean : musicList) {
                                                        if (bean == null) {
                                                            continue;
                                                        }
                                                        if (musicId.equals(bean.getMusicId())) {
                                                            bean.setSelect(true);
                                                            selectedIndex = musicList.indexOf(bean);
                                                            break;
                                                        }
                                                    }
                                                } else if (musicList.size() >= 1) {
                                                    MusicList.MusicItem bean = musicList.get(0);
                                                    selectedIndex = 0;
                                                    bean.setSelect(true);
                                                }
                                                musicAdapter.updateItems(musicList, true);

                                                // Posted so the scroll and playback run after the
                                                // current UI pass, once the adapter holds the new
                                                // items.
                                                musicRecyclerView.post(new Runnable() {

                                                    @Override
                                                    public void run() {
                                                        gridLayoutManager.scrollToItem(selectedIndex);
                                                        // Music is not started while isMusicVolumeShown
                                                        // reports true.
                                                        if (!((CutpasteActivity) getActivity()).isMusicVolumeShown()) {
                                                            if (currentMusic != null && !TextUtils.isEmpty(currentMusic.getMusicPath())) {
                                                                playMusicPath(currentMusic.getMusicPath());
                                                            }
                                                        }
                                                    }
                                                });
                                            }
                                        }
                                    });
                                }
                            }).start();
                        }

                    });
        }
    }

    public boolean isMusicListEmpty() {
        return musicList == null || musicList.size() == 0;
    }

    /**
     * clipInfo must be set, through setClipData, before this is called.
     */
    public void applyClipMusic() {
        currentMusic = clipInfo.effect;

        if (currentMusic != null && !TextUtils.isEmpty(currentMusic.getMusicPath())) {
            playMusicPath(currentMusic.getMusicPath());
        }

    }

    /**
     * Only pauses, keeping the player for playMusicPath to reuse.
     */
    public final void stopMusic() {
        if (player != null && player.isPlaying()) {
            player.pause2();
        }
    }

    public final void playMusicPath(String path) {
        // A track that is playing is paused and stopped before the new path is loaded.
        if (player != null && player.isPlaying()) {
            player.pause2();
            player.stop2();
        }
        // The player is taken from CutpasteActivity on first use and kept afterwards.
        if (player == null) {
            CutpasteActivity activity = (CutpasteActivity) getActivity();
            if (activity != null && !activity.isFinishing()) {
                player = activity.getAudioPlayer();
            }
        }
        // Both channels get the current music's volume; with no current music the player keeps its
        // previous volume.
        if (currentMusic != null) {
            float volume = currentMusic.getVolume();
            player.setVolume2(volume, volume, false);
        }
        VideoPlayer.DataSource dataSrc = VideoPlayer.DataSource.fromUrl(path);
        player.setPlaylist2(new VideoPlayer.DataSource[]{dataSrc});
        player.readyListener = new VideoPlayer.ReadyListener() {

            @Override
            public void onReady() {
                if (currentMusic != null) {
                    player.seekTo2((int) currentMusic.getStartClipTime() / 1000);
                    player.start2();
                }
            }
        };
        player.setProgressListener(new VideoPlayer.ProgressListener() {

            @Override
            public void onProgress(int progress, int total) {
                if (currentMusic != null) {
                    long start = currentMusic.getStartClipTime();
                    // 播放到截取片段末尾时回到片段起点
                    if (progress >= ((currentMusic.getClipDuration() + start) / 1000)) {
                        player.seekTo2((int) currentMusic.getStartClipTime() / 1000);
                    }
                }
            }
        });

        player.play2(0);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {

        final Activity activity = getActivity();
        if (activity == null || activity.isFinishing()) {
            return;
        }

        // Playback stops on every change; a show restarts it below.
        stopMusic();
        if (hidden) {
            // Cancels the list request and every tracked tag, then clears each item's downloading
            // flag, because the cancelled requests will not clear it.
            HttpRequests.cancelTag(MusicFragment.class.getSimpleName());
            for (String tag : requestTags) {
                HttpRequests.cancelTag(tag);
            }

            if (musicList != null) {
                for (MusicList.MusicItem bean : musicList) {
                    if (bean != null) {
                        bean.setDowning(false);
                    }
                }
            }
        } else {
            requestTags.clear();
        }
        if (!hidden) {
            /**
             * 如果列表不为空,直接播放，否则重新获取列表
             */
            if (!isMusicListEmpty()) {
                musicRecyclerView.post(new Runnable() {

                    @Override
                    public void run() {
                        if (!((CutpasteActivity) getActivity()).isMusicVolumeShown()) {
                            if (currentMusic != null && !TextUtils.isEmpty(currentMusic.getMusicPath())) {
                                playMusicPath(currentMusic.getMusicPath());
                            }
                        }
                    }
                });
            } else {
                // Without canLoadData a hint is shown, unless HintFilter.shouldSkip says
                // otherwise, and nothing loads; the next show tries again.
                if (!canLoadData()) {
                    if (!HintFilter.shouldSkip()) {
                        showHint(R.string.dd, true);
                    }
                    return;
                }
                loadMusicList();
            }
        }
    }

    /**
     * A track counts as cached when the file named by its md5 in the music directory hashes to
     * that same md5; a track with no md5 is never cached, and a file whose content differs fails
     * the comparison.
     */
    public final boolean isMusicCached(MusicList.MusicItem bean) {
        if (bean == null || TextUtils.isEmpty(bean.getMusicMd5())) {
            return false;
        }
        String md5 = DigestUtil.fileMd5(new File(MediaFileDirs.getMusicDir(getActivity()) + "/" + bean.getMusicMd5()));
        return bean.getMusicMd5().equals(md5);
    }

    public void setClipData(EditLayer clipInfo) {
        this.clipInfo = clipInfo;
        if (this.clipInfo != null) {
            currentMusic = clipInfo.effect;
        }
        // Before the list loads, only the clip is stored; loadMusicList applies the selection
        // later.
        if (isMusicListEmpty()) {
            return;
        }
        if (clipInfo != null) {
            if (clipInfo.effect != null && !TextUtils.isEmpty(clipInfo.effect.getMusicId())) {
                String musicId = clipInfo.effect.getMusicId();
                // Every selection is cleared first, so if no track matches, all stay unselected
                // while selectedIndex keeps its old value.
                for (MusicList.MusicItem bean : musicList) {
                    if (bean == null) {
                        continue;
                    }
                    bean.setSelect(false);
                }
                for (MusicList.MusicItem bean : musicList) {
                    if (bean == null) {
                        continue;
                    }
                    if (musicId.equals(bean.getMusicId())) {
                        bean.setSelect(true);
                        selectedIndex = musicList.indexOf(bean);
                        gridLayoutManager.scrollToItem(selectedIndex);
                        break;
                    }
                }
                if (musicAdapter != null) {
                    musicAdapter.notifyDataSetChanged();
                }
            }
        }

    }

    /**
     * Builds music info for the file at path: volume 0.5, whole-file duration from its decoder, a
     * clip starting at 0 that lasts the edit layer's duration. Returns null on IOException;
     * clipInfo must be non-null.
     */
    public final EditMusicInfo createMusicClip(String path, String musicId, String name) {
        LazyMediaSource videoFile = null;
        try {
            videoFile = new LazyMediaSource(path);
            EditMusicInfo musicInfo = new EditMusicInfo();
            musicInfo.setVolume(0.5f);
            musicInfo.setMusicId(musicId);
            musicInfo.setMusicPath(path);
            musicInfo.setMusicDuration(videoFile.getDecoder().durationUs);
            musicInfo.setStartClipTime(0L);
            musicInfo.setClipDuration(clipInfo.duration);
            musicInfo.setName(name);
            return musicInfo;
        } catch (IOException e1) {
            e1.printStackTrace();
        }
        return null;
    }

    /**
     * The trim panel's volume for the music it edited: the music becomes the current one and the
     * player follows the volume at once.
     */
    public void setMusic(EditMusicInfo music, float volume) {
        // With null music, currentMusic becomes null but the player still takes the new volume.
        if (music != null) {
            music.setVolume(volume);
        }
        currentMusic = music;
        if (player != null) {
            player.setVolume2(volume, volume, false);
        }
    }

    public interface OnMusicSelectListener {
        /**
         * A track was chosen, or the chosen one tapped again (the clip already holds its music):
         * time to trim it and set its volume.
         */
        void onMusicSelected(MusicList.MusicItem music);
    }
}
