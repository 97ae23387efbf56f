/*
 * An ImageView that shows its bitmap through its own Matrix and holds helpers for dragging its
 * image onto a sibling BgImageView and exchanging the two. Most behaviour, including drawing,
 * layout and the letter-named helpers, is in native methods; the Java here supplies the geometry
 * helpers and the drag steps. access$4500 lifts a translucent copy 1.2 times larger into a
 * floating window, access$1400 moves it, access$1900 borders the sibling under a point,
 * access$2600 exchanges bitmap, matrix and tag with that sibling, and access$4100 and access$4600
 * end the drag and clear borders. The package's listener and runnable classes reach private
 * members only through the static access$ methods.
 */
package com.belribex.pins.widget;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import com.ali.fixHelper;

@SuppressLint({"NewApi", "AppCompatCustomView"})
public class BgImageView extends ImageView {

    private static String TAG = null;
    // One buffer shared by every instance and created in initStatic; each getMatrixValue call
    // overwrites it, so read one value before requesting the next.
    private static float[] matrixValues = null;
    private int scaleAngle                 = 0;
    private int transOffsetX               = 0;
    // Exposed through access$3000; access$4500 copies it for the floating image, and access$2600
    // post-multiplies it in place.
    Matrix      imageMatrix = new Matrix();
    Matrix      savedMatrix = new Matrix();

    // midPoint and lastMidPoint are handed out as references by access$3200 and access$3600, and
    // access$1300 fills a PointF in place without allocating.
    PointF midPoint     = new PointF();
    PointF lastMidPoint = new PointF();
    private ValueAnimator animator;
    // touchX and touchY are written through access$2200 and access$2300, and access$4500 reads
    // them as the centre of the floating window.
    private int           touchX;
    private int           touchY;
    private int downX;
    private int downY;
    private Paint             paint;
    // floatingView, windowManager and layoutParams stay null until access$4500 creates them, and
    // access$1400 uses all three.
    private ImageView         floatingView;
    private WindowManager     windowManager;
    private WindowManager.LayoutParams layoutParams;

    // baseWidth and baseHeight are read through access$1700 and access$2100; no Java in this class
    // assigns them.
    private int baseWidth;
    private int baseHeight;
    // access$4500 sets it true, access$4100 sets it false, and access$3700 reads it.
    private boolean dragging;
    // Handed out by access$3400; access$4100 removes any pending post of it on this view when a
    // drag ends.
    private Runnable hideRunnable = new Runnable() {
        static {
            fixHelper.fixfunc(new int[]{527, 1});
        }

        @Override
        public final native void run();
    };

    // The image a drag carries: access$4500 shows it in the floating copy, and access$2600 passes
    // it to the sibling's b.
    public Bitmap bitmap;
    // Every debug-guarded Log.i here prints while this is true, and all three constructors set it
    // true.
    private boolean debug;
    private int animDuration;
    // floatWidth and floatHeight are 1.2 times the view's size. access$4500 sets them, and
    // access$1400 uses them to keep the window centred on the finger.
    private int floatHeight;

    private int floatWidth;
    private boolean touchMoved;
    private boolean pinching;
    private boolean aScale;
    private boolean fitOnInit;
    private float bitmapScale;
    private boolean needBitmapTrans;
    private boolean drawBorder;
    private boolean initLayout;
    // startDistance and startDistanceY are written through access$1000 and access$2000 and read
    // back through access$4200 and access$4300.
    private float startDistance;
    private float startDistanceY;
    private boolean scaling;



    // No Java here assigns it, yet access$4500 needs it non-null to build the floating ImageView
    // and fetch the window manager.
    private Context context;

    static {
        // Static setup calls fixHelper.fixfunc and then initStatic, which creates TAG and
        // matrixValues before any instance can use them.
        fixHelper.fixfunc(new int[]{3635, 3636, 3637, 3638, 3639, 3640, 3641, 3642, 3643, 3644, 3645, 3646, 3647, 3648,
                3649, 3650, 3651, 3652, 3653, 3654, 3655, 3656, 3657, 3658, 3659, 3660, 3661, 3662, 3663});
        initStatic();
    }

    // Each access$ method reads or writes one private member for the package's other classes; the
    // setters return the value they store.
    static void access$200(BgImageView view) {
        view.c(true);
    }

    static void access$700(BgImageView view) {
        view.c();
    }

