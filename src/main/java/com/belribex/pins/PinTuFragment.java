/*
 * Builds a collage screen from a list of photo paths passed in the fragment's arguments.
 * newInstance stores the paths in a Bundle under the key photoListPath. decodeBitmaps loads each
 * file downsampled through calcSampleSize. createImageViews wraps each bitmap in a BgImageView
 * tagged with its path, and addImageViews places those views in a ConstraintLayout constrained to
 * the canvas view. Lifecycle and layout methods such as initView, initData, layoutCanvas,
 * buildCanvas and setCanvasSize are declared native, as are the steps of the background PinTuTask.
 */
package com.belribex.pins;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.ConstraintSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ali.fixHelper;
import com.belribex.pins.base.BaseFragment;
import com.belribex.pins.entity.FilterData;
import com.belribex.pins.hd.HdCanvas;
import com.belribex.pins.hd.HdCanvasJson;
import com.belribex.pins.widget.BgImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PinTuFragment extends BaseFragment {

    ConstraintLayout topLayout;
    ConstraintLayout canvasLayout;
    ImageView imageView;

    List<Bitmap> bitmapList;
    HdCanvasJson hdCanvasJson;
    //是否初始化过了
    boolean initialized = false;
    String currentPath;
    //约束
    private ConstraintSet constraintSet = new ConstraintSet();

    int pageIndex = 0;
    int pageCount = 0;

    boolean visible = true;
    boolean enabled = true;
    boolean loading = false;
    boolean changed = false;
    boolean dirty = false;
    private boolean layoutPending = false;

    private ArrayList<String> photoPaths;
    private HashMap<String, Bitmap> bitmapCache;
    private int canvasWidth;
    private int canvasHeight;
    private int offsetX;
    private int offsetY;
    float scale = 1.0f;
    String separatorA = " ";
    String separatorB = " ";

    FilterData filterData;
    List<View> viewList;

    static String simpleName=null;

    static {
        fixHelper.fixfunc(new int[]{2369, 2370, 2371, 2372, 2373, 2374, 2375, 2376, 2377});
        // The simple class name is cached once when the class loads and stays null until this
        // static block runs.
        simpleName = PinTuFragment.class.getSimpleName();
    }

    public static PinTuFragment newInstance(ArrayList<String> path) {
        PinTuFragment pinTuFragment = new PinTuFragment();
        Bundle arguments = new Bundle();
        arguments.putStringArrayList("photoListPath", path);
        pinTuFragment.e(arguments);
        return pinTuFragment;
    }
    /**
     * Multiplies dp by screen density and adds 0.5 before the int cast, which rounds non-negative
     * results to the nearest pixel; for example, density 2.75 and 10dp give 27.5 + 0.5 = 28.0,
     * which casts to 28.
     */
    public static int dpToPx(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) ((density * dp) + 0.5f);
    }
    @Override
    protected final native void initView(View view);

    @Override
    protected final native void initData();

    @Override
    public final native View onCreateContentView(LayoutInflater inflater, ViewGroup container);

    private native int calcSampleSize(String path, int size);

    // Decodes every photo, downsampled according to how many photos there are
    private HashMap<String, Bitmap> decodeBitmaps(List<String> paths) {
        // Keys are paths, so a path listed twice is decoded twice and the later bitmap replaces
        // the earlier one; decodeFile returns null for a file it cannot decode, and that null is
        // stored as the value.
        HashMap<String, Bitmap> bitmaps = new HashMap<>();
        for (int i = 0; i < paths.size(); i++) {
            String path = paths.get(i);
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The sample size depends on both the file and the total photo count, so the same
            // photo may be decoded smaller in a larger set; BitmapFactory treats values above 1 as
            // a divisor, so 4 yields a quarter of the width and height.
            options.inSampleSize = calcSampleSize(path, paths.size());
            bitmaps.put(path, BitmapFactory.decodeFile(path, options));
        }
        return bitmaps;
    }

    /**
     * Builds one view per path in list order; a path absent from the bitmap map gives that view a
     * null source bitmap.
     */
    private List<View> createImageViews(ArrayList<String> paths, HashMap<String, Bitmap> bitmaps) {
        List<View> views = new ArrayList<>();
        for (int i = 0; i < paths.size(); i++) {
            String path = paths.get(i);
            BgImageView view = new BgImageView(g());
            view.setScaleType(ImageView.ScaleType.MATRIX);
            view.setBackgroundColor(Color.parseColor("#ffffff"));
            view.setSourceBitmap(bitmaps.get(path));
            // The tag links each view back to its path, the same key used in the bitmap map.
            view.setTag(path);
            // Ids start at 1 so no view gets id 0, which ConstraintLayout uses to mean the parent;
            // ids are unique within one list.
            view.setId(i + 1);
            views.add(view);
        }
        return views;
    }

    // Replaces the layout's children with the given views, constrained to the canvas
    private static void addImageViews(List<View> views, ConstraintLayout layout) {
        // Clearing first means that calling this again replaces the canvas's children rather than
        // appending to them.
        layout.removeAllViews();
        for (int i = 0; i < views.size(); i++) {
            // Every element must be a BgImageView, or the cast throws ClassCastException.
            BgImageView view = (BgImageView) views.get(i);
            layout.addView(view);
            // The params are read after addView, when ConstraintLayout has already generated its
            // own LayoutParams type for the child.
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) view.getLayoutParams();
            layoutParams.d = R.id.rl_window_canvas;
            layoutParams.h = R.id.rl_window_canvas;
            // The params are set back so the layout applies the constraints that refer to
            // R.id.rl_window_canvas.
            view.setLayoutParams(layoutParams);
        }
    }

    /**
     * Clears the init-layout flag on every view; viewList must be non-null and hold only
     * BgImageView instances.
     */
    private void resetInitLayout() {
        for (int i = 0; i < viewList.size(); i++) {
            ((BgImageView) viewList.get(i)).setInitLayout(false);
        }
    }

    public final native HdCanvas getHdCanvas();
    /**
     * Background task whose pre-execute, background and post-execute steps are all declared
     * native.
     */
    private final class PinTuTask extends AsyncTask<Object, Object, Object> {
        static {
            fixHelper.fixfunc(new int[]{1396, 1397, 1398});
        }

        @Override
        protected final native void onPreExecute();
        @Override
        protected final native Object doInBackground(Object[] objects);
        @Override
        protected final native void onPostExecute(Object o);

    }

    final native void layoutCanvas();

    final native List<Bitmap> createBitmapList();

    final native void buildCanvas(HdCanvasJson hdCanvasJson, float padding, int mode, int duration, boolean viewLoading, ConstraintLayout topLayout, ConstraintLayout canvasLayout);

    final native void setCanvasSize(int width, int height);


}
