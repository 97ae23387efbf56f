/*
 * Shows a horizontal strip of layout templates for the photos passed in the arguments and reports
 * the chosen template to a listener. onCreateView styles the shape button and builds the
 * RecyclerView and its adapter. For lists of at most nine items it then shows a loading state and
 * starts LoadTemplateTask. The task reads the template JSON and scaled preview bitmaps off the
 * main thread into the fragment's fields. Back on the main thread, it fills the adapter and
 * notifies the listener with the template at layoutPos.
 */
package com.belribex.pins;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import com.belribex.pintu.R;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class PhotoLayoutFragment extends BaseLoadingFragment {

    public interface OnPhotoSelectedListener {
        void onPhotoSelected(CanvasConfig canvas, int layoutNum, boolean isSecondLayout);
    }

    /**
     * Screen width in pixels, set in onCreateView; it scales the preview bitmaps, and the adapter
     * gets one fifth of it.
     */
    public int screenWidth4;
    public ArrayList<MediaItem> mediaList;
    public List<Bitmap> bitmaps;
    public ImagePreviewAdapter adapter;

    public OnPhotoSelectedListener listener;

    public RecyclerView recyclerView;
    public List<CanvasConfig> templates;

    public ImageView imageView;
    public int shapeIndex = 0;
    public Float[] ratios = {
            1f,
            3f / 4f,
            16f / 9f,
            9f / 16f
    };
    /**
     * Zero-based index of the selected template, read from the arguments; the listener receives it
     * plus one.
     */
    public int layoutPos = 0;

    public static void dismissLoading( PhotoLayoutFragment fragment ) {
        fragment.dismissLoadingDialog();
    }

    /**
     * Only indices 0 to 3 change the icon; any other value leaves the current image.
     */
    public final void updateIcon( int shapeIndex ) {
        switch ( shapeIndex ) {
            case 0:
                imageView.setImageResource(R.drawable.hu);
                break;

            case 1:
                imageView.setImageResource(R.drawable.hx);
                break;

            case 2:
                imageView.setImageResource(R.drawable.hw);
                break;

            case 3:
                imageView.setImageResource(R.drawable.i2);
                break;

            default:
                break;
        }
    }

    public class LoadTemplateTask extends AsyncTask<String, String, String> {

        @Override
        public void onPreExecute( ) {
            super.onPreExecute();
        }

        @Override
        public String doInBackground( String... params ) {
            // Skipped once the fragment is detached; templates and bitmaps are fields that
            // onPostExecute reads later.
            if ( getActivity() != null ) {
                templates = loadTemplates(PhotoLayoutFragment.this, params[0]);
                bitmaps = ImagePreviewAdapter.loadScaledBitmaps(mediaList, screenWidth4);
            }

            return null;
        }

        @Override
        public void onPostExecute( String result ) {
            super.onPostExecute(result);

            if ( getActivity() == null ) {
                return;
            }

            // A template whose freedom flag is 1 keeps the loading dialog open at this point.
            final boolean isFreedom = (templates != null && templates.get(layoutPos).getFreedom() == 1);
            if ( !isFreedom ) {
                dismissLoadingDialog();
            }

            if ( templates != null ) {
                adapter.setSelectedIndex(layoutPos);
                adapter.setData(bitmaps, templates, true);

                if ( listener != null ) {
                    // With layoutPos 2, the listener receives the third template and layoutNum 3;
                    // for a freedom template it receives the first template and 1 instead.
                    if ( !isFreedom ) {
                        ((CutpasteActivity.LayoutListener) listener).onPhotoSelected(templates.get(layoutPos), layoutPos + 1, templates.get(layoutPos).getFreedom() == 1);

                    } else {
                        ((CutpasteActivity.LayoutListener) listener).onPhotoSelected(templates.get(0), 1, templates.get(0).getFreedom() == 1);

                        // onPostExecute runs on the main thread, so this Handler posts
                        // ResetRunnable there 500 ms later.
                        new Handler().postDelayed(new ResetRunnable(PhotoLayoutFragment.this), 500L);
                    }
                }
            }
        }

    }// end class

    /**
     * Reads the scene's layout JSON through AdTracker and parses it with Gson as the list type
     * that PosterListResult describes; a null string yields null, which onPostExecute checks.
     */
    public static List<CanvasConfig> loadTemplates( PhotoLayoutFragment fragment, String scene ) {
        String jsonStr = AdTracker.readLayoutAsset(fragment.getActivity(), scene);
        return (List<CanvasConfig>) new Gson().fromJson(jsonStr, (new PosterListResult()).getType());

    }

    @Override
    public void onLocaleChanged( Locale newLocale ) {

    }

    @Override
    public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState ) {
        View rootView = inflater.inflate(R.layout.bg, container, false);

        WindowManager windowManager = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        int screenWidth;
        int screenHeight;
        // Sizes come from the default display, with the display metrics as the fallback if that
        // lookup throws.
        try {
            screenWidth = windowManager.getDefaultDisplay().getWidth();
            screenHeight = windowManager.getDefaultDisplay().getHeight();

        } catch ( Exception e ) {
            DisplayMetrics dm = getResources().getDisplayMetrics();
            screenWidth = dm.widthPixels;
            screenHeight = dm.heightPixels;
        }

        screenWidth4 = screenWidth;
        imageView = (ImageView) rootView.findViewById(R.id.dc);
        ViewStyle builder = AdTracker.createRequest();
        builder.setGradient(GradientDrawable.Orientation.TOP_BOTTOM,
                getActivity().getResources().getColor(R.color.bd),
                getActivity().getResources().getColor(R.color.bc));
        builder.setCornerRadius(getActivity(), getActivity().getResources().getInteger(R.integer.l));
        builder.applyTo(imageView);

        recyclerView = (RecyclerView) rootView.findViewById(R.id.hi);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);

        int spacing = getResources().getDimensionPixelSize(R.dimen.dl);
        recyclerView.addItemDecoration(new SpacingItemDecoration(spacing, 0));

        // Turning off change animations stops a rebound item, such as one whose selection changed,
        // from cross-fading.
        RecyclerView.ItemAnimator animator = recyclerView.getItemAnimator();
        if ( animator instanceof SimpleItemAnimator ) {
            ((SimpleItemAnimator) animator).setSupportsChangeAnimations(false);
        }

        // Preview items get a fifth of the screen width: 1080 px gives 216 px.
        adapter = new ImagePreviewAdapter(getActivity(), screenWidth4 / 5);

        int itemSize = AdTracker.dpToPx(getContext(), 82.0F);
        recyclerView.setAdapter(adapter);
        adapter.itemClickCallback = new ItemSelectListener(this, itemSize);

        layoutPos = arguments.getInt("layoutPos", 0);
        mediaList = arguments.getParcelableArrayList("mediaList");

        imageView.setOnClickListener(new ShapeClickListener(this));
        updateIcon(shapeIndex);
        // Lists of more than nine items get no templates and no loading state; four items load the
        // scene "layout_4".
        if ( mediaList != null && mediaList.size() <= 9 ) {
            toggleLoading(true);

            String scene = "layout_" + mediaList.size();
            new LoadTemplateTask().execute(scene);
        }

        return rootView;
    }

}// end class