    // distance between the first two pointers
    static float access$800(MotionEvent event) {
        // Needs at least two pointers, since getX(1) has no pointer to read otherwise; pointers at
        // (0, 0) and (3, 4) give 5.
        float dx = event.getX(0) - event.getX(1);
        float dy = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(dx * dx + dy * dy);
    }

    static float access$900(BgImageView view) {
        return view.getInitBitmapScale();
    }

    static float access$1000(BgImageView view, float value) {
        view.startDistance = value;
        return value;
    }

    static int access$1100(BgImageView view, int value) {
        view.transOffsetX = value;
        return value;
    }

    static String access$1200() {
        return TAG;
    }

    // midpoint between the first two pointers
    static void access$1300(PointF point, MotionEvent event) {
        // Writes into the given PointF; pointers at (0, 0) and (4, 2) give (2, 1).
        point.set((event.getX(0) + event.getX(1)) / 2.0F, (event.getY(0) + event.getY(1)) / 2.0F);
    }

    static void access$1400(BgImageView view, int rawX, int rawY) {
        if (view.debug) {
            Log.i(TAG, "rawX: " + rawX + ", rawY: " + rawY);
        }
        // Centres the floating window on the raw point: with floatWidth 240 and rawX 500, x is 500
        // - 120 = 380. access$4500 must have run first, since layoutParams, windowManager and
        // floatingView are null before it.
        int left = rawX - view.floatWidth / 2;
        int top = rawY - view.floatHeight / 2;
        view.layoutParams.x = left;
        view.layoutParams.y = top;
        view.windowManager.updateViewLayout(view.floatingView, view.layoutParams);
    }

    static float access$1500() {
        // Returns 0.0F whatever the state.
        return 0.0F;
    }

    static float access$1600(BgImageView view, float value) {
        view.bitmapScale = value;
        return value;
    }

    static int access$1700(BgImageView view) {
        return view.baseWidth;
    }

    static int access$1800(BgImageView view, int value) {
        view.scaleAngle = value;
        return value;
    }

    // highlights the sibling under the given screen point and returns its index, or -1
    static int access$1900(BgImageView view, int x, int y) {
        // When several siblings lie under the point, each later hit takes the border from the
        // previous one, so the highest child index wins; hits at indices 1 and 2 return 2, with
        // only child 2 bordered.
        int foundIndex = -1;
        ViewGroup parent = (ViewGroup) view.getParent();
        int childCount = parent.getChildCount();
        for (int index = 0; index < childCount; index++) {
            View childAt = parent.getChildAt(index);
            // The hash comparison skips the view itself, and children that are not BgImageView are
            // left alone.
            if (childAt instanceof BgImageView && childAt.hashCode() != view.hashCode()) {
                int[] location = new int[2];
                // Bounds come from on-screen positions, so x and y must be screen coordinates too.
                childAt.getLocationOnScreen(location);
                if (new Rect(location[0], location[1], location[0] + childAt.getWidth(), location[1] + childAt.getHeight()).contains(x, y)) {
                    ((BgImageView) childAt).setNeedDrawBorder(true);
                    childAt.invalidate();
                    if (foundIndex >= 0) {
                        BgImageView previous = (BgImageView) parent.getChildAt(foundIndex);
                        if (previous != null) {
                            previous.setNeedDrawBorder(false);
                            previous.invalidate();
                        }
                    }
                    foundIndex = index;
                } else {
                    ((BgImageView) childAt).setNeedDrawBorder(false);
                    childAt.invalidate();
                }
            }
        }
        return foundIndex;
    }

    static float access$2000(BgImageView view, float value) {
        view.startDistanceY = value;
        return value;
    }

    static int access$2100(BgImageView view) {
        return view.baseHeight;
    }

    static int access$2200(BgImageView view, int value) {
        view.touchX = value;
        return value;
    }

    static int access$2300(BgImageView view, int value) {
        view.touchY = value;
        return value;
    }

    static boolean access$2400(BgImageView view) {
        return view.debug;
    }

    static int access$2500(BgImageView view) {
        return view.transOffsetX;
    }

