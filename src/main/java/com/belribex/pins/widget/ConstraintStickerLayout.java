/*
 * Lets the user drag, pinch-scale and twist child stickers by touch while freedom mode is on;
 * every child is cast to RoundFrameLayout. A one-finger drag moves the touched sticker by
 * rewriting its start, end, top and bottom margins in the held ConstraintSet and applying it. A
 * second finger switches to zoom, which resizes the sticker through the same set and rotates it by
 * the change in angle between the fingers. setApplyConstraintSet must be called first: with no
 * set, drags and zooms do nothing, and the copy it keeps is what resetStickers restores. Each
 * sticker's stored rotation is reapplied after layout and after every touch event.
 */
package com.belribex.pins.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.ConstraintSet;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;

import com.belribex.pins.AdTracker;
import com.belribex.pins.StickerCallbackAdapter;
import com.belribex.pins.StickerCanvasFragment;

import java.util.Random;

public class ConstraintStickerLayout extends ConstraintLayout {
    public static final String TAG = ConstraintStickerLayout.class.getSimpleName();
    public static boolean logEnabled = true;

    /**
     * Has no methods of its own; the down handler casts any set listener to
     * StickerCallbackAdapter, so a listener of another type makes that cast throw
     * ClassCastException.
     */
    public interface OrderChangeListener {

    }

    /**
     * Working set that drags, zooms and applyConstraintsToChildren edit and apply;
     * savedConstraintSet below is the snapshot that resetStickers copies back into it.
     */
    public ConstraintSet constraintSet;
    public ConstraintSet savedConstraintSet;

    /**
     * Topmost sticker under the last ACTION_DOWN; it stays null when the touch hit no sticker, and
     * then pointer-down and move events change nothing.
     */
    public RoundFrameLayout selectedSticker = null;
    /**
     * Any finger lifting sets MODE_NONE, so after one of two fingers lifts, neither drag nor zoom
     * runs until a new ACTION_DOWN.
     */
    public static int MODE_NONE = -1;
    public static int MODE_DRAG = 0;
    public static int MODE_ZOOM = 1;

    public int touchMode = MODE_DRAG;

    /**
     * Position at the previous event; each drag step moves the sticker by the delta since then and
     * stores the new position.
     */
    public float downX, downY;
    /**
     * lastDistance is the finger spacing at the previous zoom step. lastRotation is the finger
     * angle minus the sticker's rotation when the second finger went down, so the twist continues
     * from the current angle.
     */
    public float lastDistance, lastRotation;

    public boolean debugDraw = false;
    public Paint borderPaint;
    public boolean freedomMode = false;

    /**
     * Own size in pixels, copied on each measure and used to cap zoom; both stay 1 until the first
     * measure.
     */
    public float layoutWidth = 1f, layoutHeight = 1f;

    public boolean keepRotation = true;

    public OrderChangeListener orderChangeListener;

    public ConstraintStickerLayout(Context context) {
        this(context, null);
    }

