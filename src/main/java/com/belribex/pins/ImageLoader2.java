/*
 * An ImageView that shows one bitmap through its own matrix, bgImageMatrix, and lets the user pan
 * and pinch-zoom it, snaps it back to cover the view, and, when the view sits among sibling cells,
 * long-press drag it onto another cell to swap pictures. The listener from setTouchListener
 * rebuilds bgImageMatrix from savedMatrix on each move and pushes it with setImageMatrix. getLTRB
 * reads the matrix back as on-screen edges for isWithinBounds, getTranslateOffset, centerImage and
 * the drag-out test. Sizing runs from onSizeChanged and onLayout through calcFitScale, using the
 * bitmap size cached by setBitmapInternal, so a bitmap must be set before those paths run. A
 * static flag shared by all instances lets only the view that started a drag handle touches while
 * it lasts, and each view reuses one ValueAnimator for its snap-back animations.
 */
package com.belribex.pins;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;

import com.belribex.pintu.R;

@SuppressLint({"NewApi", "AppCompatCustomView"})
public class ImageLoader2 extends ImageView {
    public static final String TAG = ImageLoader2.class.getSimpleName();
    // When true, methods build diagnostic strings, some through DebugLog; no debug block changes
    // image state.
    public boolean debugEnabled = true;
    public Context context;
    // False (set through setFreedomMode) turns off touch handling and border drawing, and makes
    // onSizeChanged fit the whole image inside the border and center it.
    public boolean normalMode = true;
    // Gates pan and pinch; when false, the first move past touchSlop starts a drag at once instead
    // of panning.
    public boolean moveZoomEnable = true;
    public Bitmap bitmap;
    public WindowManager.LayoutParams layoutParams;
    public WindowManager windowManager;
    // View-relative position of the first finger, the origin for pan deltas; scaleAround also
    // overwrites it.
    public PointF downPoint = new PointF();
    // Pivot for every scale step: the two-finger midpoint during a pinch, or the image centre
    // after updateCenterPoint.
    public PointF midPoint = new PointF();
    // Snapshot of bgImageMatrix taken at gesture start and before each animation; move handling
    // resets to it first, so deltas apply to the start state and never stack.
    public Matrix savedMatrix = new Matrix();
    // Finger spacing taken when the second finger lands; a value of 10 px or less means the pinch
    // baseline is not set yet.
    public float pointerDistance;
    public int bitmapWidth;
    public int bitmapHeight;
    // View size recorded by initActionUpData 100 ms after a gesture ends or a bitmap is set.
    public int viewWidthActionUp = 0;
    public int viewHeightActionUp = 0;
    // The one matrix that places the image; changes become visible only after setImageMatrix is
    // called with it.
    public Matrix bgImageMatrix = new Matrix();
    // System distance a finger must move before a press counts as a pan.
    public int touchSlop;
    public float startRotation = 0.0f;
    public float totalRotation = 0.0f;
    public ActionCallback actionCallback;
    // Length in milliseconds of both the zoom-back and the move-to-bounds animations.
    public int animDuration = 250;
    // Single 0-to-1 decelerating animator per view; zoomToInit and moveToBounds cancel it and swap
    // its listeners before each run.
    public ValueAnimator animator;

    public Paint borderPaint;

    // Drag state of this instance only; sDragging below is the copy shared across every instance.
    public boolean isDragging = false;
    // Screen coordinates of the press, used to center the floating copy and to measure movement
    // before the long press fires.
    public int downRawX;
    public int downRawY;
    public ImageView dragView;
    // Size of the floating copy, 1.2 times the view, kept so later moves can re-center the window
    // on the finger.
    public int dragWidth;
    public int dragHeight;
    // Posted 500 ms after a press when sibling cells exist; it starts the drag unless a move, lift
    // or cancel removes it first.
    public Runnable dragStartRunnable = new Runnable() {
        @Override
        public void run() {
            startDrag(ImageLoader2.this);
        }
    };
    public static boolean sDragging = false;


    public float borderWidth;
    // Read by onDraw to pick the highlight color or a transparent stroke.
    public boolean needDrawBorder = false;
    public float cornerRadius;
    // View-sized rectangle for the border stroke, created and resized in onSizeChanged.
    public RectF borderRect;
    // Chooses, on a size change, between fit-and-center and a proportional rescale of the current
    // matrix.
    public boolean initLayout = false;
    // When set, new bitmaps get an initial cover scale centered in the view.
    public boolean needBitmapTrans = false;
    // When false, the next size change zooms back to the cover scale and then sets it true again,
    // so only one resize skips auto scaling.
    public boolean autoScaleEnable = true;
    // layoutDone and initPending let a centering asked for before the first layout run later in
    // onLayout.
    public boolean layoutDone = false;
    public boolean initPending = false;

    // Both constructors finish in init, which sets up the paint, the animator and touchSlop.
    public ImageLoader2(Context context) {
        super(context);
        init(context);
    }

    public ImageLoader2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    // Counts the grandparent's children when there is a grandparent, else the parent's, else 0. A
    // result above 1 means other cells exist and enables long-press drag; a cell wrapped in a
    // frame inside a grid of four returns 4.
    private int getChildCount() {
        ViewGroup group = (ViewGroup) getParent();
        if (group != null) {
            ViewGroup grandParent = (ViewGroup) group.getParent();
            if (grandParent != null) {
                return grandParent.getChildCount();
            }
            return group.getChildCount();
        }
        return 0;
    }

    // Static bridge so the anonymous touch listener and other static helpers can reach the private
    // count.
    public static int childCountOf(ImageLoader2 view) {
        return view.getChildCount();
    }

    // Static bridge to the private cover-scale computation, used by zoomToInit and
    // setBitmapWithScale.
    public static float initScaleFor(ImageLoader2 view) {
        return view.getInitBitmapScale();
    }