    // swaps bitmaps, matrices and tags with the sibling at the given index
    static void access$2600(BgImageView view, int index) {
        // index must name a BgImageView child of the same parent, as access$1900 returns, or the
        // cast fails.
        BgImageView brother = (BgImageView) ((ViewGroup) view.getParent()).getChildAt(index);
        Bitmap brotherBitmap = brother.getBitmap();
        Matrix brotherMatrix = brother.getBgImageMatrix();
        Object tag = brother.getTag();
        // Both matrices' scales and translations are all read before either view is changed, so
        // both new placements come from the state before the exchange.
        float brotherScale = getMatrixScale(brotherMatrix);
        float myScale = getMatrixScale(view.imageMatrix);
        if (view.debug) {
            Log.i(BgImageView.TAG, "brotherScale: " + brotherScale + ", myScale: " + myScale);
        }
        // Ratios of the two scales, so both scales must be non-zero; with myScale 2 and
        // brotherScale 1, brotherOffsetScale is 2 and myOffsetScale is 0.5.
        float brotherOffsetScale = myScale / brotherScale;
        float myOffsetScale = brotherScale / myScale;
        if (view.debug) {
            Log.i(BgImageView.TAG, "brotherOffsetScale: " + brotherOffsetScale + ", myOffsetScale: " + myOffsetScale);
        }
        float brotherTransX = getMatrixValue(brotherMatrix, 2);
        float brotherTransY = getMatrixValue(brotherMatrix, 5);
        float myTransX = getMatrixValue(view.imageMatrix, 2);
        float myTransY = getMatrixValue(view.imageMatrix, 5);
        if (view.debug) {
            Log.i(BgImageView.TAG, "brotherTransX: " + brotherTransX + ", brotherTransY: " + brotherTransY);
        }
        if (view.debug) {
            Log.i(BgImageView.TAG, "myTransX: " + myTransX + ", myTransY: " + myTransY);
        }
        // Chosen so that each matrix ends with the other's translation after its post-scale: the
        // brother's new X is brotherTransX * 2 + (myTransX - brotherTransX * 2) = myTransX.
        float brotherOffsetX = myTransX - brotherTransX * brotherOffsetScale;
        float brotherOffsetY = myTransY - brotherTransY * brotherOffsetScale;
        float myOffsetX = brotherTransX - myTransX * myOffsetScale;
        float myOffsetY = brotherTransY - myTransY * myOffsetScale;
        if (view.debug) {
            Log.i(BgImageView.TAG, "brotherOffsetX: " + brotherOffsetX + ", brotherOffsetY: " + brotherOffsetY);
        }
        if (view.debug) {
            Log.i(BgImageView.TAG, "myOffsetX: " + myOffsetX + ", myOffsetY: " + myOffsetY);
        }
        brother.b(view.bitmap);
        // postScale comes before postTranslate; the reverse order would scale the offset as well.
        brotherMatrix.postScale(brotherOffsetScale, brotherOffsetScale);
        brotherMatrix.postTranslate(brotherOffsetX, brotherOffsetY);
        brother.setImageMatrix(brotherMatrix);
        brother.a(false);
        brother.b(false);
        // Tags are exchanged too, using the sibling's tag that was saved before it was
        // overwritten.
        brother.setTag(view.getTag());
        view.b(brotherBitmap);
        view.imageMatrix.postScale(myOffsetScale, myOffsetScale);
        view.imageMatrix.postTranslate(myOffsetX, myOffsetY);
        view.setImageMatrix(view.imageMatrix);
        view.a(false);
        view.b(false);
        view.setTag(tag);
    }

    static int access$2700(BgImageView view) {
        return view.scaleAngle;
    }

    static boolean access$2800(BgImageView view) {
        return view.fitOnInit;
    }

    // animator must already exist when this runs; no Java here creates it.
    static boolean access$2900(BgImageView view) {
        return view.animator.isRunning();
    }

    static Matrix access$3000(BgImageView view) {
        return view.imageMatrix;
    }

    static Matrix access$3100(BgImageView view) {
        return view.savedMatrix;
    }

    static PointF access$3200(BgImageView view) {
        return view.midPoint;
    }

    // Calls the private native getChildCount below, since ImageView has no such method.
    static int access$3300(BgImageView view) {
        return view.getChildCount();
    }

    static Runnable access$3400(BgImageView view) {
        return view.hideRunnable;
    }

    static float access$3500(BgImageView view) {
        return view.bitmapScale;
    }

    static PointF access$3600(BgImageView view) {
        return view.lastMidPoint;
    }

    static boolean access$3700(BgImageView view) {
        return view.dragging;
    }

    // Returns null until access$4500 has run.
    static ImageView access$3800(BgImageView view) {
        return view.floatingView;
    }

    static int access$3900(BgImageView view) {
        return view.touchX;
    }

    static int access$4000(BgImageView view) {
        return view.touchY;
    }

