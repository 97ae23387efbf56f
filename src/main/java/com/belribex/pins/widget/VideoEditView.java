/*
 * Stacks a strip of video thumbnail bitmaps under a trim-border view, both filling this
 * FrameLayout, and wires each child's callback back to this view. The constructor reads the border
 * color, thicknesses, margin and minimum width from XML attributes and passes them to the border
 * view. Once both a non-empty bitmap list and a positive duration are set, in either order, the
 * minimum trim width is derived from them and pushed to the border view.
 */
package com.belribex.pins.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.belribex.pins.AdTracker;
import com.belribex.pins.BitmapStripView;
import com.belribex.pins.ClipBorderView;
import com.belribex.pins.ClipEditCallback;
import com.belribex.pintu.R;
import com.belribex.pins.StripScrollCallback;

import java.util.List;

public class VideoEditView extends FrameLayout {

    public Context context;

    public BitmapStripView thumbStrip;
    public ClipBorderView borderView;

    /**
     * 剪切线颜色。
     */
    public int borderColor;
    /**
     * 边框厚度。
     */
    public float horWidth;
    /**
     * 上下边框的高度。
     */
    public float vecWidth;
    /**
     * 截图缩略图与剪切线的距离。
     */
    public float horMargin;
    /**
     * 剪切线所截取的最小宽度。
     */
    public float minWidth;

    /**
     * Kept as passed, not copied, and shared with thumbStrip.
     */
    public List<Bitmap> bitmapList;
    public float itemWidth;

    public VideoEditCallback callback;
    public float scaleFactor;
    public float scrollOffset;
    public float minSpacing;
    /**
     * 视频时长。
     */
    public float videoDuration;
    /**
     * Pixels between the inner edges of the two trim handles, set by the border as it draws.
     */
    public float range;

    public VideoEditView(Context context) {
        this(context, null);
    }

    public VideoEditView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoEditView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;

        // 设置属性配置
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.VideoEditView);
        // All sizes are pixel dimensions defaulting to 0; the border color defaults to white.
        horWidth = typedArray.getDimensionPixelSize(1, 0);
        vecWidth = typedArray.getDimensionPixelSize(4, 0);
        borderColor = typedArray.getColor(0, Color.WHITE);
        horMargin = typedArray.getDimensionPixelSize(5, 0);

        minWidth = typedArray.getDimensionPixelSize(6, 0);

        typedArray.recycle();

        // Each thumbnail cell is 40dp wide, converted to px.
        itemWidth = AdTracker.dpToPx(this.context, 40);

        // The strip gets the cell width, a horizontal inset of margin plus border thickness, and
        // the vertical border height.
        thumbStrip = new BitmapStripView(this.context, itemWidth, horMargin + horWidth, vecWidth);
        thumbStrip.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        thumbStrip.setCallback(new StripScrollCallback(this));
        addView(thumbStrip);


        // Added after the strip so the border draws on top of it and receives touches first.
        borderView = new ClipBorderView(this.context);
        borderView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        borderView.setBorderColor(borderColor);
        borderView.setHorMargin(horMargin);
        borderView.setHorWidth(horWidth);
        borderView.setVecWidth(vecWidth);
        borderView.setMinWidth(minWidth);
        borderView.setEditCallback(new ClipEditCallback(this));
        addView(borderView);


    }

    /**
     * Returns the offset it stores so the caller can use the assignment's value.
     */
    public static float setScrollOffset(VideoEditView view, float offset) {
        view.scrollOffset = offset;
        return offset;
    }

    public static void refresh(VideoEditView view) {
        view.onRefresh();
    }

    /**
     * 视频编辑回调。
     */
    public interface VideoEditCallback {
        void onTogglePlay();

        void onProgressChanged(long l);

        void onRangeChanged(long startTime, long duration);
    }

    /**
     * View刷新。
     */
    public final void onRefresh() {

    }



    public void setBitmapList(List<Bitmap> bitmapList) {
        this.bitmapList = bitmapList;

        if (null != thumbStrip) {
            thumbStrip.setBitmapList(bitmapList);
        }
        if (videoDuration > 0 && null != this.bitmapList && this.bitmapList.size() > 0) {
            // Minimum width is bitmap count over duration, times cell width, times 1000; 10
            // bitmaps, duration 20000 and itemWidth 80 give 0.0005 × 80 × 1000 = 40. videoDuration
            // is a float, so the division does not truncate.
            this.minWidth = (this.bitmapList.size() / videoDuration) * itemWidth * 1000;
            // The border view gets 2px more than the stored minimum; it is always created in the
            // constructor, so no null check is needed.
            borderView.setMinWidth(this.minWidth + 2);
        }
    }

    public void setVideoDuration(long videoDuration) {
        this.videoDuration = videoDuration;
        // Same formula as setBitmapList, so the result does not depend on which setter runs last.
        if (this.videoDuration > 0 && null != this.bitmapList && this.bitmapList.size() > 0)
        {
            this.minWidth = (this.bitmapList.size() / this.videoDuration) * itemWidth * 1000;
            this.borderView.setMinWidth(this.minWidth + 2);
        }
    }

    public void setCallback(VideoEditCallback callback) {
        this.callback = callback;
    }
}