    // Returns the smallest uniform scale that makes the bitmap cover the view: the larger of the
    // two size ratios. For a 300x200 view and a 600x200 bitmap the ratios are 0.5 and 1.0, so 1.0
    // is returned and the image fills the height while overflowing the width. Uses layout edges,
    // so it gives 0 before the first layout.
    private float getInitBitmapScale() {
        int right = getRight();
        int left = getLeft();
        int bottom = getBottom();
        int top = getTop();
        int viewWidth = right - left;
        int viewHeight = bottom - top;
        float f = viewWidth;
        float f2 = bitmapWidth;
        float f3 = viewHeight;
        float f4 = bitmapHeight;
        float scale = Math.max(f / f2, f3 / f4);
        if (debugEnabled) {
            DebugLog.msg("getInitBitmapScale-view-l:").append(getLeft()).append(",t:").append(getTop()).append(",w:").append(getRight() - getLeft()).append(",h:").append(getBottom() - getTop()).append(",scale:").append(scale).toString();
        }
        return scale;
    }

    // Pushes the current matrix first, then translates only if some edge of the image leaves a gap
    // inside the view.
    public void setAdjustToBounds(boolean animate) {
        setImageMatrix(bgImageMatrix);
        if (!isWithinBounds()) {
            moveToBounds(animate);
        }
    }

    // Reads matrix entry 0, the x scale term, which equals the scale only while the matrix holds
    // no rotation.
    private float getScale() {
        Rect imageBounds = getDrawable().getBounds();
        float[] matrixValues = new float[9];
        bgImageMatrix.getValues(matrixValues);
        return matrixValues[0];
    }

    // Finds the shift that closes a gap on each axis, checking the far edge before the near one.
    // In a 300 wide view an image spanning -100..250 gets translateX = 50 and ends at -50..300;
    // one spanning 20..400 gets -20. Zero means no gap on that axis.
    private PointF getTranslateOffset() {
        int mViewWidth = getWidth();
        int mViewHeight = getHeight();
        RectF bounds = getLTRB();
        float left = bounds.left;
        float top = bounds.top;
        float right = bounds.right;
        float bottom = bounds.bottom;
        float translateX = 0.0f;
        if (((float) mViewWidth) > right) {
            translateX = ((float) mViewWidth) - right;
        } else if (left > 0.0f) {
            translateX = 0.0f - left;
        }
        float translateY = 0.0f;
        if (((float) mViewHeight) > bottom) {
            translateY = ((float) mViewHeight) - bottom;
        } else if (top > 0.0f) {
            translateY = 0.0f - top;
        }
        return new PointF(translateX, translateY);
    }

    // Private, so the static border helpers set it on sibling instances; callers must invalidate
    // to redraw.
    private void setNeedDrawBorder(boolean needDrawBorder) {
        this.needDrawBorder = needDrawBorder;
        if (debugEnabled) {
            new StringBuilder().append(hashCode()).append(" set border flag true").toString();
        }
    }

    // Angle from atan2 of entries 1 and 0, rounded to a whole number and sign-flipped; the bounds
    // and entries 0 and 3 read here do not affect the result.
    public float getAngle() {
        Rect imageBounds = getDrawable().getBounds();
        float[] matrixValues = new float[9];
        bgImageMatrix.getValues(matrixValues);
        float w = matrixValues[0];
        float h = matrixValues[3];
        return ((float) Math.round(Math.atan2((double) matrixValues[1], (double) matrixValues[0]) * 57.29577951308232d)) * -1.0f;
    }

