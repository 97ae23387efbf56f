/*
 * Hosts the filter strip and an intensity SeekBar, and applies a chosen filter to the editing
 * screen. onCreateView wires the views, then loadFilters decrypts and parses the filter catalogue
 * from assets, sorts it, feeds FilterAdapter and hooks up the SeekBar. The fragment receives
 * EventBus events only between onStart and onStop. A FilterRefreshEvent builds a ColorFilter from
 * the item's asset images and pushes it to the host activity's canvas, edit and export fragments;
 * a FilterSelectedEvent shows or hides the SeekBar. Moving the SeekBar sets the item's LUT
 * intensity and posts a FilterRefreshEvent back to this same fragment: on every change in
 * MODE_OVERLAY, or on release in MODE_NORMAL.
 */
package com.belribex.pins;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.belribex.pintu.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import com.google.gson.Gson;

public class FilterPanelFragment extends BaseLoadingFragment {
    /**
     * Values of mode, read from the "mode" argument. They decide when the SeekBar re-applies the
     * filter.
     */
    public static final int MODE_NORMAL = 0;
    public static final int MODE_OVERLAY = 1;
    public RecyclerView filterList;
    public SeekBar seekBar;


    public IntensityLabel intensityLabel;

    public FilterAdapter filterAdapter;
    public FilterItemDecoration itemDecoration;
    public FilterChangeListener filterChangeListener;
    public FilterItem currentFilter;
    public int mode                = MODE_NORMAL;
    public int topMarginSmall;
    public int topMarginLarge;
    public int leftMarginOffset;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(FilterRefreshEvent event) {
        currentFilter = event.item;
        // Intensity 0..1 maps onto progress 0..100, so 0.5 gives 50; the cast drops any fraction.
        seekBar.setProgress((int) (currentFilter.getLutIntensity() * 100));
        // The SeekBar is only ever hidden here; a visible event leaves it as it was.
        if (!event.visible)
            seekBar.setVisibility(View.INVISIBLE);

        // Keeps the decoration's special top offset on the adapter's selected position.
        itemDecoration.firstPosition = filterAdapter.defaultSelectedPosition;

        if (filterChangeListener != null) {
            FilterItem mts = event.item;
            // Only CutpasteActivity.FilterChangeHandler is supported; any other
            // FilterChangeListener makes this cast throw ClassCastException.
            CutpasteActivity.FilterChangeHandler handler = (CutpasteActivity.FilterChangeHandler) filterChangeListener;
            FilterItem s = mts;

            handler.outer.needsReload = true;
            handler.outer.shareDialog = s;

            // 根据所选滤镜从 assets 中读取 LUT 和混合图，构建滤镜参数
            CutpasteActivity activity = handler.outer;
            ColorFilter colorFilter;
            try {
                colorFilter = new ColorFilter();
                colorFilter.setId(s.getId());
                colorFilter.setIndex(s.getIndex());
                colorFilter.setName(s.getName());
                colorFilter.setFree(s.isFree());
                // Each image is read from an asset named FileNameCodec.encode of the image name
                // plus ".wf", and AdTracker.decryptStream turns that asset into the bytes given to
                // the filter.
                if (!TextUtils.isEmpty(s.getLutImage())) {
                    String fileName = FileNameCodec.encode(s.getLutImage()) + ".wf";
                    colorFilter.setLutImage(AdTracker.decryptStream(activity.getAssets().open("filters/files/" + fileName)));
                    colorFilter.setIntensity(s.getLutIntensity());
                }
                // When a blend image exists, its intensity replaces the LUT intensity set above,
                // so an item with both images keeps the blend value.
                if (!TextUtils.isEmpty(s.getBlendImage())) {
                    String fileName = FileNameCodec.encode(s.getBlendImage()) + ".wf";
                    colorFilter.setBlendImage(AdTracker.decryptStream(activity.getAssets().open("filters/files/" + fileName)));
                    colorFilter.setIntensity(s.getBlendIntensity());
                    colorFilter.setBlendMode(s.getBlendMode());
                }
            } catch (Exception e) {
                // Any asset or decoding failure is rethrown unchecked and propagates out of this
                // main-thread handler, so no partial filter is applied.
                throw new RuntimeException(e);
            }
            handler.outer.loadingDialog3 = colorFilter;

            StickerCanvasFragment canvas = handler.outer.canvasFragment;
            if (canvas != null) {
                ColorFilter   sessionHolder1 = handler.outer.loadingDialog3;
                List<View>    stickerViews   = canvas.stickerViews;
                if (stickerViews != null && !stickerViews.isEmpty()) {
                    canvas.restoreMediaList();
                    canvas.sessionHolder = sessionHolder1;
                    List<Bitmap> paCatchedBitmaps = canvas.getBitmaps();
                    // A filter with id 1 leaves the bitmaps from getBitmaps unprocessed; any other
                    // id runs them through processBitmapList.
                    if (canvas.sessionHolder.getId() != 1) {
                        paCatchedBitmaps = AdTracker.processBitmapList(canvas.getActivity(), canvas.sessionHolder, paCatchedBitmaps, "filter");
                    }
                    // Bitmap i goes to sticker view i. The list must therefore be at least as long
                    // as stickerViews and in the same order, and every sticker view must be an
                    // ImageLoader2.
                    for (int i = 0; i < canvas.stickerViews.size(); i++) {
                        ImageLoader2 pinsMediaView = (ImageLoader2) canvas.stickerViews.get(i);
                        pinsMediaView.setBitmapAndCenter(paCatchedBitmaps.get(i));
                    }
                }
            }

            // The same ColorFilter is also handed to the edit and export fragments when they
            // exist.
            MediaEditFragment mediaEditFragment = handler.outer.marginFragment;
            if (mediaEditFragment != null) {
                mediaEditFragment.applyFilter(handler.outer.loadingDialog3);
            }

            ExportController exportController = handler.outer.posterPreviewFragment;
            if (exportController != null) {
                exportController.applyFilter(handler.outer.loadingDialog3);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.be, container, false);
        // initViews must run first, because loadFilters uses filterAdapter, filterList and
        // seekBar, which initViews creates.
        initViews(view);
        loadFilters();
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registered only while the fragment is started, so events posted while it is stopped are
        // not delivered here; the unregister in onStop balances this call.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    public void loadFilters() {
        Bundle arguments = getArguments();
        // Without arguments, mode stays MODE_NORMAL. A bundle that lacks the key also gives 0 from
        // getInt.
        if (arguments != null) {
            mode = arguments.getInt("mode");
        }


        Context context = getActivity();
        List<FilterItem> filters;
        try {
            // The whole catalogue file is decrypted to bytes, then parsed as JSON into the list
            // type from FilterTypeToken.
            byte[] decryptedData = AdTracker.decryptStream(context.getAssets().open("filters/files" + "/" + "filters.wf"));

            String jsonString = new String(decryptedData);
            Gson   gson2      = new Gson();
            //解析到gson模型
            filters = gson2.fromJson(jsonString, new FilterTypeToken().getType());
            // IndexComparator decides the displayed order, not the order in the file.
            Collections.sort(filters, new IndexComparator());
        } catch (Exception e) {
            filters = new ArrayList<>();
            Log.e("FilterParser", "parseList failed", e);
        }

        filterAdapter.mFilters = filters;
        filterAdapter.notifyDataSetChanged();

        // Decoration offsets: 4dp top for the selected position, 16dp top for the others, and
        // -5.5dp left for every item except the first.
        topMarginLarge = AdTracker.dpToPx(getActivity(), 4);
        topMarginSmall = AdTracker.dpToPx(getActivity(), 16);
        leftMarginOffset = AdTracker.dpToPx(getActivity(), -5.5f);

        // Created after the adapter exists, so it starts from the adapter's
        // defaultSelectedPosition.
        itemDecoration = new FilterItemDecoration(topMarginLarge, topMarginSmall, leftMarginOffset, filterAdapter.defaultSelectedPosition);
        filterList.addItemDecoration(itemDecoration);


        this.seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                IntensityLabel label = intensityLabel;
                // The label follows the thumb only while its TextView exists.
                if (label.textView != null) {
                    label.updatePosition(seekBar, progress);
                    label.viewManager.updateViewLayout(label.textView, label.layoutParams);
                    label.textView.setText(String.valueOf(progress));
                }
                // In MODE_OVERLAY every progress change re-applies the filter; for example,
                // progress 75 sets intensity 0.75 and posts a refresh.
                if (mode == MODE_OVERLAY) {
                    if (currentFilter != null) {
                        float vv = progress / 100.0f;
                        currentFilter.setLutIntensity(vv);
                        EventBus.getDefault().post(new FilterRefreshEvent(currentFilter, true));
                    }
                }

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                intensityLabel.show(seekBar);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // 淡出并缩小强度提示
                IntensityLabel label = intensityLabel;
                TextView textView = label.textView;
                if (textView != null) {
                    // The label fades to transparent and shrinks to half size over 200ms after a
                    // 400ms pause. A new AnimatorSet replaces the previous one on each release.
                    ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(textView, "alpha", textView.getAlpha(), 0.0f);
                    ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(label.textView, "scaleX", label.textView.getScaleX(), 0.5f);
                    ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(label.textView, "scaleY", label.textView.getScaleY(), 0.5f);
                    label.animatorSet = new AnimatorSet();
                    label.animatorSet.setDuration(200L);
                    label.animatorSet.playTogether(alphaAnimator, scaleXAnimator, scaleYAnimator);
                    label.animatorSet.setStartDelay(400L);
                    label.animatorSet.addListener(new IntensityLabelAnimatorListener(label));
                    label.animatorSet.start();
                }
                // In MODE_NORMAL the filter is re-applied once, on release, from the final
                // progress.
                if (mode == MODE_NORMAL) {
                    float vv = seekBar.getProgress() / 100.0f;
                    if (currentFilter != null) {
                        currentFilter.setLutIntensity(vv);
                        EventBus.getDefault().post(new FilterRefreshEvent(currentFilter, true));
                    }
                }
            }
        });

    }

    @Override
    public void onLocaleChanged(Locale locale) {
    }

    public void initViews(View view) {
        seekBar = (SeekBar) view.findViewById(R.id.ip);
        filterList = (RecyclerView) view.findViewById(R.id.hx);

        filterAdapter = new FilterAdapter(getActivity());
        filterList.setAdapter(filterAdapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        filterList.setLayoutManager(layoutManager);
        // With no item animator, size changes between selected and plain rows take effect at once.
        filterList.setItemAnimator(null);

        intensityLabel = new IntensityLabel();
    }

    public void refreshAdapter() {
        if (filterAdapter != null) {
            filterAdapter.refreshNetworkState();
        }
    }

    /**
     * 设置滤镜切换监听器
     */
    public void setFilterChangeListener(FilterChangeListener listener) {
        this.filterChangeListener = listener;
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(FilterSelectedEvent event) {
        // The SeekBar is shown only for an even event index on an item whose index is not 1. For
        // example, event index 4 with item index 3 shows it, while event index 3 hides it.
        if (event.index % 2 == 0 && event.item.getIndex() != 1) {
            seekBar.setVisibility(View.VISIBLE);
        } else {
            seekBar.setVisibility(View.INVISIBLE);
        }
    }

    public interface FilterChangeListener {
    }

    /**
     * A non-static inner class, so each instance holds a reference to the fragment.
     */
    public class FilterItemDecoration extends RecyclerView.ItemDecoration {
        public int     firstPosition;
        public int     topMargin;
        public int     firstTopMargin;
        public int     leftMargin;

        public FilterItemDecoration(int firstTop, int other, int other2, int firstPosition) {
            this.firstTopMargin = firstTop;
            this.topMargin = other;
            this.leftMargin = other2;
            this.firstPosition = firstPosition;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            final int pos = parent.getChildAdapterPosition(view);
            // 指定位置使用单独的顶部偏移，其余使用统一的顶部偏移
            if (pos == firstPosition) {
                // firstPosition is updated from the adapter on each refresh event, so the special
                // offset moves with the selection on the next layout.
                outRect.top = firstTopMargin;
            } else {
                outRect.top = topMargin;
            }
            // 除第一个 item 外都设置左侧偏移
            if (pos != 0) {
                outRect.left = leftMargin;
            } else {
                outRect.left = 0;
            }
        }
    }
}
