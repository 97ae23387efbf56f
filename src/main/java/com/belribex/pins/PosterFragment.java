/*
 * Shows posters in a two-column staggered grid, loaded page by page for each aspect ratio ("1:1",
 * "9:16", "9:18"), and downloads a chosen poster together with its optional music file. Each ratio
 * has its own item list, page counter and reload flag, kept in maps; currentItems is the very list
 * stored for the selected ratio, so changes to it show up in the map too. Ratio buttons and the
 * saved ratio preference lead to selectScale, which may add placeholders and calls requestPosters;
 * fresh results go to applyResult, which appends items, advances the page counter and deletes
 * outdated local ".wf" files. Downloads run on the executor, stream into the poster directory,
 * check the MD5 and send progress or result messages to PosterHandler. PosterHandler updates the
 * matching bean on the main thread and refreshes its grid cell.
 */
package com.belribex.pins;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.belribex.pins.DataBean.PosterBean;
import com.belribex.pintu.R;

import org.greenrobot.eventbus.EventBus;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;

/**
 * Must be created with an arguments bundle: only then does onViewCreated build itemsByScale,
 * currentItems and the adapter that the other methods use.
 */
public class PosterFragment extends BaseFragment implements View.OnClickListener {
    public RecyclerView recyclerView;
    public SwipeRefreshLayout refreshLayout;
    public StaggeredGridLayoutManager layoutManager;
    public PosterAdapter adapter;
    /**
     * Holds one list per ratio. The lists are created once in onViewCreated and then changed in
     * place, so currentItems and the handler's lookups by ratio reach the same list objects.
     */
    public HashMap<String, List<PosterBean>> itemsByScale;
    /**
     * Refers to the selected ratio's list in itemsByScale, not a copy, so clear and add here also
     * change the stored list.
     */
    public List<PosterBean> currentItems;
    /**
     * startDownload queues work only when this is non-null.
     */
    public ExecutorService executor;
    /**
     * Created in onViewCreated on the main thread, so messages 100, 200 and 300 sent from download
     * threads are handled there.
     */
    public PosterHandler handler;
    /**
     * The poster whose download starts when request code 100 returns with a success result in
     * onActivityResult.
     */
    public PosterBean pendingItem;
    /**
     * The next page number to request for each ratio. It starts at 1, is reset to 1 by selectScale
     * before a reload, and goes up by one after each non-empty page.
     */
    public HashMap<String, Integer> pageIndexes;
    /**
     * For each ratio, true until a network (not cached) response for that ratio arrives. While it
     * is true, selectScale reloads that ratio from page 1.
     */
    public HashMap<String, Boolean> hasMoreMap;
    public String selectedScale;
    public String ppcId;
    public String selectedId;
    public int layoutNum = 0;
    public int jumpType = 0;
    public boolean isVideoPoster = false;
    /**
     * Ratios taken from the "scale" argument. They decide which ratio buttons are visible and
     * which saved ratio may be restored.
     */
    public List<String> scaleList;
    public SelectionListener listener;
    public ImageView backButton;
    public ImageView ratio11Button;
    public ImageView ratio916Button;
    public ImageView ratio918Button;
    public int pendingCount = 0;
    public int loadAttempts = 0;
    public int[] scaleValues;

    @Override
    public void onClick(View view) {
        // Each ratio button saves the choice in the preferences before switching, so loadPosters
        // and onUserVisibleChanged bring the same ratio back later.
        switch (view.getId()) {
            case R.id.e1:
                getActivity().onBackPressed();
                break;
            case R.id.e5:
                AppRatingPrefs.getInstance(getActivity()).setPosterScale("1:1");
                selectScale("1:1");
                break;
            case R.id.e6:
                AppRatingPrefs.getInstance(getActivity()).setPosterScale("9:16");
                selectScale("9:16");
                break;
            case R.id.e7:
                AppRatingPrefs.getInstance(getActivity()).setPosterScale("9:18");
                selectScale("9:18");
                break;
        }
    }

    @Override
    public void onVisible() {
        super.onVisible();
        // When canLoadData is false, a hint is shown if isDataReady returns true, that is, when
        // the list is empty, holds placeholders, or the selected ratio still waits for a network
        // load.
        if (canLoadData()) {
            loadPosters();
        } else if (isDataReady()) {
            AppHelper.showHint();
        }
    }