    static void access$4100(BgImageView view) {
        view.dragging = false;
        // Ends a drag by clearing dragging and dropping any pending hideRunnable post.
        view.h();
        view.removeCallbacks(view.hideRunnable);
    }

    static float access$4200(BgImageView view) {
        return view.startDistance;
    }

    static float access$4300(BgImageView view) {
        return view.startDistanceY;
    }

    // true when the image has moved more than a third of the view inward on any side
    static boolean access$4400(BgImageView view) {
        if (view.debug) {
            Log.i(TAG, "view-ltrb: 0, 0, " + view.getWidth() + ", " + view.getHeight());
        }
        // For a 300 x 600 view, the thresholds are 100 and 200 across and 200 and 400 down, so an
        // image whose left edge sits at 120 gives true.
        RectF ltrb = view.getLTRB();
        float left = ltrb.left;
        float top = ltrb.top;
        float right = ltrb.right;
        float bottom = ltrb.bottom;
        if (view.debug) {
            Log.i(TAG, "current-ltrb: " + left + ", " + top + ", " + right + ", " + bottom);
        }
        int width = view.getWidth();
        int height = view.getHeight();
        // Integer division rounds down: a width of 301 gives thresholds of 100 and 201.
        int thresholdLeft = width / 3;
        int thresholdRight = width - thresholdLeft;
        int thresholdTop = height / 3;
        int thresholdBottom = height - thresholdTop;
        if (view.debug) {
            Log.i(TAG, "threshold-ltrb: " + thresholdLeft + ", " + thresholdTop + ", " + thresholdRight + ", " + thresholdBottom);
        }
        return left > thresholdLeft || top > thresholdTop || right < thresholdRight || bottom < thresholdBottom;
    }

    // shows a translucent, enlarged copy of the image in a floating window for dragging
    static void access$4500(BgImageView view) {
        view.dragging = true;
        Bitmap dragBitmap = view.bitmap;
        int centerX = view.touchX;
        int centerY = view.touchY;
        view.h();
        view.setVisibility(4);
        view.layoutParams = new WindowManager.LayoutParams();
        view.layoutParams.gravity = 8388659;
        // A 200 x 100 view touched at (500, 300) gives a 240 x 120 window at x 380 and y 240,
        // centred on the touch.
        view.floatWidth = (int) (view.getWidth() * 1.2F);
        view.floatHeight = (int) (view.getHeight() * 1.2F);
        view.layoutParams.width = view.floatWidth;
        view.layoutParams.height = view.floatHeight;
        int left = centerX - view.floatWidth / 2;
        int top = centerY - view.floatHeight / 2;
        view.layoutParams.x = left;
        view.layoutParams.y = top;
        view.layoutParams.flags = 263064;
        view.layoutParams.format = -3;
        view.layoutParams.windowAnimations = 0;
        ImageView dragView = new ImageView(view.context);
        dragView.setScaleType(ImageView.ScaleType.MATRIX);
        dragView.setImageBitmap(dragBitmap);
        // Copying imageMatrix before the 1.2 post-scale leaves the view's own matrix unchanged and
        // makes the copy fill the enlarged window the same way.
        Matrix matrix = new Matrix();
        matrix.set(view.imageMatrix);
        matrix.postScale(1.2F, 1.2F);
        dragView.setImageMatrix(matrix);
        dragView.setAlpha(0.6F);
        view.windowManager = (WindowManager) view.context.getSystemService("window");
        view.windowManager.addView(dragView, view.layoutParams);
        view.floatingView = dragView;
    }

    static void access$4600(BgImageView view) {
        ViewGroup parent = (ViewGroup) view.getParent();
        int childCount = parent.getChildCount();
        // Clears the border on every BgImageView in the parent, this one included.
        for (int index = 0; index < childCount; index++) {
            View childAt = parent.getChildAt(index);
            if (childAt instanceof BgImageView) {
                ((BgImageView) childAt).setNeedDrawBorder(false);
                childAt.invalidate();
            }
        }
    }

    static boolean access$4700(BgImageView view) {
        return view.e();
    }

    static void initStatic() {
        TAG = BgImageView.class.getSimpleName();
        // The only place matrixValues is created; getMatrixValue needs it.
        matrixValues = new float[9];
    }