    public Matrix getBgImageMatrix() {
        return bgImageMatrix;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    // Edges assume an unrotated, unskewed matrix: left and top are translation entries 2 and 5,
    // and right and bottom add the drawable size times a scale taken as the length of entries 0
    // and 3. For 400x300 drawable bounds, scale 0.5 and translation (-20, 10) it returns (-20, 10,
    // 180, 160). Needs a drawable to be set.
    public RectF getLTRB() {
        Rect imageBounds = getDrawable().getBounds();
        float[] matrixValues = new float[9];
        bgImageMatrix.getValues(matrixValues);
        float w = matrixValues[0];
        float h = matrixValues[3];
        float scale = (float) Math.sqrt((double) ((w * w) + (h * h)));
        float angle = (float) Math.round(Math.atan2((double) matrixValues[1], (double) matrixValues[0]) * 57.29577951308232d);
        float left = matrixValues[2];
        float top = matrixValues[5];
        float right = ((float) imageBounds.width()) * scale;
        right += left;
        float bottom = ((float) imageBounds.height()) * scale;
        bottom += top;

        if (debugEnabled) {
            String str = imageBounds.width() + "," + imageBounds.height() + "\n" + matrixValues[0] + "," + matrixValues[1] + "," + matrixValues[2] + "," + matrixValues[3] + "," + matrixValues[4] + "," + matrixValues[5] + "," + matrixValues[6] + "," + matrixValues[7] + "," + matrixValues[8] + "\n" + (((float) imageBounds.width()) * matrixValues[0]) + "," + (((float) imageBounds.height()) * matrixValues[0]) + "\n" + getPaddingTop() + "," + getPaddingLeft() + "," + getPaddingRight() + "," + getPaddingBottom() + "\n" + ((((double) matrixValues[1]) * 180.0d) / 3.141592653589793d) + "," + ((((double) matrixValues[3]) * 3.141592653589793d) / 180.0d) + "," + startRotation + "," + (totalRotation % 360.0f) + "," + totalRotation + "\n" + left + "," + top + "," + right + "," + bottom + "," + angle + "," + scale + "," + w + "," + h;
        }
        return new RectF(left, top, right, bottom);
    }

    // The border is stroked over the image in normal mode only; when not flagged it is still
    // drawn, in a transparent color.
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!normalMode) {
            return;
        }
        if (needDrawBorder) {
            borderPaint.setColor(context.getResources().getColor(R.color.a3));
        } else {
            borderPaint.setColor(Color.TRANSPARENT);
        }
        canvas.drawRoundRect(borderRect, cornerRadius, cornerRadius, borderPaint);
    }

    // Runs a centering that onSizeChanged deferred because no layout had happened yet.
    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        layoutDone = true;
        if (initPending) {
            initPending = false;
            centerImage();
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (debugEnabled) {
            DebugLog.msg("w: ", w, ", oldw: ", oldw, ", h: ").append(h).append(", oldh: ").append(oldh).toString();
        }
        if (normalMode) {
            if (debugEnabled) {
                DebugLog.msg("autoScaleEnable: ").append(autoScaleEnable).append(", isInitLayout: ").append(initLayout).toString();
            }
            if (autoScaleEnable) {
                // First layout: scale to cover and center, but if no layout has run yet the
                // centering waits for onLayout.
                if (initLayout) {
                    scaleToFit(true);
                    if (layoutDone) {
                        centerImage();
                    } else {
                        initPending = true;
                    }
                } else {
                    // Later resizes scale the existing placement by the width ratio, keeping what
                    // the user framed.
                    scaleByRatio(w, oldw);
                }
            } else {
                // With auto scale off, the image is brought back to at least cover scale and
                // clamped without animation, then auto scale is turned back on for later resizes.
                zoomToInit(false);
                setAdjustToBounds(false);
                autoScaleEnable = true;
            }
        } else {
            // Freedom mode fits the whole image inside the border (contain, not cover) and centers
            // it.
            scaleToFitWithBorder(false, borderWidth);
            centerImage();
        }
        if (borderRect == null) {
            borderRect = new RectF();
        }
        borderRect.set(0.0f, 0.0f, (float) getWidth(), (float) getHeight());
    }

    public void setActionCallback(ActionCallback actionCallback) {
        this.actionCallback = actionCallback;
    }

    public void setAutoScaleEnable(boolean autoScaleEnable) {
        this.autoScaleEnable = autoScaleEnable;
        if (debugEnabled) {
            DebugLog.msg("setAutoScaleEnable: ").append(autoScaleEnable).toString();
        }
    }

    // Refits and recenters right away, so the view needs a size and a drawable before this is
    // called.
    public void setBorderWidth(float borderWidth) {
        this.borderWidth = borderWidth;
        scaleToFitWithBorder(false, borderWidth);
        centerImage();
    }

    public void setCornerRadius(float cornerRadius) {
        this.cornerRadius = cornerRadius;
    }

    // Stored inverted: freedom mode on means normalMode off.
    public void setFreedomMode(boolean freedomMode) {
        this.normalMode = !freedomMode;
    }

    public void setInitLayout(boolean initLayout) {
        this.initLayout = initLayout;
        if (debugEnabled) {
            DebugLog.msg("setInitLayout: ").append(initLayout).toString();
        }
    }

    public void setMOVE_ZOOM_ENABLE(boolean MOVE_ZOOM_ENABLE) {
        this.moveZoomEnable = MOVE_ZOOM_ENABLE;
    }

    public void setNeedBitmapTrans(boolean needBitmapTrans) {
        this.needBitmapTrans = needBitmapTrans;
    }

    // Caches the bitmap size that calcFitScale and getInitBitmapScale divide by; a null bitmap
    // throws NullPointerException at getWidth.
    public final void setBitmapInternal(Bitmap bitmap) {
        this.bitmap = bitmap;
        bitmapWidth = this.bitmap.getWidth();
        bitmapHeight = this.bitmap.getHeight();
        setImageBitmap(this.bitmap);
    }

    // Leaves the current matrix as it is; centering is left to the caller, as the swap code does
    // with scaleToFit and centerImage. Each call installs a new touch listener, so its touchMode
    // starts again at 0.
    public void setBitmapAndCenter(Bitmap bitmap) {
        setBitmapInternal(bitmap);
        setTouchListener();
        setImageMatrix(bgImageMatrix);
    }

    // Clears both drag flags, removes the overlay (which also makes this view visible again), and
    // cancels a pending long-press start.
    public static void resetDrag(ImageLoader2 view) {
        view.isDragging = false;
        sDragging = false;
        view.removeDragView();
        view.removeCallbacks(view.dragStartRunnable);
    }

    /**
     * Hides this view and shows a translucent, enlarged copy of its image in a
     * window overlay that follows the finger.
     */
    public static void startDrag(ImageLoader2 view) {
        view.isDragging = true;
        sDragging = true;
        Bitmap bitmap = view.bitmap;
        int x = view.downRawX;
        int y = view.downRawY;
        // Any earlier overlay is removed first so two floating copies never exist at once.
        view.removeDragView();
        view.setVisibility(4);
        view.layoutParams = new WindowManager.LayoutParams();
        view.layoutParams.gravity = 8388659;
        // The overlay is 1.2 times the view and centered on the press point; a 200x100 view
        // pressed at (500, 800) gives a 240x120 window at (380, 740).
        view.dragWidth = (int) (((float) view.getWidth()) * 1.2f);
        view.dragHeight = (int) (((float) view.getHeight()) * 1.2f);
        view.layoutParams.width = view.dragWidth;
        view.layoutParams.height = view.dragHeight;
        view.layoutParams.x = x - (view.layoutParams.width / 2);
        view.layoutParams.y = y - (view.layoutParams.height / 2);
        view.layoutParams.flags = 263064;
        view.layoutParams.format = -3;
        view.layoutParams.windowAnimations = 0;
        ImageView imageView = new ImageView(view.context);
        imageView.setScaleType(ScaleType.MATRIX);
        imageView.setImageBitmap(bitmap);
        Matrix matrix = new Matrix();
        // Copies the view's matrix and scales it by the same 1.2 about the origin so the copy
        // shows the same framing in the larger window.
        matrix.set(view.bgImageMatrix);
        matrix.postScale(1.2f, 1.2f);
        imageView.setImageMatrix(matrix);
        imageView.setAlpha(0.6f);
        // Kept on the view because moves call updateViewLayout and removeDragView calls removeView
        // through it.
        view.windowManager = (WindowManager) view.context.getSystemService("window");
        view.windowManager.addView(imageView, view.layoutParams);
        view.dragView = imageView;
    }

    // Visibility is restored even when no overlay exists; windowManager is set whenever dragView
    // is non-null, since startDrag assigns both.
    public final void removeDragView() {
        setVisibility(0);
        if (dragView != null) {
            windowManager.removeView(dragView);
            dragView = null;
        }
    }

    /**
     * Returns the index, among the grandparent's children, of the sibling image
     * under the given screen point, or -1; borders are updated to mark it.
     */
    public static int findTargetIndex(ImageLoader2 view, int x, int y) {
        ViewGroup pg = (ViewGroup) view.getParent();
        int targetIndex = -1;
        if (pg != null) {
            pg = (ViewGroup) pg.getParent();
            if (pg != null) {
                int count = pg.getChildCount();
                // Each child is either an ImageLoader2 or a group whose first child is taken as
                // one; the dragged view itself is skipped by hash code, and hit tests use screen
                // coordinates.
                for (int i = 0; i < count; i++) {
                    View childView = pg.getChildAt(i);
                    if (childView != null) {
                        ImageLoader2 iv = null;
                        if (childView instanceof ImageLoader2) {
                            iv = (ImageLoader2) childView;
                        } else if (childView instanceof ViewGroup) {
                            iv = (ImageLoader2) ((ViewGroup) childView).getChildAt(0);
                        }
                        if (iv != null && iv.hashCode() != view.hashCode()) {
                            int[] location = new int[2];
                            iv.getLocationOnScreen(location);
                            if (new Rect(location[0], location[1], location[0] + iv.getWidth(), location[1] + iv.getHeight()).contains(x, y)) {
                                iv.setNeedDrawBorder(true);
                                iv.invalidate();
                                if (childView instanceof StickerLayout) {
                                    ((StickerLayout) childView).setNeedDrawBorder(true);
                                    childView.invalidate();
                                }
                                // If several siblings contain the point, the earlier hit loses its
                                // highlight and the last one in child order becomes the target.
                                if (targetIndex >= 0) {
                                    ViewGroup oldTargetView = (ViewGroup) pg.getChildAt(targetIndex);
                                    if (oldTargetView != null) {
                                        ImageLoader2 oldTargetIV = (ImageLoader2) oldTargetView.getChildAt(0);
                                        if (oldTargetIV != null) {
                                            oldTargetIV.setNeedDrawBorder(false);
                                            oldTargetIV.invalidate();
                                        }
                                        if (oldTargetView instanceof StickerLayout) {
                                            ((StickerLayout) oldTargetView).setNeedDrawBorder(false);
                                            oldTargetView.invalidate();
                                        }
                                    }
                                }
                                targetIndex = i;
                            } else {
                                iv.setNeedDrawBorder(false);
                                iv.invalidate();
                                if (childView instanceof StickerLayout) {
                                    ((StickerLayout) childView).setNeedDrawBorder(false);
                                    childView.invalidate();
                                }
                            }
                        }
                    }
                }
            }
        }
        return targetIndex;
    }

    // Same traversal as findTargetIndex but with no self check and no hit test, so every cell,
    // this one included, loses its border.
    public static void clearBorders(ImageLoader2 view) {
        ViewGroup pg = (ViewGroup) view.getParent();
        if (pg != null) {
            pg = (ViewGroup) pg.getParent();
            if (pg != null) {
                int count = pg.getChildCount();
                for (int i = 0; i < count; i++) {
                    View childView = pg.getChildAt(i);
                    if (childView != null) {
                        if (childView instanceof ImageLoader2) {
                            ImageLoader2 iv = (ImageLoader2) childView;
                            iv.setNeedDrawBorder(false);
                            iv.invalidate();
                        } else if (childView instanceof ViewGroup) {
                            ImageLoader2 iv = (ImageLoader2) ((ViewGroup) childView).getChildAt(0);
                            if (iv != null) {
                                iv.setNeedDrawBorder(false);
                                iv.invalidate();
                            }
                            if (childView instanceof StickerLayout) {
                                ((StickerLayout) childView).setNeedDrawBorder(false);
                                childView.invalidate();
                            }
                        }
                    }
                }
            }
        }
    }

    // Moves the image box so its centre meets the view centre, keeping scale. In a 300 wide view
    // an image spanning -50..250 gets tx = 0 and shifts by +50 to 0..300.
    public void centerImage() {
        RectF rectF = getLTRB();
        float currentLeft = rectF.left;
        float currentTop = rectF.top;
        float tx = (((float) getWidth()) - (rectF.right - currentLeft)) / 2.0f;
        float ty = (((float) getHeight()) - (rectF.bottom - currentTop)) / 2.0f;
        bgImageMatrix.postTranslate(tx - currentLeft, ty - currentTop);
        setImageMatrix(bgImageMatrix);
    }

    // Stores the centre of the image box in midPoint, overwriting any pinch midpoint; scaleToFit
    // and zoomToInit pivot on it.
    public final void updateCenterPoint() {
        RectF rectF = getLTRB();
        float x = (rectF.left + rectF.right) / 2.0f;
        float y = (rectF.top + rectF.bottom) / 2.0f;
        midPoint.set(x, y);
    }

    // Uses the width ratio for both axes and scales about the origin, so the translation scales
    // too and the framing stays proportional: going from 300 to 450 wide gives 1.5, turning
    // translation -20 into -30. An old width of 0 (first sizing) does nothing.
    public final void scaleByRatio(int w, int oldw) {
        if (oldw != 0) {
            float offsetScaleW = ((float) w) / ((float) oldw);
            if (debugEnabled) {
                String str = "offsetScaleW: " + offsetScaleW;
            }
            bgImageMatrix.postScale(offsetScaleW, offsetScaleW);
            setImageMatrix(bgImageMatrix);
        }
    }

    // Divides the target scale by the current one to get a relative factor; current 0.5 and target
    // 0.75 give 1.5 about the image centre. isMax true means cover, false means contain.
    public final void scaleToFit(boolean isMax) {
        float scale = calcFitScale(isMax, 0.0f) / getMatrixScale(bgImageMatrix);
        updateCenterPoint();
        bgImageMatrix.postScale(scale, scale, midPoint.x, midPoint.y);
        setImageMatrix(bgImageMatrix);
    }

    // Same as scaleToFit, with the target measured inside a border on each side.
    public final void scaleToFitWithBorder(boolean isMax, float border) {
        float scale = calcFitScale(isMax, border) / getMatrixScale(bgImageMatrix);
        updateCenterPoint();
        bgImageMatrix.postScale(scale, scale, midPoint.x, midPoint.y);
        setImageMatrix(bgImageMatrix);
    }

    public final void init(Context context) {
        this.context = context;
        // touchSlop comes from the system configuration for this context; the paint stroke is 4
        // density-scaled pixels wide.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        WindowManager windowManager = (WindowManager) this.context.getSystemService("window");
        int displayWidth = windowManager.getDefaultDisplay().getWidth();
        int displayHeight = windowManager.getDefaultDisplay().getHeight();
        DisplayMetrics dm = getResources().getDisplayMetrics();
        this.borderPaint = new Paint(1);
        this.borderPaint.setStrokeWidth(4.0f * dm.density);
        this.borderPaint.setStyle(Paint.Style.STROKE);
        // One animator from 0 to 1 with deceleration; the update listeners attached later turn its
        // fraction into matrix changes.
        this.animator = ValueAnimator.ofFloat(0.0f, 1.0f);
        this.animator.setInterpolator(new DecelerateInterpolator());
    }

    public final void setTouchListener() {
        setOnTouchListener(new OnTouchListener() {
            // Per-listener gesture mode: 0 idle, 1 pan, 2 pinch. It resets whenever
            // setTouchListener installs a new listener.
            int touchMode = 0;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Events are consumed only in normal mode, and only when no drag is active or this
                // view is the one dragging; otherwise false is returned.
                if (normalMode && (!sDragging || isDragging)) {
                    // While an animation runs, events are consumed and ignored so gesture and
                    // animator never write the matrix together.
                    if (normalMode && animator.isRunning()) {
                        return true;
                    }
                    ImageView view = (ImageView) v;
                    // The low byte of the action picks the case; the pointer index bits are masked
                    // off.
                    switch (event.getAction() & 255) {
                        case 0:
                            // Snapshot and press point are taken before any move so pans and
                            // pinches measure from here.
                            savedMatrix.set(bgImageMatrix);
                            downPoint.set(event.getX(), event.getY());
                            // Long-press drag is armed only when other cells exist.
                            if (normalMode && childCountOf(ImageLoader2.this) > 1) {
                                downRawX = (int) event.getRawX();
                                downRawY = (int) event.getRawY();
                                postDelayed(dragStartRunnable, 500);
                            }
                            break;
                        case 1:
                            // A lift with no pan, pinch or drag is a tap. A tap inside the badge
                            // rectangle, in view coordinates, toggles selection in edit mode and
                            // then reports the new editMode and selected values to the item
                            // listener.
                            if (this.touchMode == 0 && !isDragging && actionCallback != null) {
                                float x = event.getX();
                                float y = event.getY();
                                // actionCallback must be a DelegatingListener; any other
                                // implementation of ActionCallback would fail this cast.
                                DelegatingListener callback = (DelegatingListener) actionCallback;
                                if (callback.cell.badgeRect.contains((int) x, (int) y)) {
                                    BadgeView cell = callback.cell;
                                    if (cell.editMode) {
                                        cell.selected ^= true;
                                    }
                                    BadgeView clickedCell = callback.cell;
                                    BadgeView.Callback listener = clickedCell.enhanceActionCallback;
                                    if (listener != null) {
                                        boolean editMode = clickedCell.editMode;
                                        boolean selected = clickedCell.selected;
                                        ((PuzzleItemListener) listener).onCellClick(clickedCell, editMode, selected);
                                    }
                                }
                            }
                            // A pan that left a gap is animated back to cover the view.
                            if (this.touchMode == 1 && normalMode && !isWithinBounds()) {
                                moveToBounds(true);
                            }
                            // Reset before the fall-through, so for a single-finger lift the mode
                            // checks further down see 0 and do nothing; they act only when a
                            // second finger lifts, and there touchMode is not reset.
                            this.touchMode = 0;
                            // falls through to the shared pointer-up handling
                        case 6:
                            if (normalMode) {
                                // A drop only counts when a drag overlay exists and a sibling lies
                                // under the finger.
                                if (isDragging && dragView != null) {
                                    int rawX = (int) event.getRawX();
                                    int rawY = (int) event.getRawY();
                                    int targetIndex = findTargetIndex(ImageLoader2.this, rawX, rawY);
                                    if (targetIndex > -1) {
                                        if (debugEnabled) {
                                            DebugLog.msg("touch other child, need swap position!!!: ", targetIndex);
                                        }
                                        // swap bitmaps and tags with the sibling under the finger
                                        ViewGroup parent = (ViewGroup) getParent();
                                        if (parent != null) {
                                            ViewGroup grandParent = (ViewGroup) parent.getParent();
                                            if (grandParent != null) {
                                                ViewGroup targetGroup = (ViewGroup) grandParent.getChildAt(targetIndex);
                                                if (targetGroup != null) {
                                                    ImageLoader2 target = (ImageLoader2) targetGroup.getChildAt(0);
                                                    if (target != null) {
                                                        Bitmap targetBitmap = target.getBitmap();
                                                        Object targetTag = target.getTag();
                                                        // Target receives this view's bitmap and tag, this
                                                        // view receives the target's, and both are refit to
                                                        // cover and centered, because setBitmapAndCenter
                                                        // keeps the old matrix.
                                                        target.setBitmapAndCenter(bitmap);
                                                        target.scaleToFit(true);
                                                        target.centerImage();
                                                        target.setTag(getTag());
                                                        setBitmapAndCenter(targetBitmap);
                                                        scaleToFit(true);
                                                        centerImage();
                                                        setTag(targetTag);
                                                        if (actionCallback != null) {
                                                            BadgeView.Callback listener = ((DelegatingListener) actionCallback).cell.enhanceActionCallback;
                                                            if (listener != null) {
                                                                PuzzleItemListener itemListener = (PuzzleItemListener) listener;
                                                                ExportController controller = itemListener.controller;
                                                                // The flag is cleared before DualPreviewTask starts, so a
                                                                // later drop will not start another task while the
                                                                // flag stays false.
                                                                if (controller.swapEnabled) {
                                                                    controller.setSwapEnabled(false);
                                                                    new Thread(new DualPreviewTask(itemListener, ImageLoader2.this, target)).start();
                                                                    ExportController.SelectListener changeListener = itemListener.controller.selectListener;
                                                                    if (changeListener != null) {
                                                                        ((PosterSelectListener2) changeListener).onChanged();
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                                // Any lift in normal mode ends drag state and clears every border,
                                // whether or not a drag happened.
                                resetDrag(ImageLoader2.this);
                                clearBorders(ImageLoader2.this);
                            }
                            // Lifting a finger after a pinch zooms back up to cover scale with
                            // animation, or only clamps if already large enough.
                            if (this.touchMode == 2) {
                                if (normalMode) {
                                    zoomToInit(true);
                                }
                            } else if (this.touchMode == 1) {
                                if (normalMode && !isWithinBounds()) {
                                    moveToBounds(true);
                                }
                            }
                            // Records the view size 100 ms later for viewWidthActionUp and
                            // viewHeightActionUp.
                            initActionUpData();
                            break;
                        case 2:
                            // The first move past touchSlop on either axis turns an idle press
                            // into a pan.
                            if ((Math.abs(event.getX() - downPoint.x) > ((float) touchSlop) || Math.abs(event.getY() - downPoint.y) > ((float) touchSlop)) && this.touchMode == 0) {
                                this.touchMode = 1;
                                // With move and zoom off, drag state is cleared and the drag
                                // starts right away, so a slide begins a drag without the long
                                // press.
                                if (!moveZoomEnable) {
                                    isDragging = false;
                                    sDragging = false;
                                    removeDragView();
                                    removeCallbacks(dragStartRunnable);
                                    startDrag(ImageLoader2.this);
                                    break;
                                }
                            }
                            if (normalMode) {
                                // Before a drag overlay exists, moving more than 8 px from the
                                // press (squared distance over 64) cancels the pending long press;
                                // dx 6 and dy 6 give 72, which cancels.
                                if (!isDragging || dragView == null) {
                                    int deltaX = (int) (event.getRawX() - ((float) downRawX));
                                    int deltaY = (int) (event.getRawY() - ((float) downRawY));
                                    if ((deltaX * deltaX) + (deltaY * deltaY) > 64) {
                                        isDragging = false;
                                        sDragging = false;
                                        removeDragView();
                                        removeCallbacks(dragStartRunnable);
                                    }
                                }
                                // During a drag the overlay is re-centered on the finger and the
                                // hovered cell is highlighted; the early return skips the matrix
                                // push and the change notification.
                                if (isDragging && dragView != null) {
                                    int rawX = (int) event.getRawX();
                                    int rawY = (int) event.getRawY();
                                    if (debugEnabled) {
                                        new StringBuilder().append("rawX: ").append(rawX).append(", rawY: ").append(rawY).toString();
                                    }
                                    layoutParams.x = rawX - (dragWidth / 2);
                                    layoutParams.y = rawY - (dragHeight / 2);
                                    windowManager.updateViewLayout(dragView, layoutParams);
                                    int targetIndex = ImageLoader2.findTargetIndex(ImageLoader2.this, rawX, rawY);
                                    if (targetIndex > -1 && debugEnabled) {
                                        DebugLog.msg("touch other child, need swap position!!!: ", targetIndex);
                                    }
                                    return true;
                                }
                            }
                            // In pinch mode the new finger distance is divided by the distance
                            // recorded at pointer-down (or at the first move past 10 px when the
                            // fingers started closer), and the result is applied to savedMatrix
                            // rather than the live matrix, so scale factors never compound across
                            // move events. Example: 100 px apart at pointer-down and 150 px now
                            // gives 1.5 times the saved state. At 10 px or less the scale step is
                            // skipped, which keeps the divisor from being tiny.
                            if (this.touchMode == 2 && event.getPointerCount() >= 2 && moveZoomEnable) {
                                float newDist = spacing(event);
                                if (((double) newDist) > 10.0d) {
                                    if (((double) pointerDistance) <= 10.0d) {
                                        savedMatrix.set(bgImageMatrix);
                                        midpoint(midPoint, event);
                                        pointerDistance = newDist;
                                    }
                                    bgImageMatrix.set(savedMatrix);
                                    float scale = newDist / pointerDistance;
                                    bgImageMatrix.postScale(scale, scale, midPoint.x, midPoint.y);
                                }
                                // The rotation delta is the current angle minus the one taken at
                                // pointer-down, applied about the same pivot and added to
                                // totalRotation.
                                float currentRotation = getRotationAngle();
                                float _rotation = currentRotation - startRotation;
                                totalRotation += _rotation;
                                new StringBuilder().append("ACTION_MOVE--rotation:").append(_rotation).append(",").append(getRotationAngle()).append(",").append(startRotation).toString();
                                bgImageMatrix.postRotate(_rotation, midPoint.x, midPoint.y);
                                break;
                            }
                            // Pan rebuilds from the snapshot plus the finger delta, so each move
                            // applies the full offset from the press point.
                            if (this.touchMode == 1 && moveZoomEnable) {
                                bgImageMatrix.set(savedMatrix);
                                bgImageMatrix.postTranslate(event.getX() - downPoint.x, event.getY() - downPoint.y);
                                // With other cells present, dragging the image far enough turns
                                // the pan into a cell drag.
                                if (normalMode && childCountOf(ImageLoader2.this) > 1) {
                                    boolean z;
                                    if (debugEnabled) {
                                        DebugLog.msg("view-ltrb: 0, 0, ").append(getWidth()).append(", ").append(getHeight()).toString();
                                    }
                                    RectF bounds = getLTRB();
                                    float l = bounds.left;
                                    float t = bounds.top;
                                    float r = bounds.right;
                                    float b = bounds.bottom;
                                    if (debugEnabled) {
                                        new StringBuilder().append("current-ltrb: ").append(l).append(", ").append(t).append(", ").append(r).append(", ").append(b).toString();
                                    }
                                    int width = getWidth();
                                    int height = getHeight();
                                    // Thresholds are a third of the view: in a 300x300 view left
                                    // over 100, top over 100, right under 200 or bottom under 200
                                    // counts as far enough, meaning a gap over a third opened on
                                    // some side.
                                    int dl = width / 3;
                                    int rr = width - dl;
                                    int dt = height / 3;
                                    int bb = height - dt;
                                    if (debugEnabled) {
                                        DebugLog.msg("threshold-ltrb: ", dl, ", ", dt, ", ").append(rr).append(", ").append(bb).toString();
                                    }
                                    if (l > dl || t > dt || r < rr || b < bb) {
                                        z = true;
                                    } else {
                                        z = false;
                                    }
                                    boolean isDragFarEnough = z;
                                    if (debugEnabled) {
                                        String str = TAG;
                                        new StringBuilder().append("isDragFarEnough: ").append(isDragFarEnough).toString();
                                    }
                                    if (isDragFarEnough) {
                                        // The image is snapped back into bounds before startDrag
                                        // so the floating copy shows the clamped framing.
                                        setAdjustToBounds(false);
                                        startDrag(ImageLoader2.this);
                                    }
                                }
                            }
                            break;
                        case 5:
                            // Start angle and distance are always recorded; the snapshot and
                            // midpoint are taken now only if the fingers are over 10 px apart,
                            // else on the first move.
                            startRotation = getRotationAngle();
                            pointerDistance = spacing(event);
                            if (((double) pointerDistance) > 10.0d) {
                                savedMatrix.set(bgImageMatrix);
                                midpoint(midPoint, event);
                                this.touchMode = 2;
                            }
                            this.touchMode = 2;
                            break;
                        case 3:
                            // A cancelled gesture ends any drag and the pending long press without
                            // touching the matrix.
                            if (normalMode) {
                                isDragging = false;
                                sDragging = false;
                                removeDragView();
                                removeCallbacks(dragStartRunnable);
                            }
                            break;
                    }
                    // Every handled event pushes the matrix and then notifies the selection
                    // listener, including each move.
                    view.setImageMatrix(bgImageMatrix);
                    if (actionCallback != null) {
                        BadgeView.Callback listener = ((DelegatingListener) actionCallback).cell.enhanceActionCallback;
                        if (listener != null) {
                            ExportController.SelectListener changeListener = ((PuzzleItemListener) listener).controller.selectListener;
                            if (changeListener != null) {
                                ((PosterSelectListener2) changeListener).onChanged();
                            }
                        }
                    }
                    return true;
                }
                return false;
            }
        });
    }

    // The Handler uses the calling thread's looper, so the size is read 100 ms later on that
    // thread, after pending layout work has had a chance to run.
    public final void initActionUpData() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                ImageLoader2.this.viewWidthActionUp = ImageLoader2.this.getRight() - ImageLoader2.this.getLeft();
                ImageLoader2.this.viewHeightActionUp = ImageLoader2.this.getBottom() - ImageLoader2.this.getTop();
                if (debugEnabled) {
                    DebugLog.msg("initActionUpData-mViewWidBgActionUp:").append(ImageLoader2.this.viewWidthActionUp).append(",mViewHigBgActionUp:").append(ImageLoader2.this.viewHeightActionUp).toString();
                }
            }
        }, 100);
    }

    // Averages pointers 0 and 1 in view coordinates; the event must carry at least two pointers.
    public final void midpoint(PointF point, MotionEvent event) {
        float x = event.getX(0) + event.getX(1);
        float y = event.getY(0) + event.getY(1);
        point.set(x / 2.0f, y / 2.0f);
    }

    // Straight-line distance between pointers 0 and 1; fingers at (0, 0) and (30, 40) give 50.
    public final float spacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt((double) ((x * x) + (y * y)));
    }

    public final float getRotationAngle() {
        return 0.0f;
    }

    public boolean isMoveZoomEnable() {
        return moveZoomEnable;
    }

    // Static scratch array used by getMatrixScale in every instance; each call overwrites it.
    public static final float[] sMatrixValues = new float[9];

    // Scale as the length of entries 0 and 3, which stays correct under rotation; entries 0.6 and
    // 0.8 give 1.0.
    public float getMatrixScale(Matrix matrix) {
        matrix.getValues(sMatrixValues);
        double x = Math.pow((double) sMatrixValues[0], 2.0d);
        matrix.getValues(sMatrixValues);
        double y = Math.pow((double) sMatrixValues[3], 2.0d);
        return (float) Math.sqrt(y + x);
    }

    // The matrix is reset first, so any earlier user framing is lost.
    public void setBitmapWithScale(Bitmap bitmap) {
        if (bgImageMatrix != null) {
            bgImageMatrix.reset();
        }
        if (needBitmapTrans) {
            // The new size is stored before the cover scale is computed, because initScaleFor
            // reads bitmapWidth and bitmapHeight; setBitmapInternal stores them again afterwards.
            bitmapWidth = bitmap.getWidth();
            bitmapHeight = bitmap.getHeight();
            float initScale = initScaleFor(this);
            // Scales about the bitmap centre (integer halves), then moves that point to the view
            // centre.
            scaleAround(initScale, bitmapWidth/2, bitmapHeight/2);

        }
        setBitmapInternal(bitmap);
        setTouchListener();
        initActionUpData();
    }

    // Same reset and install as setBitmapWithScale, but the initial transform is posted to run 100
    // ms later through DelayedInitRunnable instead of now.
    public void setBitmapWithDelay(Bitmap bitmap) {
        if (bgImageMatrix != null) {
            bgImageMatrix.reset();
        }
        setBitmapInternal(bitmap);
        setTouchListener();
        if (needBitmapTrans) {
            new Handler().postDelayed(new DelayedInitRunnable(this), 100);
        }
        initActionUpData();
    }

    // Also overwrites savedMatrix, midPoint and downPoint. Scaling about (x, y) leaves that point
    // fixed, and the translate then brings it to the view centre: a 600x200 bitmap in a 300x200
    // view at scale 1.0 about (300, 100) moves by (-150, 0) to span -150..450.
    public void scaleAround(float scale, float x, float y) {
        savedMatrix.set(bgImageMatrix);
        midPoint.set(x, y);
        float f = midPoint.x;
        float f2 = midPoint.y;
        bgImageMatrix.postScale(scale, scale, f, f2);
        downPoint.set(x, y);
        int right = getRight();
        int left = getLeft();
        int bottom = getBottom();

        // Half sizes use integer division before the float conversion, so odd sizes round down.
        bgImageMatrix.postTranslate((float) ((right - left) / 2) - downPoint.x, (float) ((bottom - getTop()) / 2) - downPoint.y);
        setImageMatrix(bgImageMatrix);
    }

    // Only scales up: if the current scale is under the cover scale it grows to it about the image
    // centre, else the image is just clamped. Current 0.5 and cover 1.0 give a factor of 2.
    public void zoomToInit(boolean animate) {
        float initScale = initScaleFor(this);
        float originScale = getMatrixScale(bgImageMatrix);
        if (originScale < initScale) {
            float targetScale = initScale / originScale;
            updateCenterPoint();
            if (animate) {
                // The target scale is applied for a moment only to measure the clamp offset it
                // would need, then undone, so the animator starts from the current state and knows
                // its final translation.
                bgImageMatrix.postScale(targetScale, targetScale, midPoint.x, midPoint.y);
                setImageMatrix(bgImageMatrix);
                PointF offset = getTranslateOffset();
                bgImageMatrix.postScale(1.0f / targetScale, 1.0f / targetScale, midPoint.x, midPoint.y);
                setImageMatrix(bgImageMatrix);
                float finalTx = offset.x;
                float finalTy = offset.y;
                float centerX = midPoint.x;
                float centerY = midPoint.y;
                float currentScale = getMatrixScale(bgImageMatrix);
                savedMatrix.set(bgImageMatrix);
                animator.removeAllListeners();
                animator.cancel();
                animator.removeAllUpdateListeners();
                animator.addUpdateListener(new ImageScaleAnimatorListener(this, currentScale, initScale, finalTx, finalTy, centerX, centerY));
                animator.setDuration((long) animDuration);
                animator.start();
                return;
            }
            bgImageMatrix.postScale(targetScale, targetScale, midPoint.x, midPoint.y);
            setImageMatrix(bgImageMatrix);
            return;
        }
        setAdjustToBounds(animate);
    }

    public final void moveToBounds(boolean animate) {
        // Offset is computed once at the start; the animated path hands it to
        // ImageTranslateListener after saving the start matrix and clearing any earlier animation.
        PointF offset = getTranslateOffset();
        float x = offset.x;
        float y = offset.y;
        if (animate) {
            savedMatrix.set(bgImageMatrix);
            animator.removeAllListeners();
            animator.cancel();
            animator.removeAllUpdateListeners();
            animator.setFloatValues(0.0f, 1.0f);
            animator.addUpdateListener(new ImageTranslateListener(this, x, y));
            animator.setDuration((long) animDuration);
            animator.start();
        } else {
            bgImageMatrix.postTranslate(x, y);
            setImageMatrix(bgImageMatrix);
        }
    }

    // True only when the image covers the whole view: left and top at or below 0, right and bottom
    // at or beyond the view size. Edges -10, 0, 310, 200 in a 300x200 view give true.
    public final boolean isWithinBounds() {
        if (debugEnabled) {
            DebugLog.msg("view-ltrb: 0, 0, ").append(getWidth()).append(", ").append(getHeight()).toString();
        }
        RectF bounds = getLTRB();
        float l = bounds.left;
        float t = bounds.top;
        float r = bounds.right;
        float b = bounds.bottom;
        if (debugEnabled) {
            new StringBuilder().append("current-ltrb: ").append(l).append(", ").append(t).append(", ").append(r).append(", ").append(b).toString();
        }
        if (l > 0.0f || t > 0.0f || r < ((float) getWidth()) || b < ((float) getHeight())) {
            return false;
        }
        return true;
    }

    // Ratios of the view size, minus a border on each side, to the bitmap size: cover takes the
    // larger, contain the smaller. For a 300x200 view, a 600x300 bitmap and a 10 px border the
    // ratios are 280/600 (about 0.467) and 180/300 (0.6), so cover gives 0.6.
    public final float calcFitScale(boolean fullScreen, float borderWidth) {
        float vWidth = (float) (getRight() - getLeft());
        float vHeight = (float) (getBottom() - getTop());
        float widthScale = (vWidth - (borderWidth * 2.0f)) / ((float) bitmapWidth);
        float heightScale = (vHeight - (borderWidth * 2.0f)) / ((float) bitmapHeight);
        return fullScreen ? Math.max(widthScale, heightScale) : Math.min(widthScale, heightScale);
    }

    // The touch handler requires implementations to be DelegatingListener.
    public interface ActionCallback {
    }
}