    public void loadPosters() {
        // Uses the saved ratio when it is on offer and the first offered ratio otherwise. With no
        // ratio list it requests directly with selectedScale, which may still be null at that
        // point.
        if (scaleList != null && scaleList.size() > 0) {
            String currentScale = AppRatingPrefs.getInstance(getActivity()).getPosterScale();
            if (scaleList.contains(currentScale)) {
                selectScale(currentScale);
            } else {
                selectScale(scaleList.get(0));
            }
        } else {
            requestPosters(ppcId, layoutNum, selectedScale, true);
        }
    }

    public boolean isDataReady() {
        // Returns false only when the first item has an image, meaning real data, and the selected
        // ratio's flag is false or missing. For example, a loaded "1:1" list whose flag is false
        // gives false, while six placeholders without images give true.
        if (currentItems != null && currentItems.size() > 0
                && currentItems.get(0) != null && currentItems.get(0).getImage() != null) {
            if (selectedScale == null || !hasMoreMap.containsKey(selectedScale)
                    || !hasMoreMap.get(selectedScale)) {
                return false;
            }
        }
        return true;
    }

    public final void ensurePageIndex(String scale) {
        // Rebuilds the defaults if the map is null and gives any ratio not yet seen page 1, so
        // requestPosters and applyResult can read a value for every ratio.
        if (pageIndexes == null) {
            pageIndexes = new HashMap<>();
            pageIndexes.put("9:16", 1);
            pageIndexes.put("1:1", 1);
            pageIndexes.put("9:18", 1);
        }
        Integer i = pageIndexes.get(scale);
        if (i == null) {
            pageIndexes.put(scale, 1);
        }
    }

    // 选择分辨率
    public final void selectScale(String scale) {
        // Skips the work only when the same ratio is chosen again and its network page has already
        // arrived. Every other call resets the buttons and the list, and may fetch again.
        if (scale.equals(selectedScale) && !hasMoreMap.get(selectedScale)) {
            return;
        }
        selectedScale = scale;
        // All three buttons are cleared before one is set, so exactly one is highlighted for a
        // known ratio and none for any other string.
        ratio11Button.setSelected(false);
        ratio916Button.setSelected(false);
        ratio918Button.setSelected(false);
        switch (scale) {
            case "1:1":
                ratio11Button.setSelected(true);
                break;
            case "9:16":
                ratio916Button.setSelected(true);
                break;
            case "9:18":
                ratio918Button.setSelected(true);
                break;
        }
        // Shows the stored list of the new ratio at once, so going back to a ratio that was
        // already loaded shows its items before any request finishes.
        currentItems = itemsByScale.get(scale);
        adapter.updateItems(currentItems, true);
        // 判断是否需要刷新
        if (currentItems.size() <= 0
                || currentItems.get(0) == null || currentItems.get(0).getImage() == null
                || hasMoreMap.get(selectedScale)) {
            // Before a reload the page counter goes back to 1, so the request fetches the first
            // page and applyResult starts counting again from there.
            if (selectedScale != null) {
                pageIndexes.put(selectedScale, 1);
            }
            // 避免页面空白情形
            if (currentItems.size() <= 0) {
                // Adds six image-less beans 1000 wide whose height follows the ratio: 9:16 gives
                // (int)(1000 × 1.777…) = 1777, 1:1 gives 1000, 9:18 gives 2000, and any other
                // ratio keeps 16/9. applyResult removes them because they have no image.
                for (int i = 0; i < 6; i++) {
                    PosterBean bean = new PosterBean();
                    bean.setWidth(1000);
                    float th = 16f / 9f;
                    String th_scale = selectedScale == null ? "9:16" : selectedScale;
                    switch (th_scale) {
                        case "9:16":
                            th = 16f / 9f;
                            break;
                        case "1:1":
                            th = 1f;
                            break;
                        case "9:18":
                            th = 18f / 9f;
                            break;
                    }
                    bean.setHeight((int) (1000 * th));
                    currentItems.add(bean);
                }
                adapter.updateItems(currentItems, true);
            }
            // isRefresh is true, so applyResult clears the list before adding page 1.
            requestPosters(ppcId, layoutNum, selectedScale, true);
        }
    }

