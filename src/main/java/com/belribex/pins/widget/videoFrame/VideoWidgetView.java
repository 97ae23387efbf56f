/*
 * A video timeline widget: a FilmStripView showing frame bitmaps fills the frame, a rounded cursor
 * is drawn over it at playPosition, and RangeSliderView children mark trim ranges kept in a map by
 * id. Times (duration, visibleDuration, playPosition and range bounds) become pixels by scaling
 * against the strip's contentWidth, and every such conversion divides by duration, so setDurations
 * should run before ranges are added or progress is set. onSizeChanged sizes the strip, moves its
 * padding under a fixed cursor and re-lays out every range. The static onRangeDrag* hooks push the
 * chosen clip start and length into the MediaPreviewFragment held by the VideoWidgetListener.
 */
package com.belribex.pins.widget.videoFrame;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.belribex.pins.AdTracker;
import com.belribex.pins.BaseActivity;
import com.belribex.pins.FilmStripView;
import com.belribex.pins.MediaPreviewFragment;
import com.belribex.pins.NewVideoEditActivity;
import com.belribex.pins.RangeSliderView;
import com.belribex.pintu.R;
import com.belribex.pins.VideoWidgetCallback;
import com.belribex.pins.VideoWidgetListener;
import com.belribex.pins.VideoWidgetRef;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class VideoWidgetView extends FrameLayout {
    /**
     * STARTHINT ranges are measured against the visible window plus the strip's scroll offset, and
     * ENDHINT ranges against the whole duration (see layoutRange and getStartTime); addRange only
     * ever creates ENDHINT ranges.
     */
    public static final int RANGE_TYPE_STARTHINT = 1;
    public static final int RANGE_TYPE_ENDHINT = 2;

    public int borderColor  = 0xFF7052FF;
    /**
     * ARGB defaults that styled attributes may replace; the 0x4D alpha makes the mask about 30%
     * opaque.
     */
    public int maskColor = 0x4D7052FF;

    /**
     * Same time unit as playPosition and the range bounds; it must be positive, since timeToX,
     * addRange and setProgressWithMode all divide by it.
     */
    public long duration;
    public long visibleDuration;

    /**
     * A put with an id that is already present replaces that map entry.
     */
    public Map<String, Range> ranges = new HashMap<>();

    public RangeChangeListener rangeChangeListener;
    public ProgressChangeListener progressChangeListener;
    public RectF cursorRect = new RectF();

    public int cursorColor  = 0xFFFFFFFF;
    /**
     * Strip sizing chosen in onSizeChanged: 0 fits the data width, 1 stretches it by
     * duration/visibleDuration, and 2 hands zoomValue to the strip as its item width.
     */
    public int mode;
    public float zoomValue;
    public int borderHorWidth, borderVerWidth;
    public boolean rangeActive;

    public float cursorWidth, cursorHeight, cursorRadius;
    public Paint paint;

    public FilmStripView scrollContainer;

    /**
     * With NONE the cursor moves across the strip and can be dragged; the other modes pin the
     * cursor at a fixed x and scroll the strip under it instead.
     */
    public int cursorMode = CURSOR_MODE_NONE;
    public long playPosition = 0;

    public boolean interactive = true;
    public boolean touchable = true;

    public static final int CURSOR_MODE_NONE = 0;
    public static final int CURSOR_MODE_LEFT_ALIGN = 1;
    public static final int CURSOR_MODE_CENTER_ALIGN = 2;
    public static final int CURSOR_MODE_RIGHT_ALIGN = 3;

    public void setDurations(long duration, long visibleDuration){
        this.duration = duration;
        this.visibleDuration = visibleDuration;
        layoutAllRanges();
    }

    public VideoWidgetView(Context context) {
        this(context, null);
    }

    public VideoWidgetView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoWidgetView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // The integer arguments below are attribute indices into R.styleable.VideoWidgetView, not
        // values.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.VideoWidgetView);

        mode = a.getInteger(12, 0);
        zoomValue = a.getDimension(11, 0);
        // The fallbacks are given in dp and converted to pixels through AdTracker.dpToPx, so the
        // defaults scale with screen density.
        borderHorWidth = a.getDimensionPixelOffset(1, AdTracker.dpToPx(getContext(), 13.5f));
        borderVerWidth = a.getDimensionPixelOffset(3, AdTracker.dpToPx(getContext(),1.5f));
        borderColor = a.getColor(0, borderColor);
        maskColor = a.getColor(2, maskColor);

        cursorMode = a.getInteger(7, cursorMode);
        cursorWidth = a.getDimension(10, AdTracker.dpToPx(getContext(), 5));
        cursorHeight = a.getDimension(6, AdTracker.dpToPx(getContext(), 52));
        cursorRadius = a.getDimension(8, 0);
        cursorColor = a.getColor(4, cursorColor);

        interactive = a.getBoolean(5, interactive);
        touchable = a.getBoolean(9, touchable);


        // The TypedArray is recycled only after the last read, because reading from it after
        // recycle is not allowed.
        a.recycle();

        paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        paint.setColor(cursorColor);

        scrollContainer = new FilmStripView(getContext());
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        scrollContainer.setLayoutParams(params);
        // The frames are inset by the border widths; in a fixed cursor mode, onSizeChanged later
        // replaces the horizontal part of this padding.
        scrollContainer.setPadding(borderHorWidth, borderVerWidth, borderHorWidth, borderVerWidth);
        scrollContainer.scrollListener = new VideoWidgetCallback(this);
        scrollContainer.host = new VideoWidgetRef(this);
        addView(scrollContainer);

        this.setWillNotDraw(false);
        // setCursorMode only stores the mode and invalidates, so the cursor redraws with the
        // attribute value.
        setCursorMode(cursorMode);
    }

    public void setBitmapList(List<Bitmap> bitmapList){
        if(scrollContainer != null){
            scrollContainer.setBitmaps(bitmapList);
        }
    }

    public Set<String> getIdSet() {
        return ranges.keySet();
    }

    public void setOnRangeChangeListener(RangeChangeListener listener) {
        this.rangeChangeListener = listener;
    }

    public void setOnProgressChangeListener(ProgressChangeListener listener) {
    }

    public void setEnableAllWidget(boolean normal){
        // A single flag drives both the thumb adjustment and the enabled state of every range
        // slider.
        setRangesEnabled(normal, normal);
    }

    public void setRangesEnabled(boolean thumbEnabled, boolean rangeEnabled){
        for(Range range : ranges.values()){
            range.rangeView.setAdjustThumbEnable(thumbEnabled);
            range.rangeView.setEnabled(rangeEnabled);
        }
    }

    @Override
    public void onSizeChanged(int width, int height, int oldWidth, int oldHeight){
        super.onSizeChanged(width,height,oldWidth,oldHeight);

        // Centres the cursor vertically in the padded area: with height 100, no padding and
        // cursorHeight 52, (100/2) - 26 gives top 24 and bottom 76.
        cursorRect.top = getPaddingTop() + ((height - getPaddingTop() - getPaddingBottom())/2) - cursorHeight / 2;
        cursorRect.bottom = cursorRect.top + cursorHeight;

        setCursorMode(cursorMode);

        // Width left for frames after padding and both side borders, e.g. width 1000, no padding
        // and borderHorWidth 40 give 920.
        int dataWidth = getWidth() - getPaddingLeft() - getPaddingRight() - (borderHorWidth * 2);
        switch (mode) {
            case 0: {
                scrollContainer.setFixedWidth(dataWidth);
            }
            break;
            // Example: duration 60000 and visibleDuration 15000 give a factor of 4, so 920 becomes
            // 3680; Math.max keeps at least the data width when the clip is shorter than the
            // window.
            case 1: {
                // Static mode as scale
                scrollContainer.setFixedWidth(dataWidth * Math.max(1, (float) duration / visibleDuration));
            }
            break;
            case 2: {
                // A zoomValue of zero or less means frames are fitted to the width; otherwise
                // zoomValue is the width of one item.
                scrollContainer.fitToWidth = zoomValue <= 0;
                scrollContainer.itemWidth = zoomValue;
                scrollContainer.requestLayout();
                scrollContainer.invalidate();
            }
            break;
        }

        // A fixed cursor needs padding on both sides of the strip so that scrollX 0 puts time 0
        // under the cursor and scrollX = contentWidth puts the end there; for centre mode at width
        // 1000 with no padding, both sides get 500.
        if(cursorMode != CURSOR_MODE_NONE){
            float cursorX = getCursorX(cursorMode);
            scrollContainer.setPadding((int)(cursorX - getPaddingLeft()), scrollContainer.getPaddingTop(),(int) (getWidth() - getPaddingRight() - cursorX), scrollContainer.getPaddingBottom());
        }

        // Ranges are laid out last because ENDHINT sliders copy the strip padding that was just
        // set.
        layoutAllRanges();
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);

        if(!interactive){
            return;
        }

        // Nothing is drawn for a position outside [0, duration] or for a cursor that falls outside
        // the strip's horizontal extent.
        if(playPosition < 0 || playPosition > duration){
            return;
        }

        float cursorX = getCursorX(cursorMode);

        if(    cursorX < getPaddingLeft()
            || cursorX > getPaddingLeft() + scrollContainer.getWidth()
            ){
            return;
        }

        // The vertical edges of cursorRect come from onSizeChanged; only the horizontal edges
        // follow the position here.
        cursorRect.left = cursorX - cursorWidth / 2;
        cursorRect.right = cursorX + cursorWidth / 2;

        canvas.drawRoundRect(cursorRect, cursorRadius, cursorRadius, paint);
    }

    public boolean dragging = false;
    public int activePointerId = MotionEvent.INVALID_POINTER_ID;
    public float touchDownX;
    public float dragStartX;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // This runs on every event, including those that fall through, so an enclosing scroller
        // never takes the gesture away.
        getParent().requestDisallowInterceptTouchEvent(true);
        // Cursor dragging exists only in NONE mode; otherwise every touch goes straight to the
        // children, such as the strip and the sliders.
        if(!interactive || !touchable || cursorMode != CURSOR_MODE_NONE){
            return super.dispatchTouchEvent(ev);
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                float x = ev.getX();
                float y = ev.getY();

                touchDownX = x;

                // Returning true consumes the DOWN so that later MOVE events keep arriving here; a
                // miss falls through to super so the children can take the touch.
                if(isCursorHit(x)) {
                    // Remember where we started (for dragging)
                    activePointerId = ev.getPointerId(ev.getActionIndex());
                    return true;
                }
            }
            break;
            case MotionEvent.ACTION_MOVE: {
                // findPointerIndex returns -1 once the tracked pointer is gone, and the check
                // keeps getX from being called with a bad index.
                if (activePointerId != MotionEvent.INVALID_POINTER_ID && ev.findPointerIndex(activePointerId) != -1) {
                    // Calculate the distance moved
                    final float x = ev.getX(ev.findPointerIndex(activePointerId));
                    float distanceX = x - touchDownX;

                    // dragStartX is captured once, from the cursor's x, so each move adds the
                    // total finger offset from touchDownX to the starting x instead of adding up
                    // steps.
                    if(!dragging){
                        dragging = true;
                        dragStartX = timeToX(playPosition);
                    }

                    // Map the dragged cursor position back to a play position
                    if (dragging) {
                        float dragX = dragStartX + distanceX;

                        // This is the inverse of timeToX: own padding and strip padding are
                        // removed and scrollX is added back. Example: dragX 540, padding 0, strip
                        // padding 40 and scrollX 0 give 500; with contentWidth 2000 and duration
                        // 10000 that is 2500.
                        double contentDx = dragX - getPaddingLeft() - scrollContainer.getPaddingLeft() + scrollContainer.getScrollX();
                        long newProgress =  (long)(duration * contentDx /scrollContainer.contentWidth);
                        // Clamped so that a drag past either end stops at 0 or at duration.
                        newProgress = Math.max(0, Math.min(duration, newProgress));
                        if(newProgress != playPosition){
                            // setProgress uses NONE snapping, which in this mode only stores the
                            // position and invalidates.
                            setProgress(newProgress, true);
                        }
                    }
                }
            }
            break;
            case MotionEvent.ACTION_UP: {
                // Stop tracking when the last finger is up
                activePointerId = MotionEvent.INVALID_POINTER_ID;
                if(dragging) {
                    dragging = false;
                }
            }
            break;
            case MotionEvent.ACTION_CANCEL: {
                // Stop tracking on a "cancel"
                activePointerId = MotionEvent.INVALID_POINTER_ID;
                if(dragging) {
                    dragging = false;
                }
            }
            break;
            case MotionEvent.ACTION_POINTER_UP: {
                // Extract the index of the pointer that left the touch sensor
                final int pointerIndex = ev.getActionIndex();
                final int pointerId = ev.getPointerId(pointerIndex);
                // Lifting any other finger leaves tracking alone; dragging stays true until UP or
                // CANCEL.
                if (pointerId == activePointerId) {
                    // This was our active pointer going up, stop tracking it.
                    activePointerId = MotionEvent.INVALID_POINTER_ID;
                }
            }
            break;
        }
        return super.dispatchTouchEvent(ev);
    }

    public final boolean isCursorHit(float x) {

        // The hit zone is 10 dp either side of the cursor's current x.
        float hitWidth = AdTracker.dpToPx(getContext(), 10);
        return (x >= timeToX(playPosition) - hitWidth && x <= timeToX(playPosition) + hitWidth);
    }

    public void setProgress(long playPosition, boolean playing) {
        this.setProgressWithMode(playPosition,CURSOR_MODE_NONE, playing);
    }

    /**
     * In NONE mode the position is only redrawn; otherwise the strip scrolls so the position sits
     * under the fixed cursor. snapToEdge 1 rounds the pixel offset up, 2 down, and any other value
     * to the nearest: contentWidth 2000, duration 60000 and position 1000 give 33.33, so 34, 33
     * and 33.
     */
    public void setProgressWithMode(long playPosition, int snapToEdge, boolean playing) {
        this.playPosition = playPosition;

        if(cursorMode == CURSOR_MODE_NONE){
            invalidate();
        } else {
            // When not interactive, the new position is stored but the strip does not scroll.
            if(!interactive){
                return;
            }

            double progress = (double) (scrollContainer.contentWidth * this.playPosition) / duration;
            int snappedProgress;
            switch(snapToEdge){
                case 1:
                    snappedProgress = (int) Math.ceil(progress);
                    break;
                case 2:
                    snappedProgress = (int) Math.floor(progress);
                    break;
                default:
                    snappedProgress = (int) Math.round(progress);
                    break;
            }
            scrollContainer.scrollTo(snappedProgress,0);
        }
    }

    public void setInteractive(boolean interactive, boolean touchable){
        this.interactive = interactive;
        this.touchable = touchable;
        invalidate();
    }

    /**
     * The new range is always ENDHINT, and its bounds are stored on the slider as fractions of
     * duration, so rangeStart 2000 of duration 10000 becomes 0.2. layoutRange runs before the
     * fractions are set, so the slider already has its padding, mask length and min/max limits.
     */
    public void addRange(String rangeId, String name, long rangeStart, long rangeEnd, long minRange, long maxRange, boolean maskThumbEnabled) {
        RangeSliderView rangeView = new RangeSliderView(getContext());
        Range range = new Range(rangeId, name, rangeView, minRange, maxRange, RANGE_TYPE_ENDHINT);

        FrameLayout.LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        rangeView.setLayoutParams(lp);
        rangeView.setBorderHorWidth(borderHorWidth);
        rangeView.setBorderVerWidth(borderVerWidth);
        rangeView.setAdjustThumbEnable(true);
        rangeView.setOnRangeChangeListener(rangeListener);
        rangeView.setOnBorderClickListener(borderClickListener);
        rangeView.setBordColor(borderColor);
        rangeView.setMaskColor(maskColor);
        addView(rangeView);
        ranges.put(rangeId, range);

        layoutRange(range);

        range.rangeView.setAdjustThumbEnable(true);
        range.rangeView.setStartProgress((float) ((double) rangeStart / duration));
        range.rangeView.setEndProgress((float) ((double) rangeEnd / duration));
        range.rangeView.setMaskAdjustThumbEnable(maskThumbEnabled);
    }

    /**
     * Called from setDurations and onSizeChanged, since both change the values every layout
     * depends on.
     */
    public final void layoutAllRanges(){
        for (Range range : ranges.values()) {
            layoutRange(range);
        }
    }

    public static void requestRangeLayout(VideoWidgetView view) {
        view.layoutAllRanges();
    }

    /**
     * STARTHINT: the mask spans the data width less the slider padding, maxRange is replaced by
     * visibleDuration, the slider max is the whole window (1) and the min is minRange over that
     * window. ENDHINT: the slider copies the strip padding less the border, its mask spans the
     * whole content, its limits are fractions of duration (minRange 3000, maxRange 60000, duration
     * 120000 give 0.025 and 0.5), and it scrolls along with the strip.
     */
    public final void layoutRange(Range range){
        int dataWidth = getWidth() - getPaddingLeft() - getPaddingRight() - (borderHorWidth * 2);
        RangeSliderView rangeView = range.rangeView;

        switch(range.rangeType){
            case RANGE_TYPE_STARTHINT:
            {
                ((RangeSliderView) rangeView).setMaxMaskLength(dataWidth - rangeView.getPaddingLeft() - rangeView.getPaddingRight());

                range.maxRange = visibleDuration;
                ((RangeSliderView) rangeView).setMaxRange(1);
                ((RangeSliderView) rangeView).setMinRange((float) ((double) range.minRange / range.maxRange));
            }
            break;
            case RANGE_TYPE_ENDHINT:
            {
                float leftPadding = scrollContainer.getPaddingLeft() - borderHorWidth;
                float rightPadding = scrollContainer.getPaddingRight() - borderHorWidth;
                rangeView.setPadding((int) leftPadding,rangeView.getPaddingTop(),(int) rightPadding,rangeView.getPaddingBottom());
                ((RangeSliderView) rangeView).setMaxMaskLength(scrollContainer.contentWidth);
                ((RangeSliderView) rangeView).setMaxRange((float) ((double) range.maxRange / duration));
                ((RangeSliderView) rangeView).setMinRange((float) ((double) range.minRange / duration));
                ((RangeSliderView) rangeView).scrollTo(scrollContainer.getScrollX(), scrollContainer.getScrollY());
            }
            break;
        }
    }

    /**
     * Matches by identity and returns null for a slider that does not belong to this widget.
     */
    public static Range findRange(VideoWidgetView view, RangeSliderView rangeView) {
        for (Range range : view.ranges.values()) {
            if (range.rangeView == rangeView) {
                return range;
            }
        }

        return null;
    }

    /**
     * Stores the flag and returns it unchanged, so callers can use it inline.
     */
    public static boolean setRangeActive(VideoWidgetView view, boolean active) {
        view.rangeActive = active;
        return active;
    }

    /**
     * ENDHINT: start fraction times duration. STARTHINT: the fraction times the mask length plus
     * scrollX gives a content pixel, which is then scaled to time; e.g. 0.25 × 800 + 400 = 600,
     * and 600/3200 × 64000 = 12000. Any other type yields 0.
     */
    public final long getStartTime(Range range) {
        RangeSliderView ip = range.rangeView;
        long tempStartTime = 0;
        switch(range.rangeType){
            case RANGE_TYPE_STARTHINT:
                tempStartTime = Math.round((ip.getStartProgress() * (double) ip.getMaxMaskLength() + scrollContainer.getScrollX()) / scrollContainer.contentWidth * duration);
                break;
            case RANGE_TYPE_ENDHINT:
                tempStartTime = Math.round(ip.getStartProgress() * (double) duration);
                break;
        }
        return tempStartTime;
    }

    /**
     * Mirrors getStartTime, using the end fraction of the slider.
     */
    public final long getEndTime(Range range) {
        RangeSliderView ip = range.rangeView;
        long tempEndTime = 0;
        switch(range.rangeType){
            case RANGE_TYPE_STARTHINT:
                tempEndTime = Math.round((ip.getEndProgress() * (double) ip.getMaxMaskLength() + scrollContainer.getScrollX()) / scrollContainer.contentWidth * duration);
                break;
            case RANGE_TYPE_ENDHINT:
                tempEndTime = Math.round(ip.getEndProgress() * (double) duration);
                break;
        }
        return tempEndTime;
    }

    /**
     * Holds one range's slider and its limits in the same time unit as duration; rangeType picks
     * the conversion used in layoutRange and the time getters.
     */
    public static class Range {
        public String rangeId;
        public RangeSliderView rangeView;
        public long minRange;
        public long maxRange;
        public int rangeType;
        public boolean selected;

        public Range(String rangeId, String name, RangeSliderView rangeView, long minRange, long maxRange, int rangeType) {
            this.rangeId = rangeId;
            this.rangeView = rangeView;
            this.minRange = minRange;
            this.maxRange = maxRange;
            this.rangeType = rangeType;

        }

        public static boolean setSelected(Range range, boolean selected) {
            range.selected = selected;
            return selected;
        }
    }

    /**
     * A single listener instance is shared by every slider that addRange creates.
     */
    public RangeSliderView.OnRangeChangeListener rangeListener = new VideoRangeListener(this);

    /**
     * Lets a range slider find the widget that holds it.
     */
    public static class VideoRangeListener implements RangeSliderView.OnRangeChangeListener {
        public final VideoWidgetView widgetView;

        public VideoRangeListener(VideoWidgetView widgetView) {
            this.widgetView = widgetView;
        }
    }

    public RangeSliderView.OnBorderClickListener borderClickListener = new RangeSliderView.OnBorderClickListener() {
        @Override
        public void onBorderClickStart(RangeSliderView rangeView) {

        }

        @Override
        public void onBorderClickEnd(RangeSliderView rangeView) {

        }
    };

    /**
     * Pauses playback while a thumb moves; the cast assumes rangeChangeListener is a
     * VideoWidgetListener and throws ClassCastException otherwise.
     */
    public static void onRangeDragStart(VideoWidgetView view, Range range, int thumb) {
        RangeChangeListener listener = view.rangeChangeListener;
        if (listener != null) {
            VideoWidgetListener widgetListener = (VideoWidgetListener) listener;
            widgetListener.fragment.pausePlayer();
        }
    }

    /**
     * Seeks to the clip start converted from microseconds to milliseconds (2500000 becomes 2500),
     * skipping the seek when there is no player, and then resumes through playVideo either way.
     */
    public static void onRangeDragEnd(VideoWidgetView view, Range range, int thumb) {
        if (view.rangeChangeListener != null) {
            view.getStartTime(range);
            view.getEndTime(range);

            VideoWidgetListener widgetListener = (VideoWidgetListener) view.rangeChangeListener;
            MediaPreviewFragment fragment = widgetListener.fragment;
            // Playback starts again from the new clip start.
            if (fragment.player != null) {
                fragment.player.seekTo2((int) (fragment.clipStartUsec / 1000L));
            }
            widgetListener.fragment.playVideo();
        }
    }

    /**
     * Pushes the live start and length into the fragment and its media, refreshes the duration
     * text and lets a NewVideoEditActivity resync. It requires the same VideoWidgetListener type
     * as onRangeDragStart.
     */
    public static void onRangeDragging(VideoWidgetView view, Range range, int thumb) {
        if (view.rangeChangeListener != null) {
            long startTime = view.getStartTime(range);
            long endTime = view.getEndTime(range);
            long clipDuration = endTime - startTime;

            VideoWidgetListener widgetListener = (VideoWidgetListener) view.rangeChangeListener;
            MediaPreviewFragment fragment = widgetListener.fragment;
            // Range times are stored directly into clipStartUsec, so duration must use that
            // field's unit.
            fragment.clipStartUsec = startTime;
            fragment.clipDurationUsec = clipDuration;
            fragment.media.setClipStartUsec(widgetListener.fragment.clipStartUsec);
            fragment.media.setClipDurationUsec(widgetListener.fragment.clipDurationUsec);
            MediaPreviewFragment startFragment = widgetListener.fragment;
            // A seekUsec of -1 marks that no seek is pending, so the clip start is taken as the
            // seek target.
            if (startFragment.seekUsec == -1L) {
                startFragment.seekUsec = startFragment.clipStartUsec;
            }
            widgetListener.fragment.updateDurationText(clipDuration);
            BaseActivity activity = widgetListener.fragment.getBaseActivity();
            if (activity instanceof NewVideoEditActivity) {
                ((NewVideoEditActivity) activity).syncClipDuration();
            }
        }
    }

    private void setCursorMode(int mode){
         this.cursorMode = mode;
        invalidate();
    }

    /**
     * Fixed modes sit inside the border at either edge or at the padded centre (width 1000 with
     * padding 20/20 gives 20 + 480 = 500); NONE follows the play position.
     */
    public final float getCursorX(int mode){
        switch (mode){
            case CURSOR_MODE_LEFT_ALIGN:
                return getPaddingLeft() + borderHorWidth;
            case CURSOR_MODE_CENTER_ALIGN:
                return getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight())/2;
            case CURSOR_MODE_RIGHT_ALIGN:
                return getWidth() - getPaddingRight() - borderHorWidth;
            case CURSOR_MODE_NONE:
            default:
                return timeToX(playPosition);
        }
    }

    /**
     * Maps a time to a view x: its share of contentWidth, shifted by both paddings and minus
     * scrollX. Example: contentWidth 2000, time 2500, duration 10000, strip padding 40 and scrollX
     * 100 give 500 + 40 - 100 = 440.
     */
    public final float timeToX(long time){
        return (float) getPaddingLeft() + (float) ((double) (scrollContainer.contentWidth * time) / duration + scrollContainer.getPaddingLeft() - scrollContainer.getScrollX());
    }

    public interface ProgressChangeListener {

    }
    /**
     * The drag hooks cast any listener set here to VideoWidgetListener.
     */
    public interface RangeChangeListener {
    }
}
