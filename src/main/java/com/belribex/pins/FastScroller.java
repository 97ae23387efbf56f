/*
 * Draws a vertical and a horizontal scroll bar, each a track drawable with a thumb drawable, over
 * a RecyclerView and lets a touch on a thumb drag the list. The scroll listener computes each
 * thumb's center and length from the view's scroll range and offset, and the canvas method paints
 * them using the view size it caches. state (0 hidden, 1 visible, 2 dragging) is changed only
 * through setState, which starts fades via show() and schedules hideRunnable. fadeAnimator and its
 * two listeners carry animationState through fading in, in, fading out and out.
 */
package com.belribex.pins;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;

public class FastScroller extends RecyclerView.ItemDecoration implements RecyclerView.OnItemTouchListener {

    /**
     * Values stored in dragState; the void touch method writes the same values as the literals 1
     * and 2, and 0 means no drag.
     */
    private static final int DRAG_X = 1;
    private static final int DRAG_Y = 2;

    /**
     * Phases of fadeAnimator held in animationState; the canvas method paints nothing while it is
     * OUT.
     */
    private static final int ANIMATION_STATE_OUT = 0;
    private static final int ANIMATION_STATE_FADING_IN = 1;
    private static final int ANIMATION_STATE_IN = 2;
    private static final int ANIMATION_STATE_FADING_OUT = 3;

    /**
     * Length of the fade-out started by hideRunnable.
     */
    private static final int HIDE_DURATION_MS = 500;
    /**
     * Applied to the vertical thumb while a drag is in progress and replaced by EMPTY_STATE_SET
     * when the drag ends.
     */
    public static final int[] PRESSED_STATE_SET = {android.R.attr.state_pressed};
    public static final int[] EMPTY_STATE_SET = {};
    public final int verticalThumbWidth;
    public final int verticalTrackWidth;

    public final int horizontalThumbHeight;
    public final int horizontalTrackHeight;

