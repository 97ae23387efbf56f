/*
 * Shows a horizontal list of watermark styles and takes back the text, image path and background
 * colour that a request-code-100 activity returns. onCreateView binds the RecyclerView, wires up a
 * WatermarkAdapter whose selection listener wraps this fragment, and fills it with style ids.
 * onActivityResult stores the returned values in fields and pushes each one into the host's canvas
 * fragment through the Callback, which it casts to CutpasteActivity.WatermarkCallback.
 */
package com.belribex.pins.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.belribex.pins.BaseLoadingFragment;
import com.belribex.pins.CutpasteActivity;
import com.belribex.pins.AdTracker;
import com.belribex.pins.SpacingItemDecoration;
import com.belribex.pins.StickerCanvasFragment;
import com.belribex.pins.WatermarkItem;
import com.belribex.pins.WatermarkAdapter;
import com.belribex.pins.WatermarkSelectListener;
import com.belribex.pintu.R;

import java.util.ArrayList;
import java.util.List;

public class WatermarkFragment extends BaseLoadingFragment {

    public RecyclerView mRvWatermark;

    public Callback listener;

    public WatermarkAdapter watermarkAdapter;

    public interface Callback {
        void onFilterChange(WatermarkItem item);
    }

    /**
     * Maps 1 to 3 to 0, 4 and 5 to 2, and 6 to 1; every other index, including 0, gives -1.
     */
    public final int mapIndexToAlign(int index) {
        switch (index) {
            case 1:
            case 2:
            case 3:
                return 0;
            case 4:
            case 5:
                return 2;
            case 6:
                return 1;
        }

        return -1;
    }

    /**
     * 4 and 5 count as grouped, while only 4 counts as selected.
     */
    public final boolean isGroupedStyle(int style) {
        return style == 4 || style == 5;
    }

    public final boolean isSelectedStyle(int style) {
        return style == 4;
    }

    /**
     * Last values returned by the activity; text starts empty and imagePath stays null until a
     * result arrives.
     */
    public String text;
    public String imagePath;
    public int bgColor;

    public WatermarkFragment() {
        text = "";
        bgColor = -43392;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.bk, container, false);
        // Binding through WatermarkFragment_ViewBinding fills mRvWatermark, which the lines below
        // need.
        ButterKnife.bind(this, view);

        watermarkAdapter = new WatermarkAdapter(getActivity());
        watermarkAdapter.listener = new WatermarkSelectListener(this);
        mRvWatermark.setAdapter(watermarkAdapter);
        mRvWatermark.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        // A spacing of -4 dp is converted to pixels by AdTracker.dpToPx before it is given to the
        // decoration.
        mRvWatermark.addItemDecoration(new SpacingItemDecoration(AdTracker.dpToPx(getContext(), -4.0F), 0));


        // With change animations off, a changed item is rebound in place without the default
        // cross-fade.
        RecyclerView.ItemAnimator itemAnimator = mRvWatermark.getItemAnimator();
        if (itemAnimator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) itemAnimator).setSupportsChangeAnimations(false);
        }

        List<Integer> watermarkIds = new ArrayList<>();
        // Ids 0 to 12 except 7, so 12 styles are listed.
        for (int i = 0; i < 13; i++) {
            if (i != 7) {
                watermarkIds.add(i);
            }
        }

        WatermarkAdapter adapter = watermarkAdapter;
        adapter.watermarkIds = watermarkIds;
        // notify the adapter's observers that the data set changed
        adapter.notifyDataSetChanged();
        return view;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 100) {
            // -1 is Activity.RESULT_OK; any other result leaves the stored values unchanged.
            if (resultCode == -1) {
                Bundle extras = data.getExtras();
                if (extras != null) {
                    text = extras.getString("text");
                    imagePath = extras.getString("image");
                    // A missing bg extra gives 0, and missing text or image extras give null.
                    bgColor = extras.getInt("bg", 0);
                    if (listener != null) {
                        String newText = text;
                        // listener must be a CutpasteActivity.WatermarkCallback, or the cast
                        // throws.
                        StickerCanvasFragment canvas = ((CutpasteActivity.WatermarkCallback) listener).activity.canvasFragment;
                        // canvasFragment is read and null-checked again before each update; the
                        // mode is applied again with its current value after the text and colour
                        // changes, but not after the image path.
                        if (canvas != null) {
                            canvas.watermarkLayout.setText(newText);
                            canvas.setWatermarkMode(canvas.watermarkMode, true);
                        }
                        String newImagePath = imagePath;
                        StickerCanvasFragment canvas1 = ((CutpasteActivity.WatermarkCallback) listener).activity.canvasFragment;
                        if (canvas1 != null) {
                            canvas1.watermarkLayout.setImagePath(newImagePath);
                        }
                        int newBgColor = bgColor;
                        StickerCanvasFragment canvas2 = ((CutpasteActivity.WatermarkCallback) listener).activity.canvasFragment;
                        if (canvas2 != null) {
                            canvas2.watermarkLayout.setBgColor(newBgColor);
                            canvas2.setWatermarkMode(canvas2.watermarkMode, true);
                        }
                    }
                }
            }
            // The two buttons are shown again whenever request 100 returns, even if the result was
            // not OK, as long as a listener is set.
            if (listener != null) {
                CutpasteActivity.WatermarkCallback callback = (CutpasteActivity.WatermarkCallback) listener;
                ImageView actionIcon = callback.activity.backButton;
                if (actionIcon != null) {
                    actionIcon.setVisibility(View.VISIBLE);
                }
                ImageView secondActionIcon = callback.activity.shareButton;
                if (secondActionIcon != null) {
                    secondActionIcon.setVisibility(View.VISIBLE);
                }
            }
        }
    }
}