    public ConstraintStickerLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ConstraintStickerLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The paint's 10 px stroke is used only for the debug outlines.
        AdTracker.dpToPx(getContext(), 10);
        borderPaint = new Paint();
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(10);
    }

    /**
     * Runs after the children are drawn, so the outlines sit on top: green for each sticker's
     * position rect, yellow for its region path.
     */
    @Override
    public void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (debugDraw && getChildCount() > 0) {
            for (int i = 0; i < getChildCount(); i++) {
                RoundFrameLayout sticker = (RoundFrameLayout) getChildAt(i);
                if (sticker != null) {
                    borderPaint.setColor(Color.GREEN);
                    canvas.drawRect(sticker.getPositionRect(), borderPaint);
                    borderPaint.setColor(Color.YELLOW);
                    canvas.drawPath(sticker.getRegionPath(), borderPaint);
                }
            }
        }
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Layout can move or resize children, so each pivot is recentred and its stored rotation
        // set again.
        if (keepRotation)
            updateChildPivotAndRotation();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int distance = getWidth() / 5;
        int controlHeight = getHeight() / 5;
        layoutWidth = getWidth();
        layoutHeight = getHeight();
    }

    /**
     * Returns true in freedom mode so the view keeps receiving the rest of the gesture; otherwise
     * it returns false and takes no touches.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (freedomMode) {
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                    touchMode = MODE_DRAG;
                    downX = event.getX();
                    downY = event.getY();
                    // Picks the topmost sticker under the finger, or null if none is there.
                    selectedSticker = isContainSticker(downX, downY);
                    if (selectedSticker != null) {
                        if (logEnabled) {
                            String message = "is contain sticker " + selectedSticker.hashCode();
                        }
                        // bringToFront makes the sticker the last child, so it is drawn on top and
                        // found first by the next hit test.
                        selectedSticker.bringToFront();
                        invalidate();
                        if (orderChangeListener != null) {
                            if (((StickerCallbackAdapter) orderChangeListener).target.debugEnabled) {
                                String tag = StickerCanvasFragment.TAG;
                                String message = selectedSticker.hashCode() + " order change";
                            }
                        }
                    }
                    break;
                case MotionEvent.ACTION_POINTER_DOWN:
                    if (selectedSticker != null) {
                        lastDistance = getPointerDistance(event);
                        lastRotation = getPointerAngle(event);
                        // Fingers closer than 10 px stay in drag mode. Zoom mode therefore starts
                        // with lastDistance above 10, and it is only replaced by a later spacing
                        // above 10, so the scale ratio below never divides by a tiny value.
                        if (lastDistance > 10) {
                            // Example: sticker at 20°, fingers at 50°, so lastRotation is 30;
                            // fingers then at 60° give rotate 60 - 30 = 30, a 10° turn for a 10°
                            // twist.
                            lastRotation -= selectedSticker.getCurrentRotate();
                            touchMode = MODE_ZOOM;
                        }
                    }
                    break;
                case MotionEvent.ACTION_POINTER_UP:
                    touchMode = MODE_NONE;
                    break;
                case MotionEvent.ACTION_UP:
                    touchMode = MODE_NONE;
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (selectedSticker != null) {
                        if (touchMode == MODE_DRAG && constraintSet != null) {
                            float moveX = event.getX();
                            float moveY = event.getY();
                            float dx = moveX - downX;
                            float dy = moveY - downY;
                            downX = moveX;
                            downY = moveY;
                            // Margins to all four parent edges pin the sticker. Example: parent
                            // 1000 wide, sticker 200 wide at x 100, dx 15 gives left 115 and right
                            // 1000 - 315 = 685.
                            float left = selectedSticker.getX() + dx;
                            float top = selectedSticker.getY() + dy;
                            float right = getWidth() - (left + selectedSticker.getWidth());
                            float bottom = getHeight() - (top + selectedSticker.getHeight());
                            // sides: 6 start, 7 end, 3 top, 4 bottom
                            constraintSet.connect(selectedSticker.getId(), 6, getId(), 6, (int) left);
                            constraintSet.connect(selectedSticker.getId(), 7, getId(), 7, (int) right);
                            constraintSet.connect(selectedSticker.getId(), 3, getId(), 3, (int) top);
                            constraintSet.connect(selectedSticker.getId(), 4, getId(), 4, (int) bottom);
                            constraintSet.applyTo(ConstraintStickerLayout.this);
                            setConstraintSet(null);
                        } else if (touchMode == MODE_ZOOM && constraintSet != null) {
                            float newDistance = getPointerDistance(event);
                            float newRotation = getPointerAngle(event);
                            if (newDistance > 10) {
                                // Scale is relative to the last step. Example: spacing 100 to 110
                                // with current scale 1.5 gives 1.65.
                                float scale = newDistance / lastDistance * selectedSticker.getCurrentScale();
                                if (logEnabled) {
                                    String message = "zoom scale: " + scale;
                                }
                                lastDistance = newDistance;
                                float lastWidth = selectedSticker.getWidth();
                                float lastHeight = selectedSticker.getHeight();
                                float border = selectedSticker.getBorderWidth();
                                float width = selectedSticker.getOriginWidth() * scale + 2 * border;
                                float height = selectedSticker.getOriginHeight() * scale + 2 * border;
                                // An oversized result is replaced by 99% of the current scale, so
                                // pinching outward at the limit slowly shrinks the sticker.
                                // Example: layout 1000, border 5, origin width 800 at scale 1.3
                                // gives 1050 > 1010.
                                if (width > layoutWidth + border * 2 || height > layoutHeight + border * 2) {
                                    scale = selectedSticker.getCurrentScale() * 0.99f;
                                    width = selectedSticker.getOriginWidth() * scale + 2 * border;
                                    height = selectedSticker.getOriginHeight() * scale + 2 * border;
                                }
                                // round to the nearest pixel before the int casts below
                                if (width - (int) width >= 0.5f) {
                                    width += 1;
                                }
                                if (height - (int) height >= 0.5f) {
                                    height += 1;
                                }
                                selectedSticker.setCurrentScale(scale);
                                constraintSet.constrainWidth(selectedSticker.getId(), (int) width);
                                constraintSet.constrainHeight(selectedSticker.getId(), (int) height);
                                // Each margin shrinks by half the size change, which keeps the
                                // sticker's centre in place. Example: width 200 to 220 reduces the
                                // left and right margins by 10 each.
                                ViewGroup.MarginLayoutParams layoutParams = (LayoutParams) selectedSticker.getLayoutParams();
                                int currentL = layoutParams.leftMargin;
                                int currentT = layoutParams.topMargin;
                                int currentR = layoutParams.rightMargin;
                                int currentB = layoutParams.bottomMargin;
                                constraintSet.setMargin(selectedSticker.getId(), 6,
                                        currentL - (int) ((width - lastWidth) / 2));
                                constraintSet.setMargin(selectedSticker.getId(), 3,
                                        currentT - (int) ((height - lastHeight) / 2));
                                constraintSet.setMargin(selectedSticker.getId(), 7,
                                        currentR - (int) ((width - lastWidth) / 2));
                                constraintSet.setMargin(selectedSticker.getId(), 4,
                                        currentB - (int) ((height - lastHeight) / 2));
                                constraintSet.applyTo(ConstraintStickerLayout.this);
                                setConstraintSet(null);
                                // The angle is absolute, not a delta: the finger angle minus the
                                // offset taken at pointer-down.
                                float rotate = newRotation - lastRotation;
                                if (logEnabled) {
                                    String message = "rotate: " + rotate;
                                }
                                selectedSticker.setPivotX(selectedSticker.getWidth() / 2);
                                selectedSticker.setPivotY(selectedSticker.getHeight() / 2);
                                selectedSticker.setCurrentRotate(rotate);
                                selectedSticker.setRotation(rotate);
                            }
                        }
                    }
                    break;
            }
            // Restores every child's pivot and stored rotation after each event.
            updateChildPivotAndRotation();
            return true;
        }
        return false;
    }

    /**
     * Walks children from last to first, so the one drawn on top wins; returns null if no child
     * contains the point or there are no children.
     */
    private RoundFrameLayout isContainSticker(float x, float y) {
        RoundFrameLayout result = null;
        for (int i = getChildCount() - 1; i >= 0; i--) {
            RoundFrameLayout child = (RoundFrameLayout) getChildAt(i);
            if (child != null && child.containsPoint(x, y)) {
                result = child;
                break;
            }
        }
        return result;
    }

    /**
     * Keeps the given set as the working set and copies its contents into a reused snapshot;
     * calling again replaces the snapshot.
     */
    public void setApplyConstraintSet(ConstraintSet constraintSet) {
        this.constraintSet = constraintSet;
        if (savedConstraintSet == null) {
            savedConstraintSet = new ConstraintSet();
        }
        savedConstraintSet.clone(this.constraintSet);
    }

    public void setChildOrderChangeListener(OrderChangeListener listener) {
        orderChangeListener = listener;
    }

    public void setDebug(boolean debug) {
        debugDraw = debug;
        // Redraws at once so the outlines appear or vanish without waiting for another change.
        invalidate();
    }

    public void setFreedomMode(boolean freedom) {
        freedomMode = freedom;
    }

    public void setKeepRotation(boolean keep) {
        keepRotation = keep;
    }

    /**
     * 获取两点间的距离
     *
     * @param event 事件
     * @return 距离
     */
    public final float getPointerDistance(MotionEvent event) {
        if (event != null && event.getPointerCount() >= 2) {
            final double x = event.getX(0) - event.getX(1);
            final double y = event.getY(0) - event.getY(1);
            return (float) Math.sqrt(x * x + y * y);
        }
        return 0;
    }

    /**
     * 获取两手指间的旋转角度
     *
     * @param event 事件
     * @return 角度
     */
    public float getPointerAngle(MotionEvent event) {
        if (event != null && event.getPointerCount() >= 2) {
            float ax = event.getX(0);
            float ay = event.getY(0);
            float bx = event.getX(1);
            float by = event.getY(1);
            return calculateAngle(ax, ay, bx, by);
        }
        return 0;
    }

    /**
     * Degrees from -180 to 180 of the vector from b to a, with y pointing down the screen.
     * Example: a (10,10), b (0,0) gives 45.
     */
    public float calculateAngle(float ax, float ay, float bx, float by) {
        return (float) Math.toDegrees(Math.atan2(ay - by, ax - bx));
    }

    public final void updateChildPivotAndRotation() {
        if (getChildCount() > 0) {
            for (int i = 0; i < getChildCount(); i++) {
                RoundFrameLayout sticker = (RoundFrameLayout) getChildAt(i);
                if (sticker != null) {
                    sticker.setPivotX(sticker.getWidth() / 2);
                    sticker.setPivotY(sticker.getHeight() / 2);
                    sticker.setRotation(sticker.getCurrentRotate());
                }
            }
        }
    }

    //重置贴纸信息
    public void resetStickers() {
        if (getChildCount() > 0) {
            for (int i = 0; i < getChildCount(); i++) {
                RoundFrameLayout sticker = (RoundFrameLayout) getChildAt(i);
                if (sticker != null) {
                    sticker.setCurrentScale(1f);
                    sticker.setCurrentRotate(0f);
                    sticker.setRotation(0f);
                }
            }
            invalidate();
        }
        if (constraintSet != null && savedConstraintSet != null) {
            constraintSet.clone(savedConstraintSet);
            constraintSet.applyTo(ConstraintStickerLayout.this);
            setConstraintSet(null);
        }
    }

    //设置贴纸的位置
    public void applyConstraintsToChildren() {
        if (constraintSet != null && getChildCount() > 0) {
            for (int i = 0; i < getChildCount(); i++) {
                RoundFrameLayout sticker = (RoundFrameLayout) getChildAt(i);
                if (sticker != null) {
                    float left = sticker.getX();
                    float top = sticker.getY();
                    float right = getWidth() - (left + sticker.getWidth());
                    float bottom = getHeight() - (top + sticker.getHeight());
                    constraintSet.connect(sticker.getId(), 6, getId(), 6, (int) left);
                    constraintSet.connect(sticker.getId(), 7, getId(), 7, (int) right);
                    constraintSet.connect(sticker.getId(), 3, getId(), 3, (int) top);
                    constraintSet.connect(sticker.getId(), 4, getId(), 4, (int) bottom);
                    constraintSet.applyTo(ConstraintStickerLayout.this);
                    setConstraintSet(null);
                }
            }
        }
    }

    //旋转贴纸
    public void animateChildrenRotation(int end, int duration) {
        if (getChildCount() > 0) {
            for (int i = 0; i < getChildCount(); i++) {
                RoundFrameLayout sticker = (RoundFrameLayout) getChildAt(i);
                if (sticker != null) {
                    sticker.setPivotX(sticker.getWidth() / 2);
                    sticker.setPivotY(sticker.getHeight() / 2);
                    sticker.animate().rotation(end).setDuration(duration).start();
                }
            }
        }
    }

    //抖动贴纸
    public void wobbleChildren(int duration) {
        if (getChildCount() > 0) {
            for (int i = 0; i < getChildCount(); i++) {
                final RoundFrameLayout sticker = (RoundFrameLayout) getChildAt(i);
                if (sticker != null) {
                    sticker.setPivotX(sticker.getWidth() / 2);
                    sticker.setPivotY(sticker.getHeight() / 2);
                    Random random = new Random(System.nanoTime());
                    final int symbol = random.nextInt(30) - 15;
                    final float rotate = sticker.getCurrentRotate();
                    final int end = (int) (symbol + rotate);
                    ValueAnimator animator = ValueAnimator.ofFloat(0, 1);
                    animator.setInterpolator(new OvershootInterpolator());
                    animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            float value = (float) animation.getAnimatedValue();
                            float rotate = value * end;
                            sticker.setPivotX(sticker.getWidth() / 2);
                            sticker.setPivotY(sticker.getHeight() / 2);
                            sticker.setCurrentRotate(rotate);
                            sticker.setRotation(rotate);
                        }
                    });
                    animator.setDuration(duration);
                    animator.start();
                }
            }
        }
    }
}