    public final StateListDrawable verticalThumbDrawable;
    public final Drawable verticalTrackDrawable;
    /**
     * A bar is shown only when the view's size on that axis is at least this value, in addition to
     * the content being longer than the view.
     */
    public final int scrollbarMinimumRange;
    /**
     * Inset at both ends of the range that a dragging finger is clamped to.
     */
    public final int margin;
    public final StateListDrawable horizontalThumbDrawable;
    public final Drawable horizontalTrackDrawable;
    /**
     * Animates opacity between 0 and 1 for both fade directions; each start begins from the
     * current animated value, so reversing a fade midway causes no jump.
     */
    public final ValueAnimator fadeAnimator;
    /**
     * Fades the bars out: a fade-in still running is cancelled and falls through into the fade-out
     * case, while the fading-out and out phases are left as they are.
     */
    public final Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            switch (animationState) {
                case ANIMATION_STATE_FADING_IN:
                    fadeAnimator.cancel();
                case ANIMATION_STATE_IN:
                    animationState = ANIMATION_STATE_FADING_OUT;
                    fadeAnimator.setFloatValues((float) fadeAnimator.getAnimatedValue(), 0);
                    fadeAnimator.setDuration(HIDE_DURATION_MS);
                    fadeAnimator.start();
            }
        }
    };
    /**
     * Recomputes visibility and thumb geometry on every scroll and moves state between hidden and
     * visible.
     */
    public final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView view, int dx, int dy) {
            int offsetX = view.computeHorizontalScrollOffset();
            int offsetY = view.computeVerticalScrollOffset();
            int rangeY = recyclerView.computeVerticalScrollRange();
            // Before the first draw viewHeight and viewWidth are 0, so neither bar passes this
            // check unless scrollbarMinimumRange is 0 or less.
            verticalVisible = rangeY - viewHeight > 0 && viewHeight >= scrollbarMinimumRange;
            int rangeX = recyclerView.computeHorizontalScrollRange();
            horizontalVisible = rangeX - viewWidth > 0 && viewWidth >= scrollbarMinimumRange;
            if (verticalVisible || horizontalVisible) {
                if (verticalVisible) {
                    // Example: viewHeight 1000, rangeY 4000 and offsetY 1500 give a center of (500
                    // + 1500) * 1000 / 4000 = 500 and a length of min(1000, 1000000 / 4000) = 250.
                    verticalThumbCenterY = (int) ((viewHeight / 2.0f + offsetY) * viewHeight / rangeY);
                    verticalThumbLength = Math.min(viewHeight, (viewHeight * viewHeight) / rangeY);
                }
                if (horizontalVisible) {
                    horizontalThumbCenterX = (int) ((viewWidth / 2.0f + offsetX) * viewWidth / rangeX);
                    horizontalThumbLength = Math.min(viewWidth, (viewWidth * viewWidth) / rangeX);
                }
                // Only a hidden or visible bar is set to visible, which also restarts the hide
                // timer; a drag in progress keeps state 2.
                if (state == 0 || state == 1) {
                    setState(1);
                }
            } else {
                // With nothing to show, state drops to hidden, which only invalidates the view.
                if (state != 0) {
                    setState(0);
                }
            }

        }


    };
    /**
     * Refilled on each vertical move event with the range the finger is clamped to, from margin to
     * viewHeight - margin.
     */
    public final int[] verticalRange = new int[2];
    public RecyclerView recyclerView;
    public int verticalThumbLength;
    public int verticalThumbCenterY;
    /**
     * Cached by the canvas method; any change of the view's size resets state to hidden before a
     * later draw paints the bars.
     */
    public int viewWidth = 0;
    public int viewHeight = 0;
    public float lastTouchY;
    /**
     * 0 hidden, 1 visible, 2 dragging; written only by setState.
     */
    public int state = 0;

    public int dragState = 0;
    public int animationState = 0;
    public float lastTouchX;

    public int horizontalThumbCenterX;
    public int horizontalThumbLength;
    public final int[] horizontalRange = new int[2];
    public boolean verticalVisible = false;
    public boolean horizontalVisible = false;

    /**
     * Each bar thickness is the larger of defaultWidth and the drawable's intrinsic width, e.g.
     * defaultWidth 8 and an intrinsic width of 12 give 12. Both vertical drawables start fully
     * opaque, and fadeAnimator gets the listeners that update alpha and animationState.
     */
    public FastScroller(RecyclerView recyclerView, StateListDrawable verticalThumbDrawable, Drawable verticalTrackDrawable, StateListDrawable horizontalThumbDrawable, Drawable horizontalTrackDrawable, int defaultWidth, int scrollbarMinimumRange, int margin) {
        this.verticalThumbDrawable = verticalThumbDrawable;
        this.verticalTrackDrawable = verticalTrackDrawable;
        this.horizontalThumbDrawable = horizontalThumbDrawable;
        this.horizontalTrackDrawable = horizontalTrackDrawable;
        this.verticalThumbWidth = Math.max(defaultWidth, verticalThumbDrawable.getIntrinsicWidth());
        this.verticalTrackWidth = Math.max(defaultWidth, verticalTrackDrawable.getIntrinsicWidth());
        this.horizontalThumbHeight = Math.max(defaultWidth, horizontalThumbDrawable.getIntrinsicWidth());
        this.horizontalTrackHeight = Math.max(defaultWidth, horizontalTrackDrawable.getIntrinsicWidth());
        this.scrollbarMinimumRange = scrollbarMinimumRange;
        this.margin = margin;
        this.verticalThumbDrawable.setAlpha(255);
        this.verticalTrackDrawable.setAlpha(255);
        this.fadeAnimator = ValueAnimator.ofFloat(new float[]{0.0F, 1.0F});
        this.fadeAnimator.addListener(new FastScroller.FadeListener());
        this.fadeAnimator.addUpdateListener(new FastScroller.AlphaUpdateListener());
        RecyclerView worldRecyclerView = this.recyclerView;
        if (worldRecyclerView != recyclerView) {
            if (worldRecyclerView != null) {
                this.recyclerView.ʼ((RecyclerView.ItemDecoration) this);
                this.recyclerView.ʼ((RecyclerView.OnItemTouchListener) this);
                this.recyclerView.ʼ(this.scrollListener);
                cancelHide();
            }

            this.recyclerView = recyclerView;
            if (this.recyclerView != null) {
                this.recyclerView.ʻ((RecyclerView.ItemDecoration) this);
                this.recyclerView.ʻ((RecyclerView.OnItemTouchListener) this);
                this.recyclerView.ʻ(this.scrollListener);
            }

        }
    }

    /**
     * Invalidating the view makes it redraw, so the canvas method runs again with the current
     * alpha and animationState.
     */
    public static void requestRedraw(FastScroller scroller) {
        scroller.recyclerView.invalidate();
    }

    /**
     * True when ViewCompat.ʿ returns 1; the vertical bar is then hit-tested and drawn at the left
     * edge instead of the right.
     */
    public final boolean isLayoutRtl() {
        return ViewCompat.ʿ(this.recyclerView) == 1;
    }

    /**
     * When out or fading out, starts a fade to fully visible from the current value over 500 ms;
     * the fading-out case cancels first and falls through. When already in or fading in, nothing
     * changes.
     */
    public void show() {
        switch (this.animationState) {
            case ANIMATION_STATE_FADING_OUT:
                this.fadeAnimator.cancel();
            case ANIMATION_STATE_OUT:
                this.animationState = ANIMATION_STATE_FADING_IN;
                this.fadeAnimator.setFloatValues((float) this.fadeAnimator.getAnimatedValue(), 1.0f);
                this.fadeAnimator.setDuration(500L);
                this.fadeAnimator.setStartDelay(0L);
                this.fadeAnimator.start();
        }
    }

    /**
     * Entering 2 presses the vertical thumb and cancels the pending hide; 0 only invalidates,
     * while any other value calls show().
     */
    public final void setState(int state) {
        if (state == 2 && this.state != 2) {
            this.verticalThumbDrawable.setState(PRESSED_STATE_SET);
            cancelHide();
        }

        if (state == 0) {
            this.recyclerView.invalidate();
        } else {
            show();
        }

        // Leaving a drag schedules the hide after 1200 ms and takes precedence, so going from 2 to
        // 1 uses 1200 ms, not the 1500 ms used for other moves into state 1.
        if (this.state == 2 && state != 2) {
            this.verticalThumbDrawable.setState(EMPTY_STATE_SET);
            cancelHide();
            this.recyclerView.postDelayed(this.hideRunnable, 1200);
        } else if (state == 1) {
            cancelHide();
            this.recyclerView.postDelayed(this.hideRunnable, 1500);
        }


        // Assigned last because the checks above compare the new value with the old one.
        this.state = state;
    }

    /**
     * Hit test: x must fall in the right-hand strip of verticalThumbWidth (in the mirrored layout,
     * the left half of that width) and y within half the thumb length of its center, e.g. center
     * 500 and length 250 accept y from 375 to 625.
     */
    public boolean isPointOnVerticalThumb(float x, float y) {
        return ((isLayoutRtl() ? x <= (float) (this.verticalThumbWidth / 2) : x >= (float) (this.viewWidth - this.verticalThumbWidth)) &&
                y >= (verticalThumbCenterY - (verticalThumbLength / 2)) &&
                y <= (verticalThumbCenterY + (verticalThumbLength / 2)));
    }

    /**
     * Hit test for the bottom strip of horizontalThumbHeight, with x within half the thumb length
     * of horizontalThumbCenterX.
     */
    public boolean isPointOnHorizontalThumb(float x, float y) {
        return y >= (float) (this.viewHeight - this.horizontalThumbHeight) &&
                x >= (float) (this.horizontalThumbCenterX - (this.horizontalThumbLength / 2)) &&
                x <= (float) (this.horizontalThumbCenterX + (this.horizontalThumbLength / 2));
    }


    /**
     * Draws the bars on top of the canvas, but a frame in which the view size changed only records
     * the new size and hides the bars.
     */
    @Override
    public void ʼ(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (this.viewWidth != recyclerView.getWidth() || this.viewHeight != recyclerView.getHeight()) {
            this.viewWidth = recyclerView.getWidth();
            this.viewHeight = recyclerView.getHeight();
            setState(0);
        } else {
            // Nothing is painted while the fade is out; during fades the alpha set by
            // AlphaUpdateListener applies.
            if (this.animationState != 0) {
                int drawableX;
                if (this.verticalVisible) {
                    drawableX = this.viewWidth - this.verticalThumbWidth;
                    // y1 is the thumb's top; drawables are bounded at the origin and placed by
                    // translating the canvas, and each translation is undone so the canvas ends
                    // where it began.
                    int y1 = this.verticalThumbCenterY - this.verticalThumbLength / 2;
                    this.verticalThumbDrawable.setBounds(0, 0, this.verticalThumbWidth, this.verticalThumbLength);
                    this.verticalTrackDrawable.setBounds(0, 0, this.verticalTrackWidth, this.viewHeight);
                    // Mirrored layout: the track sits at x 0, and the thumb is moved right by its
                    // width and flipped with scale(-1, 1) so it still spans 0 to
                    // verticalThumbWidth; the flip is undone before the translation.
                    if (this.isLayoutRtl()) {
                        this.verticalTrackDrawable.draw(c);
                        c.translate((float) this.verticalThumbWidth, (float) y1);
                        c.scale(-1.0F, 1.0F);
                        this.verticalThumbDrawable.draw(c);
                        c.scale(-1.0F, 1.0F);
                        c.translate((float) (-this.verticalThumbWidth), (float) (-y1));
                    } else {
                        c.translate((float) drawableX, 0.0F);
                        this.verticalTrackDrawable.draw(c);
                        c.translate(0.0F, (float) y1);
                        this.verticalThumbDrawable.draw(c);
                        c.translate((float) (-drawableX), (float) (-y1));
                    }
                }

                // Here drawableX holds the y of the bottom strip, viewHeight -
                // horizontalThumbHeight, and x1 is the thumb's left edge.
                if (this.horizontalVisible) {
                    drawableX = this.viewHeight - this.horizontalThumbHeight;
                    int x1 = this.horizontalThumbCenterX - this.horizontalThumbLength / 2;
                    this.horizontalThumbDrawable.setBounds(0, 0, this.horizontalThumbLength, this.horizontalThumbHeight);
                    this.horizontalTrackDrawable.setBounds(0, 0, this.viewWidth, this.horizontalTrackHeight);
                    c.translate(0.0F, (float) drawableX);
                    this.horizontalTrackDrawable.draw(c);
                    c.translate((float) x1, 0.0F);
                    this.horizontalThumbDrawable.draw(c);
                    c.translate((float) (-x1), (float) (-drawableX));
                }

            }
        }
    }

    /**
     * Removes a pending hideRunnable so a fade-out scheduled earlier cannot hide the bars during a
     * drag or before a rescheduled hide.
     */
    public final void cancelHide() {
        this.recyclerView.removeCallbacks(this.hideRunnable);
    }

    /**
     * Handles touches while the bars are not hidden: a down on a thumb starts a drag, an up ends
     * it, and a move scrolls the view.
     */
    @Override
    public void ʻ(RecyclerView recyclerView, MotionEvent ev) {
        if (this.state != 0) {
            if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                boolean onHorizontalThumb = isPointOnHorizontalThumb(ev.getX(), ev.getY());
                boolean onVerticalThumb = isPointOnVerticalThumb(ev.getX(), ev.getY());
                if (onVerticalThumb || onHorizontalThumb) {
                    // A point on both thumbs drags horizontally; the recorded coordinate is
                    // truncated to whole pixels.
                    if (onHorizontalThumb) {
                        this.dragState = 1;
                        this.lastTouchX = (int) ev.getX();
                    } else if (onVerticalThumb) {
                        this.dragState = 2;
                        this.lastTouchY = (int) ev.getY();
                    }

                    setState(2);
                }
            } else if (ev.getAction() == MotionEvent.ACTION_UP && this.state == 2) {
                // Ending the drag clears both touch points and returns to visible, which schedules
                // the 1200 ms hide.
                this.lastTouchX = this.lastTouchY = 0.0F;
                setState(1);
                this.dragState = 0;
            } else if (ev.getAction() == MotionEvent.ACTION_MOVE && this.state == 2) {
                // Calling show() on each move brings back bars that had begun to fade.
                show();
                if (this.dragState == 1) {
                    float newX = ev.getX();
                    this.horizontalRange[0] = this.margin;
                    this.horizontalRange[1] = this.viewWidth - this.margin;
                    // The finger is clamped to the margin-inset range, e.g. margin 20 and
                    // viewWidth 600 turn x 590 into 580.
                    float value = Math.max((float) this.horizontalRange[0], Math.min((float) this.horizontalRange[1], newX));
                    // Moves that leave the clamped point within 2 px of the thumb center neither
                    // scroll nor update lastTouchX.
                    if (Math.abs((float) this.horizontalThumbCenterX - value) >= 2.0F) {
                        int scrollingBy = this.computeScrollDelta(this.lastTouchX, value, this.horizontalRange, this.recyclerView.computeHorizontalScrollRange(), this.recyclerView.computeHorizontalScrollOffset(), this.viewWidth);
                        if (scrollingBy != 0) {
                            this.recyclerView.scrollBy(scrollingBy, 0);
                        }

                        // lastTouchX advances even when computeScrollDelta returned 0, so a
                        // rejected delta is not retried on the next move.
                        this.lastTouchX = value;
                    }
                }

                if (this.dragState == 2) {
                    float y = ev.getY();
                    this.verticalRange[0] = this.margin;
                    this.verticalRange[1] = this.viewHeight - this.margin;
                    float value = Math.max((float) this.verticalRange[0], Math.min((float) this.verticalRange[1], y));
                    if (Math.abs((float) this.verticalThumbCenterY - value) >= 2.0F) {
                        int scrollingBy = this.computeScrollDelta(this.lastTouchY, value, this.verticalRange, this.recyclerView.computeVerticalScrollRange(), this.recyclerView.computeVerticalScrollOffset(), this.viewHeight);
                        if (scrollingBy != 0) {
                            this.recyclerView.scrollBy(0, scrollingBy);
                        }

                        this.lastTouchY = value;
                    }
                }
            }
        }
    }

    /**
     * Maps a finger movement to a scroll distance in proportion to the track: bound 20 to 980
     * spans 960, range 4000 minus viewRange 1000 leaves 3000, so a move from 500 to 596 gives 96 /
     * 960 * 3000 = 300. A zero-length bound returns 0.
     */
    public final int computeScrollDelta(float lastTouchY, float value, int[] bound, int range, int Offset, int viewRange) {
        int boundSize = bound[1] - bound[0];
        if (boundSize == 0) {
            return 0;
        } else {
            int totalScrollRange = range - viewRange;
            int markerOffset = (int) ((value - lastTouchY) / (float) boundSize * (float) totalScrollRange);
            int nextMarkerOffset = Offset + markerOffset;
            // The whole delta is dropped, not shortened, if the new offset would fall outside 0 up
            // to but excluding totalScrollRange: from offset 2800 the 300 above gives 3100 and
            // returns 0.
            return nextMarkerOffset < totalScrollRange && nextMarkerOffset >= 0 ? markerOffset : 0;
        }
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

    }

    /**
     * Decides whether a touch is claimed: while visible, only a down on a thumb is claimed and
     * starts a drag; while dragging, every event is claimed; while hidden, none is.
     */
    @Override
    public boolean ʼ(RecyclerView recyclerView, MotionEvent ev) {
        boolean result = false;
        boolean onHorizontalThumb;
        boolean onVerticalThumb;
        int action;
        if(state == 1){
            onHorizontalThumb = isPointOnHorizontalThumb(ev.getX(), ev.getY());
            onVerticalThumb = isPointOnVerticalThumb(ev.getX(), ev.getY());
            action = ev.getAction();
            if(action == MotionEvent.ACTION_DOWN){
                if(onVerticalThumb || onHorizontalThumb){
                    if(onHorizontalThumb){
                        dragState = DRAG_X;
                        lastTouchX = (int)ev.getX();
                    }else if(onVerticalThumb){
                        dragState = DRAG_Y;
                        lastTouchY = (int)ev.getY();
                    }
                    setState(2);
                    result = true;
                }else{
                    return false;
                }
            }else{
                return false;
            }
        }else{
            if(state == 2){
                return true;
            }
        }

        return result;
    }

    /**
     * Maps the animated value to the alpha of the vertical thumb and track and redraws; the
     * horizontal drawables keep their alpha.
     */
    public class AlphaUpdateListener implements ValueAnimator.AnimatorUpdateListener {
        private AlphaUpdateListener() {
        }

        @Override
        public void onAnimationUpdate(ValueAnimator valueAnimator) {
            // Example: an animated value of 0.5 gives (int) 127.5 = 127.
            int alpha = (int) (255.0F * ((Float) valueAnimator.getAnimatedValue()).floatValue());
            FastScroller.this.verticalThumbDrawable.setAlpha(alpha);
            FastScroller.this.verticalTrackDrawable.setAlpha(alpha);
            FastScroller.requestRedraw(FastScroller.this);
        }
    }

    /**
     * Records the phase a fade ended in; ValueAnimator reports an end after a cancel too, so
     * canceled marks that end to be skipped.
     */
    public class FadeListener extends AnimatorListenerAdapter {
        public boolean canceled = false;

        private FadeListener() {
        }

        @Override
        public void onAnimationCancel(Animator animation) {
            this.canceled = true;
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            if (this.canceled) {
                this.canceled = false;
            } else if (((Float) FastScroller.this.fadeAnimator.getAnimatedValue()).floatValue() == 0.0F) {
                // A fade that reached 0 sets animationState to out and hides via setState(0); any
                // other end value counts as fully in.
                FastScroller.this.animationState = ANIMATION_STATE_OUT;
                FastScroller.this.setState(0);
            } else {
                FastScroller.this.animationState = ANIMATION_STATE_IN;
                FastScroller.requestRedraw(FastScroller.this);
            }

        }
    }
}