    private static float getMatrixScale(Matrix paramMatrix) {
        // Entries 0 and 3 of an Android Matrix are scale X and skew Y, so this gives the X scale
        // even under rotation: scale 2 rotated 90 degrees gives 0 and 2, hence 2.
        return (float) Math.sqrt(Math.pow(getMatrixValue(paramMatrix, 0), 2.0D) + Math.pow(getMatrixValue(paramMatrix, 3), 2.0D));
    }

    private static float getMatrixValue(Matrix paramMatrix, int paramInt) {
        // access$2600 reads index 2 for translate X and index 5 for translate Y.
        paramMatrix.getValues(matrixValues);
        return matrixValues[paramInt];
    }

    private native void a(Context paramContext);

    private native void c();

    private native void c(Bitmap bitmapToSet);

    public native void setInitLayout(boolean paramBoolean);

    public native Matrix getBgImageMatrix();

    public native Bitmap getBitmap();

    public native RectF getLTRB();

    public native float getAngle();

    private native void c(boolean paramBoolean);

    private native void d();

    public native void setAutoScaleEnable(boolean f);

    private native boolean e();

    private native void f();

    private native void h();

    private native void setNeedDrawBorder(boolean paramBoolean);

    public native void setNeedBitmapTrans(boolean paramBoolean);

    public final native void a(boolean paramBoolean);

    public final native void a(Bitmap attachedBitmap);

    public final native void b(Bitmap bitmap);

    // All three constructors set the same defaults and end with a(Context), so a change to one
    // default must be copied to the other two.
    @SuppressWarnings("WeakerAccess")
    public BgImageView(Context paramContext) {
        super(paramContext);
        this.debug = true;
        this.fitOnInit = true;
        this.transOffsetX = 0;
        this.scaleAngle = 0;
        this.imageMatrix = new Matrix();
        this.savedMatrix = new Matrix();
        this.midPoint = new PointF();
        this.lastMidPoint = new PointF();
        this.startDistance = 0.0F;
        this.startDistanceY = 0.0F;
        this.scaling = false;
        this.animDuration = 250;
        this.dragging = false;
        this.touchMoved = false;
        this.pinching = false;
        this.aScale = false;
        this.needBitmapTrans = true;
        this.drawBorder = false;
        this.initLayout = false;
        // a(Context) runs after every default is set, so it sees them.
        a(paramContext);
    }

    @SuppressWarnings("WeakerAccess")
    public BgImageView(Context paramContext, AttributeSet paramAttributeSet) {
        super(paramContext, paramAttributeSet);
        this.debug = true;
        this.fitOnInit = true;
        this.transOffsetX = 0;
        this.scaleAngle = 0;
        this.imageMatrix = new Matrix();
        this.savedMatrix = new Matrix();
        this.midPoint = new PointF();
        this.lastMidPoint = new PointF();
        this.startDistance = 0.0F;
        this.startDistanceY = 0.0F;
        this.scaling = false;
        this.animDuration = 250;
        this.dragging = false;
        this.touchMoved = false;
        this.pinching = false;
        this.aScale = false;
        this.needBitmapTrans = true;
        this.drawBorder = false;
        this.initLayout = false;
        a(paramContext);
    }

    public BgImageView(Context paramContext, AttributeSet paramAttributeSet, int paramInt) {
        super(paramContext, paramAttributeSet, paramInt);
        this.debug = true;
        this.fitOnInit = true;
        this.transOffsetX = 0;
        this.scaleAngle = 0;
        this.imageMatrix = new Matrix();
        this.savedMatrix = new Matrix();
        this.midPoint = new PointF();
        this.lastMidPoint = new PointF();
        this.startDistance = 0.0F;
        this.startDistanceY = 0.0F;
        this.scaling = false;
        this.animDuration = 250;
        this.dragging = false;
        this.touchMoved = false;
        this.pinching = false;
        this.aScale = false;
        this.needBitmapTrans = true;
        this.drawBorder = false;
        this.initLayout = false;
        a(paramContext);
    }

    @Override
    protected native void onDraw(Canvas paramCanvas);

    public final native void b(boolean paramBoolean);

    @Override
    protected native void onLayout(boolean changed, int left, int top, int right, int bottom);

    @Override
    protected native void onSizeChanged(int w, int h, int oldw, int oldh);

    private native void g();

    private native float getCenterCropScale();

    // ImageView has no getChildCount, so this private native method overrides nothing; access$3300
    // is its Java caller.
    private native int getChildCount();

    private native float getInitBitmapScale();

    private native float getScale();

    private native PointF getTranslateOffset();
}