    @Override
    public void onUserVisibleChanged(boolean isVisible) {
        super.onUserVisibleChanged(isVisible);
        if (!isVisible) {
            return;
        }
        // Acts only once the view and adapter exist, and switches only when the saved ratio
        // differs from the one shown and is on offer.
        if (recyclerView != null && adapter != null) {
            if (scaleList != null && scaleList.size() > 0) {
                Activity activity = getActivity();
                if (activity != null && !activity.isFinishing()) {
                    String scale = AppRatingPrefs.getInstance(activity).getPosterScale();
                    if (selectedScale != null && !selectedScale.equals(scale)) {
                        if (scaleList != null && scaleList.contains(scale)) {
                            selectScale(scale);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes queued progress and result messages so they are not handled after destruction.
        // Messages that running downloads send afterwards still arrive.
        destroyed = true;
        handler.removeMessages(100);
        handler.removeMessages(200);
        handler.removeMessages(300);
    }

    /**
     * Requests one page of 50 posters for a ratio. The page number comes from pageIndexes, and the
     * spinner is turned on before the call.
     */
    public final void requestPosters(String sPpcId, int layoutNum, final String scale, final boolean isRefresh) {
        Map<String, String> params = new HashMap<>();
        params.put("ppcId", sPpcId);
        params.put("layoutNum", String.valueOf(layoutNum));
        ensurePageIndex(scale);
        final String index = String.valueOf(pageIndexes.get(scale));
        params.put("index", index);
        params.put("count", String.valueOf(50));
        params.put("scale", scale);
        // Video posters and image posters come from two separate endpoints.
        final String url = isVideoPoster ? "getVideoPoster.php" : "getPoster.php";
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(true);
        }
        // The cache key joins endpoint, ppcId, layoutNum, ratio and page, so each page of each
        // ratio is cached on its own. tag(this) links the request to this fragment.
        HttpRequests.createShareRequest(getActivity(), url)
                .params(params)
                .tag(this)
                .cacheKey(url + ",ppcId:" + sPpcId
                        + ",layoutNum:" + layoutNum
                        + ",scale:" + scale
                        + ",index:" + index)
                .cacheMode(CacheMode.REQUEST_FAILED_READ_CACHE)
                .execute(new JsonCallback<ApiResponse<DataBean>>(ApiResponse.class, null) {

                    @Override
                    public void onFailure(ApiResponse2 error) {
                        // Failures are passed on to the callback's own handleError.
                        this.handleError(error);
                    }

                    @Override
                    public void onError(ApiResponse2 error) {
                        super.onError(error);
                        // The error hint is shown only while the activity is still alive.
                        Activity activity = getActivity();
                        if (activity != null && !activity.isFinishing()) {
                            showHint(R.string.dc, true);
                        }
                    }

                    @Override
                    public void onFinish() {
                        // Runs after success and after failure alike, so the spinner always stops.
                        super.onFinish();
                        if (refreshLayout != null) {
                            refreshLayout.setRefreshing(false);
                        }
                    }

                    // Left empty: cached data is applied only through onSuccess, where isFromCache
                    // marks it.
                    @Override
                    public void onCacheSuccess(ApiResponse2 info) {
                    }

                    @Override
                    public void onSuccess(ApiResponse<DataBean> response, boolean isFromCache) {
                        DataBean data = response.getData();
                        // Drops results for a ratio that is no longer selected, because
                        // applyResult writes into currentItems, which by then belongs to another
                        // ratio.
                        if (data != null && TextUtils.equals(scale, selectedScale)) {
                            // Only a network response clears the flag. A cached result is shown,
                            // but the flag stays true, so the next selectScale for that ratio
                            // requests again.
                            if (!isFromCache) {
                                hasMoreMap.put(scale, false);
                            }
                            applyResult(data, isRefresh, scale);
                        }
                    }
                });
    }

    /**
     * On refresh it empties the list. On load-more it empties the list only if placeholders are
     * present. It then appends the non-null beans, marks their video flag, records where
     * selectedId sits, advances the page counter and deletes outdated local files before updating
     * the adapter.
     */
    public final void applyResult(DataBean response, boolean isRefresh, String scale) {
        if (response != null) {
            if (isRefresh) { // 刷新，清空旧数据
                currentItems.clear();
            } else {
                // During load-more, any bean without an image means the list still holds
                // placeholders from selectScale, so the whole list is cleared before real items
                // are appended.
                boolean needRemove = false;
                for (PosterBean bean : currentItems) {
                    if (bean.getImage() == null) {
                        needRemove = true;
                        break;
                    }
                }
                if (needRemove) {
                    currentItems.clear();
                }
            }
            // Stays -1 unless a bean with selectedId is appended. In that case the grid scrolls to
            // that position after the update.
            int po = -1;
            List<PosterBean> items = response.getList();
            if (items != null && items.size() > 0) { // 保存数据
                // The page just loaded is i and the next request asks for i + 1. For example, once
                // page 1 arrives the counter becomes 2. An empty page leaves the counter
                // unchanged.
                ensurePageIndex(scale);
                Integer i = pageIndexes.get(scale);
                if (i == null) {
                    i = 1;
                }
                pageIndexes.put(scale, ++i);
                // 已下载
                List<String> fileList = null;
                Activity activity = getActivity();
                if (activity != null && !activity.isFinishing()) {
                    String path = MediaFileDirs.getPosterDir(activity, isVideoPoster).getAbsolutePath();
                    File file = new File(path);
                    if (file.exists()) {
                        File[] files = file.listFiles();
                        if (files != null && files.length > 0) {
                            for (File f : files) {
                                String name = f.getPath();
                                if (name.endsWith(".wf")) {
                                    if (fileList == null) {
                                        fileList = new ArrayList<>();
                                    }
                                    fileList.add(name);
                                }
                            }
                        }
                    }
                }
                for (int index = 0; index < items.size(); index++) {
                    PosterBean bean = items.get(index);
                    if (bean == null) {
                        continue;
                    }
                    bean.setVideoPoster(isVideoPoster);
                    currentItems.add(bean); // 在线数据
                    if (selectedId != null) { // 判断有无点击数据
                        // Records where the preselected poster sits within the list so the grid
                        // can scroll to it.
                        if (bean.getId() != null && bean.getId().equals(selectedId)) {
                            // The position is taken right after the append, so it indexes
                            // currentItems. If the id appears more than once, the last match wins.
                            po = currentItems.size() - 1;
                        }
                    }
                    // 清理本地旧数据
                    if (fileList != null && fileList.size() > 0) {
                        String url = bean.getUrl();
                        String id = bean.getId();
                        String md5 = bean.getMd5();
                        if (url != null && id != null && md5 != null) {
                            int v = 0;
                            // Reads the single character after the last "/" of the URL as a
                            // number. For example, ".../2ab.png" gives "2" and so v = 2. There
                            // must be at least two characters after the slash, and a non-digit
                            // throws, is caught and leaves v at 0, which skips cleanup for this
                            // bean.
                            int pos0 = url.lastIndexOf("/");
                            if (pos0 > 0 && pos0 < url.length() - 2) {
                                String s = url.substring(pos0 + 1, pos0 + 2);
                                try {
                                    v = Integer.parseInt(s);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            if (v > 0) {
                                // For example, v = 2 with id "57" gives the prefix "2_57".
                                String prefix = v + "_" + id;
                                for (String name : fileList) {
                                    if (name == null) {
                                        continue;
                                    }
                                    int pos = name.lastIndexOf("/");
                                    if (pos < 0 || pos >= name.length() - 1) {
                                        continue;
                                    }
                                    // Takes the file name after the last "/" and the part of it
                                    // before the last "_". A file named "2_57_x.wf" gives "2_57".
                                    // A match with the prefix whose MD5, read from the name by
                                    // getMd5FromName, differs from the bean's MD5 is deleted.
                                    String key = name.substring(pos + 1, name.length());
                                    pos = key.lastIndexOf("_");
                                    if (pos < 0 || pos >= key.length()) {
                                        continue;
                                    }
                                    String sp = key.substring(0, pos);
                                    String newMd5 = DataUtils.getMd5FromName(key);
                                    if (newMd5 != null && sp.equals(prefix) && !newMd5.equals(md5)) {
                                        File file = new File(name);
                                        if (file.exists()) {
                                            try {
                                                file.delete();
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            adapter.updateItems(currentItems, true);
            // Scrolls only when the recorded position is inside the adapter's item count.
            if (po >= 0 && po < adapter.getItemCount()) {
                recyclerView.scrollToPosition(po);
            }
        }
        if (isRefresh) {
            refreshLayout.setRefreshing(false);
        }
    }

    /**
     * Marks the bean as downloading with progress 1 on the calling thread, so the cell shows the
     * started state before any bytes arrive. The captured index later lets handler messages find
     * the bean.
     */
    public final void startDownload(PosterBean bean) {
        final PosterBean poster = bean;
        final int index = currentItems.indexOf(poster);
        final String dir = MediaFileDirs.getPosterDir(getActivity(), isVideoPoster).getAbsolutePath();
        final String name = DataUtils.getFileName(poster);
        poster.setDownloading(true);
        poster.setProgress(1);
        if (index >= 0 && index < currentItems.size()) {
            currentItems.set(index, poster);
            adapter.notifyItemChanged(index);
        }
        // 音乐
        final String musicUrl = poster.getMusicUrl();
        final String musicMd5 = poster.getMusicMd5();
        final boolean needDownloadAssets;
        // Music is needed only when both its URL and MD5 are set and the file named by that MD5 in
        // the music directory is missing or has a different hash. downloadAssets writes to that
        // same location.
        if (!TextUtils.isEmpty(musicUrl) && !TextUtils.isEmpty(musicMd5)) {
            File musicFile = new File(MediaFileDirs.getMusicDir(getActivity()).concat(File.separator).concat(musicMd5));
            needDownloadAssets = !musicFile.exists() || !DigestUtil.fileMd5(musicFile).equals(musicMd5);
        } else {
            needDownloadAssets = false;
        }
        if (executor != null) {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    if (needDownloadAssets) {
                        downloadAssets(poster, index, dir, name);
                    } else {
                        downloadImageFile(poster, index, dir, name);
                    }
                }
            });
        }
    }

    /**
     * Runs on an executor thread. It streams the poster to dir/name and reports progress and the
     * final result through handler messages rather than touching views.
     */
    public final void downloadImageFile(PosterBean bean, int index, String dir, String name) {
        String scale = bean.getScale();
        String sUrl = bean.getUrl();
        String md5 = bean.getMd5();
        InputStream inputStream = null;
        FileOutputStream out = null;
        try {
            URL url = new URL(sUrl);
            URLConnection connection = url.openConnection();
            connection.connect();
            inputStream = connection.getInputStream();
            int count = connection.getContentLength();
            // An unknown or zero content length counts as a failure, and no file is written.
            if (count <= 0) {
                postDownloadResult(scale, index, false);
                return;
            }
            if (inputStream == null) {
                throw new RuntimeException("stream is null");
            }
            String path = dir.concat(File.separator).concat(name);
            // Refuses any name whose canonical path falls outside dir, for example one containing
            // "../".
            if (!isInsideDir(dir, path)) {
                throw new IOException("invalid file name");
            }
            out = new FileOutputStream(path);
            byte[] tmp = new byte[1024];
            int len;
            int downCount = 0;
            while ((len = inputStream.read(tmp)) != -1) {
                out.write(tmp, 0, len);
                downCount += len;
                // Percent is rounded up, so the first chunk already shows progress. For example,
                // 3000 bytes after 1024 read gives ceil(34.13) = 35.
                int v = (int) Math.ceil((double) downCount / (double) count * 100);
                postProgress(scale, index, v);
            }
            // The output is closed before the hash check so every byte is on disk when fileMd5
            // reads the file.
            out.close();
            try {
                inputStream.close();
            } catch (Exception ignored) {
            }
            File file = new File(path);
            // Success requires that the file exists and its MD5 equals the bean's MD5.
            if (file.exists() && DigestUtil.fileMd5(file).equals(md5)) {
                postDownloadResult(scale, index, true);
            } else {
                postDownloadResult(scale, index, false);
            }
        } catch (Exception e) {
            e.printStackTrace();
            postDownloadResult(scale, index, false);
        } finally {
            closeQuietly(inputStream);
            closeQuietly(out);
        }
    }

    public final void postProgress(String scale, int index, int v) {
        // A new Message is built for each update and carries the ratio and index, so the handler
        // can find the bean in itemsByScale on the main thread.
        Message msg = new Message();
        msg.what = 100;
        Bundle bundle = new Bundle();
        bundle.putString("selectedScale", scale);
        bundle.putInt("index", index);
        bundle.putInt("progress", v);
        msg.setData(bundle);
        handler.sendMessage(msg);
    }

    public final void postDownloadResult(String scale, int index, boolean succeed) {
        Message msg = new Message();
        Bundle bundle = new Bundle();
        msg.setData(bundle);
        bundle.putString("selectedScale", scale);
        bundle.putInt("index", index);
        // 200 means the download succeeded and 300 means it failed. Both messages carry the ratio
        // and index that progress messages use.
        msg.what = succeed ? 200 : 300;
        handler.sendMessage(msg);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.bp, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The Handler is built here, on the main thread, so it is bound to that thread's Looper
        // and its handleMessage can update views.
        handler = new PosterHandler(this);
        // Every ratio starts at page 1 with its reload flag set, so the first selectScale for each
        // ratio fetches data.
        pageIndexes = new HashMap<>();
        pageIndexes.put("9:16", 1);
        pageIndexes.put("1:1", 1);
        pageIndexes.put("9:18", 1);
        hasMoreMap = new HashMap<>();
        hasMoreMap.put("9:16", true);
        hasMoreMap.put("1:1", true);
        hasMoreMap.put("9:18", true);
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.jn);
        recyclerView = (RecyclerView) view.findViewById(R.id.i1);
        backButton = (ImageView) view.findViewById(R.id.e1);
        ratio11Button = (ImageView) view.findViewById(R.id.e5);
        ratio916Button = (ImageView) view.findViewById(R.id.e6);
        ratio918Button = (ImageView) view.findViewById(R.id.e7);
        ViewStyle builder11 = AdTracker.createSelectorBuilder();
        builder11.normalDrawable = getResources().getDrawable(R.drawable.fq);
        builder11.setSelectedDrawable(getResources().getDrawable(R.drawable.fr), true);
        builder11.into(ratio11Button);
        ViewStyle builder916 = AdTracker.createSelectorBuilder();
        builder916.normalDrawable = getResources().getDrawable(R.drawable.fu);
        builder916.setSelectedDrawable(getResources().getDrawable(R.drawable.fv), true);
        builder916.into(ratio916Button);
        ViewStyle builder918 = AdTracker.createSelectorBuilder();
        builder918.normalDrawable = getResources().getDrawable(R.drawable.fs);
        builder918.setSelectedDrawable(getResources().getDrawable(R.drawable.ft), true);
        builder918.into(ratio918Button);
        // The ratio buttons stay hidden until the arguments show which ratios are on offer.
        ratio11Button.setVisibility(View.GONE);
        ratio916Button.setVisibility(View.GONE);
        ratio918Button.setVisibility(View.GONE);
        backButton.setOnClickListener(this);
        ratio11Button.setOnClickListener(this);
        ratio916Button.setOnClickListener(this);
        ratio918Button.setOnClickListener(this);
        // Two vertical columns. A null item animator means the frequent notifyItemChanged calls
        // during downloads redraw cells without a change animation.
        layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(null);
        recyclerView.addOnScrollListener(new StaggeredScrollListener(this));
        refreshLayout.setColorSchemeColors(getActivity().getResources().getColor(R.color.c1));
        refreshLayout.setOnRefreshListener(new RefreshListener2(this));
        Bundle bundle = getArguments();
        if (bundle != null) {
            selectedId = bundle.getString("selectedId");
            ppcId = bundle.getString("ppcId");
            layoutNum = bundle.getInt("layoutNum", 0);
            jumpType = bundle.getInt("jumpType", 0);
            scaleList = bundle.getStringArrayList("scale");
            isVideoPoster = bundle.getBoolean("isVideoPoster", false);
            itemsByScale = new HashMap<>();
            itemsByScale.put("9:16", new ArrayList<PosterBean>());
            itemsByScale.put("1:1", new ArrayList<PosterBean>());
            itemsByScale.put("9:18", new ArrayList<PosterBean>());
            // Starts on the 9:16 list until selectScale switches to another.
            currentItems = itemsByScale.get("9:16");
            adapter = new PosterAdapter(getActivity(), isVideoPoster);
            adapter.listener = new PanelDelegate(this);
            // Wraps the adapter so an empty footer 98dp tall is added below the last row.
            HeaderFooterWrapperAdapter wrapperAdapter = new HeaderFooterWrapperAdapter(adapter);
            View footerView = new View(getActivity());
            int h = AdTracker.dpToPx(getActivity(), 98f);
            StaggeredGridLayoutManager.LayoutParams params = new StaggeredGridLayoutManager.LayoutParams(
                    StaggeredGridLayoutManager.LayoutParams.MATCH_PARENT, h);
            footerView.setLayoutParams(params);
            wrapperAdapter.setFooterView(footerView);
            recyclerView.setAdapter(wrapperAdapter);
            // Defaults to "" so the ppcId request parameter is never null.
            if (ppcId == null) {
                ppcId = "";
            }
            if (scaleList != null && scaleList.size() > 0) {
                if (scaleList != null && scaleList.size() > 0) {
                    ratio11Button.setVisibility(scaleList.contains("1:1") ? View.VISIBLE : View.GONE);
                    ratio916Button.setVisibility(scaleList.contains("9:16") ? View.VISIBLE : View.GONE);
                    ratio918Button.setVisibility(scaleList.contains("9:18") ? View.VISIBLE : View.GONE);
                } else {
                    ratio11Button.setVisibility(View.GONE);
                    ratio916Button.setVisibility(View.GONE);
                    ratio918Button.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Uses the same streaming, path check and MD5 check as downloadImageFile, but reports through
     * the callback, which may be null, with progress as a fraction from 0 to 1.
     */
    public final void downloadFile(final String scale, final int index, final String sUrl, final String dir, final String name, final String md5, final DownloadCallback callback) {
        InputStream inputStream = null;
        FileOutputStream out = null;
        try {
            URL url = new URL(sUrl);
            URLConnection connection = url.openConnection();
            connection.connect();
            inputStream = connection.getInputStream();
            int count = connection.getContentLength();
            if (count <= 0) {
                if (callback != null) {
                    callback.onFailure(scale, index);
                }
                return;
            }
            if (inputStream == null) {
                throw new RuntimeException("stream is null");
            }
            String path = dir.concat(File.separator).concat(name);
            if (!isInsideDir(dir, path)) {
                throw new IOException("invalid file name");
            }
            out = new FileOutputStream(path);
            byte[] tmp = new byte[1024];
            int len;
            int downCount = 0;
            while ((len = inputStream.read(tmp)) != -1) {
                out.write(tmp, 0, len);
                downCount += len;
                float p = (float) downCount / (float) count;
                if (callback != null) {
                    callback.onProgress(scale, index, p);
                }
            }
            out.close();
            try {
                inputStream.close();
            } catch (Exception ignored) {
            }
            File file = new File(path);
            if (file.exists() && DigestUtil.fileMd5(file).equals(md5)) {
                if (callback != null) {
                    callback.onSuccess(scale, index);
                }
            } else {
                if (callback != null) {
                    callback.onFailure(scale, index);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (callback != null) {
                callback.onFailure(scale, index);
            }
        } finally {
            closeQuietly(inputStream);
            closeQuietly(out);
        }
    }

    /**
     * Downloads the poster first and starts the music download only after the poster has passed
     * its MD5 check. Progress is split into two halves, 0–50 for the poster and 50–100 for the
     * music.
     */
    public final void downloadAssets(final PosterBean bean, final int index, final String dir, final String name) {
        final String musicUrl = bean.getMusicUrl();
        final String musicMd5 = bean.getMusicMd5();
        final String musicDir = MediaFileDirs.getMusicDir(getActivity());
        downloadFile(bean.getScale(), index, bean.getUrl(), dir, name, bean.getMd5(), new DownloadCallback() {
            @Override
            public void onSuccess(String scale, int index) {
                // The music file is stored in the music directory under its MD5 as its name and
                // checked against that same MD5, which matches the check in startDownload.
                downloadFile(scale, index, musicUrl, musicDir, musicMd5, musicMd5, new DownloadCallback() {
                    @Override
                    public void onSuccess(String scale, int index) {
                        postDownloadResult(scale, index, true);
                    }

                    @Override
                    public void onFailure(String scale, int index) {
                        postDownloadResult(scale, index, false);
                    }

                    @Override
                    public void onProgress(String scale, int index, float progress) {
                        // Maps music progress into the upper half. For example, 0.3 gives ceil(15)
                        // + 50 = 65.
                        int v = (int) Math.ceil(50f * progress) + 50;
                        postProgress(scale, index, v);
                    }
                });
            }

            @Override
            public void onFailure(String scale, int index) {
                postDownloadResult(scale, index, false);
            }

            @Override
            public void onProgress(String scale, int index, float progress) {
                // Maps poster progress into the lower half. For example, 0.5 gives 25.
                int v = (int) Math.ceil(50f * progress);
                postProgress(scale, index, v);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // -1 is Activity.RESULT_OK.
        if (resultCode == -1) {
            if (requestCode == 100) {
                if (pendingItem != null) {
                    // indexOf compares with equals. When the poster is no longer in the shown
                    // list, a hint is shown instead of starting the download.
                    int pos = currentItems.indexOf(pendingItem);
                    if (pos >= 0 && pos < currentItems.size()) {
                        layoutManager.scrollToPositionWithOffset(pos, 0);
                        // The event id reported depends on whether the poster is a video poster.
                        String eventId = DataUtils.isVideoPoster(pendingItem) ? "730" : "303";
                        EventTracker.report(eventId, pendingItem.getId());
                        startDownload(pendingItem);
                    } else {
                        AdTracker.showPaymentHint((BaseActivity) getActivity());
                    }
                }
            }
        }
    }

    /**
     * Accepts null and ignores an IOException on close, so it can run in finally blocks after a
     * stream has already been closed or was never opened.
     */
    private static void closeQuietly(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * Compares canonical paths with a trailing separator added to the base. For example, base
     * "/a/p" accepts "/a/p/x.wf" but rejects "/a/p2/x.wf" and "/a/p/../q".
     */
    private static boolean isInsideDir(String dir, String path) throws IOException {
        String base = new File(dir).getCanonicalPath();
        String target = new File(path).getCanonicalPath();
        String prefix = base.endsWith(File.separator) ? base : base + File.separator;
        return target.startsWith(prefix);
    }

    /**
     * values must hold at least one element, because values[0] is read before the loop.
     */
    public final int maxValue(int[] values) {
        int max = values[0];
        for (int value : values) {
            if (value > max) {
                max = value;
            }
        }
        return max;
    }

    /**
     * Its methods are called on the thread that runs downloadFile, which is an executor thread
     * when the call comes from startDownload.
     */
    public interface DownloadCallback {

        void onSuccess(String scale, int index);

        void onFailure(String scale, int index);

        void onProgress(String scale, int index, float progress);

    }

    /**
     * Holds the fragment only through a weak reference so queued messages do not keep it in
     * memory. Each case skips the update when the fragment is gone.
     */
    public static class PosterHandler extends Handler {
        public WeakReference<PosterFragment> activityRef;

        public PosterHandler(PosterFragment activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 100: {
                    Bundle data = msg.getData();
                    if (data != null) {
                        PosterFragment fragment = activityRef.get();
                        if (fragment != null) {
                            // A missing ratio falls back to "9:16" and a missing index to 0.
                            String scale = data.getString("selectedScale", "9:16");
                            int index = data.getInt("index", 0);
                            List<PosterBean> beans = fragment.itemsByScale.get(scale);
                            // The bounds check also covers index -1, which startDownload captures
                            // when the bean was not in the list.
                            if (beans != null && beans.size() > 0 && beans.size() > index && index >= 0) {
                                PosterBean bean = beans.get(index);
                                if (bean != null) {
                                    int progress = data.getInt("progress", 0);
                                    bean.setDownloading(true);
                                    bean.setProgress(progress);
                                    beans.set(index, bean);
                                    fragment.adapter.notifyItemChanged(index);
                                }
                            }
                        }
                    }
                }
                break;
                case 200: { // 下载成功
                    Bundle data = msg.getData();
                    if (data != null) {
                        PosterFragment fragment = activityRef.get();
                        if (fragment != null) {
                            String scale = data.getString("selectedScale", "9:16");
                            int index = data.getInt("index", 0);
                            List<PosterBean> beans = fragment.itemsByScale.get(scale);
                            if (beans != null && beans.size() > 0 && beans.size() > index && index >= 0) {
                                PosterBean bean = beans.get(index);
                                if (bean != null) {
                                    bean.setDownloading(false);
                                    bean.setProgress(0);
                                    beans.set(index, bean);
                                    fragment.adapter.notifyItemChanged(index);
                                    // After the cell is reset, a PosterDownloadedEvent is posted
                                    // on the default EventBus.
                                    EventBus.getDefault().post(new PosterDownloadedEvent());
                                }
                            }
                        }
                    }
                }
                break;
                case 300: { // 下载失败
                    Bundle data = msg.getData();
                    if (data != null) {
                        PosterFragment fragment = activityRef.get();
                        if (fragment != null) {
                            String scale = data.getString("selectedScale", "9:16");
                            int index = data.getInt("index", 0);
                            List<PosterBean> beans = fragment.itemsByScale.get(scale);
                            if (beans != null && beans.size() > 0 && beans.size() > index && index >= 0) {
                                PosterBean bean = beans.get(index);
                                if (bean != null) {
                                    bean.setDownloading(false);
                                    bean.setProgress(0);
                                    beans.set(index, bean);
                                    fragment.adapter.notifyItemChanged(index);
                                    if (fragment.getActivity() != null) {
                                        // The failure hint needs the activity, so it is skipped
                                        // when the fragment is detached.
                                        AdTracker.showPaymentHint((BaseActivity) fragment.getActivity());
                                    }
                                }
                            }
                        }
                    }
                }
                break;
            }
        }
    }

    public interface SelectionListener {
        void onPosterSelected(PosterBean poster);

    }

}
