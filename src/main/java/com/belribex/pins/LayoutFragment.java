/*
 * Fragment for picking a canvas template and a ratio for a list of photo paths. newInstance stores
 * the paths and a layout position as arguments. parseCanvasJsons reads templates from a JSON file,
 * and Gson turns them into a list. LayoutListener is the declared way to report a chosen template
 * and ratio. The view building, the lifecycle hooks, d and the background task are native, and the
 * static initializers call fixHelper.fixfunc.
 */
package com.belribex.pins;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ali.fixHelper;
import com.google.gson.Gson;
import com.belribex.pins.adapter.LayoutAdapter;
import com.belribex.pins.base.BaseFragment;
import com.belribex.pins.hd.HdCanvasJson;
import com.belribex.pins.utils.FileUtils;

import java.util.ArrayList;
import java.util.List;

public class LayoutFragment extends BaseFragment{

    LayoutListener listener;

    LayoutAdapter adapter;

    private ArrayList<String> photoPaths;

    private RecyclerView recyclerView;

    private List<HdCanvasJson> canvasJsons;

    private List<Bitmap> bitmaps;

    private ImageView previewImage;

    static {
        fixHelper.fixfunc(new int[]{730, 731, 732, 733});
    }

    @Override
    protected final native void b(View view);

    @Override
    protected final native void I();

    @Override
    public final native View a(LayoutInflater inflater, ViewGroup container);

    /**
     * Index into ratios, starting at the first entry, 1.0.
     */
    private int ratioIndex = 0;

    /**
     * 1.7777778 and 0.5625 are 16/9 and 9/16 as floats, alongside 1 and 3/4. The values are boxed
     * Floats, so each read unboxes.
     */
    private Float ratios[] = {Float.valueOf(1.0f), Float.valueOf(0.75f), Float.valueOf(1.7777778f), Float.valueOf(0.5625f)};

    private int pageIndex ;

    private int itemCount;

    private int layoutPos = 0;

    private native void d(int position);

    // Reads the given template file and parses it into canvas descriptions
    private List<HdCanvasJson> parseCanvasJsons(String path) {
        // The template file is read into one string, using g() and the path, before any parsing.
        String json = FileUtils.readString(g(), path);
        // The TypeToken subclass keeps the generic list type that erasure would otherwise drop.
        // Gson returns null for null or empty text and throws JsonSyntaxException on malformed
        // JSON.
        return new Gson().fromJson(json, new HdCanvasListTypeToken().getType());
    }

    /**
     * The values travel in the arguments Bundle, so they survive the fragment being recreated.
     * Readers must use the same keys, photoListPath and layoutPos.
     */
    public static LayoutFragment newInstance(ArrayList<String> photoListPath, int layoutPos){
        LayoutFragment layoutFragment = new LayoutFragment();
        Bundle args = new Bundle();
        args.putStringArrayList("photoListPath", photoListPath);
        args.putInt("layoutPos", layoutPos);
        layoutFragment.setArguments(args);
        return layoutFragment;
    }

    /**
     * onTemplateSelected carries the chosen template with its layout position; onRatioChanged
     * carries a single ratio value.
     */
    public interface LayoutListener{

        void onTemplateSelected(HdCanvasJson hdCanvasJson, int layoutPos);

        void onRatioChanged(float ratio);
    }


    /**
     * Raw AsyncTask whose steps are native. As a non-static inner class, it keeps a reference to
     * this fragment while it runs.
     */
    private final class LoadTemplatesTask extends AsyncTask{

        static {
            fixHelper.fixfunc(new int[]{361, 362, 363});
        }

        @Override
        protected final native void onPreExecute();

        @Override
        protected final native Object doInBackground(Object[] objs);

        @Override
        protected final native void onPostExecute(Object obj);


    }


}
