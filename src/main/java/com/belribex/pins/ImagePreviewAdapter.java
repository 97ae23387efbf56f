/*
 * Adapter for a list of collage previews, where each item is a CanvasConfig whose shapes are
 * filled, in order, with one shared list of bitmaps. setData must run first, since it creates
 * viewCache and stores the bitmaps. bindItem then builds a row of ImageViews once per position,
 * moves them into the item's frame and sizes each one from the canvas-to-pixel ratio. Selection,
 * the lock badge and the flag read from AdTracker only change which overlays show, and
 * setSelectedIndex and refreshDarkMode trigger the rebinds. loadScaledBitmaps is a separate static
 * helper that downsamples source images before they reach setData.
 */
package com.belribex.pins;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.belribex.pins.widget.RoundFrameLayout;
import com.belribex.pintu.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Random;

public class ImagePreviewAdapter extends BaseRecyclerAdapter {
    /**
     * Source images shared by every item; entry k of each cached view list shows bitmaps.get(k).
     */
    public List<Bitmap> bitmaps;
    public Context context;
    public boolean darkMode;
    public Drawable selectedBorder;
    /**
     * Maps a position to its ImageViews, built lazily in bindItem; it is null until setData runs,
     * so setData must come before any bind.
     */
    public HashMap<Integer, List<View>> viewCache;
    /**
     * Index of the item drawn with the border; setSelectedIndex treats -1 as no previous
     * selection.
     */
    public int selectedIndex = 0;
    /**
     * Item height in pixels; item widths are this value times scale.
     */
    public int itemSize = 0;
    /**
     * Width-to-height factor, applied both to frame widths and to the horizontal canvas-to-pixel
     * ratio.
     */
    public float scale = 1.0f;
    /**
     * When false, the selected item still gets the border drawable, but its R.id.iw view is not
     * made visible.
     */
    public boolean showIndicator = true;

    public ImagePreviewAdapter(Context context, int i) {
        super(context);
        this.context = context;
        WindowManager windowManager = (WindowManager) context.getSystemService("window");
        try {
            windowManager.getDefaultDisplay().getWidth();
            windowManager.getDefaultDisplay().getHeight();
        } catch (Exception e) {
            DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
            int i2 = displayMetrics.widthPixels;
            int i3 = displayMetrics.heightPixels;
        }
        this.itemSize = i;
        boolean defaultEnabled = AppKeys.enabled;
        String primaryText = AppKeys.appId;
        String secondaryText = AppKeys.appSecret;
        // Snapshot of the flag; refreshDarkMode compares against it to decide whether a full
        // rebind is needed.
        this.darkMode = AdTracker.isFlagEnabled();
        // Selection border: a 6dp stroke in R.color.bx with a transparent (0) fill, built once and
        // shared by whichever item is selected.
        ViewStyle createRequest = AdTracker.createRequest();
        createRequest.setStroke(context, 6.0f, ContextCompat.getColor(context, R.color.bx));
        createRequest.setSolidColor(0);
        this.selectedBorder = createRequest.build();
    }

    /* Places one image per shape of the canvas, inset by 1dp except along the canvas edges. */
    @Override
    public void bindItem(int i, View view, int i2, Object o) {
        CanvasConfig t = (CanvasConfig) o;
        // Only view type 0 exists (see getItemViewType), so any other type binds nothing.
        if (i2 == 0) {
            FrameLayout frameLayout = (FrameLayout) AdTracker.findViewCached(view, R.id.hp);
            ViewGroup viewGroup = (ViewGroup) view;
            int childCount = viewGroup.getChildCount();
            // ImageViews are created once per position and reused on later binds, so every
            // property below is set again on each bind rather than assumed fresh.
            if (!this.viewCache.containsKey(Integer.valueOf(i))) {
                HashMap<Integer, List<View>> hashMap = this.viewCache;
                Integer valueOf = Integer.valueOf(i);
                List<Bitmap> list = this.bitmaps;
                ArrayList arrayList = new ArrayList();
                for (int i3 = 0; i3 < list.size(); i3++) {
                    ImageView imageView = new ImageView(this.context);
                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    imageView.setImageBitmap(list.get(i3));
                    imageView.setEnabled(false);
                    arrayList.add(imageView);
                }
                hashMap.put(valueOf, arrayList);
            }
            List<View> list2 = this.viewCache.get(Integer.valueOf(i));
            // After recycling, a cached view may still sit in another item's frame, and addView
            // throws if the child already has a parent, so each view is detached first;
            // removeAllViews empties that whole parent, not only this view.
            for (int i4 = 0; i4 < list2.size(); i4++) {
                if (list2.get(i4).getParent() != null) {
                    ((ViewGroup) list2.get(i4).getParent()).removeAllViews();
                }
            }
            frameLayout.removeAllViews();
            for (int i5 = 0; i5 < list2.size(); i5++) {
                frameLayout.addView((ImageView) list2.get(i5));
            }
            // 2dp comes off each side of the inner frame, and each shape side is inset by 1dp,
            // which leaves a 2dp gap between neighbouring shapes.
            int dpToPx = dpToPx(this.context, 2.0f);
            int dpToPx2 = dpToPx(this.context, 1.0f);
            float f = this.scale;
            float f2 = f * this.itemSize;
            float canvas_height = t.getCanvas_height();
            float canvas_width = f * t.getCanvas_width();
            float f3 = this.itemSize;
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) frameLayout.getLayoutParams();
            layoutParams.width = ((int) f2) - (dpToPx * 2);
            layoutParams.height = ((int) f3) - (dpToPx * 2);
            frameLayout.setLayoutParams(layoutParams);
            // f4 and f5 are pixels per canvas unit, vertical and horizontal; f5 works out to scale
            // * itemSize / canvas width, so edgeX is scale * itemSize and edgeY is itemSize. For
            // itemSize 300, scale 1 and a 600x600 canvas, both ratios are 0.5.
            float f4 = f3 / canvas_height;
            float f5 = (f2 / canvas_width) * f;
            float edgeX = t.getCanvas_width() * f5;
            float edgeY = canvas_height * f4;
            if (t.getShapes() != null) {
                List<ShapeData> shapes = t.getShapes();
                for (int i6 = 0; i6 < shapes.size(); i6++) {
                    ShapeData shapeData = shapes.get(i6);
                    // Shape k uses cached view k, so a config with more shapes than bitmaps makes
                    // get throw IndexOutOfBoundsException.
                    ImageView imageView2 = (ImageView) this.viewCache.get(Integer.valueOf(i)).get(i6);
                    // Points 0 and 1 are used as the top-left and bottom-right corners, in canvas
                    // units.
                    float x = shapeData.getPoints().get(0).getX() * f5;
                    float y = shapeData.getPoints().get(0).getY() * f4;
                    float x2 = shapeData.getPoints().get(1).getX() * f5;
                    float y2 = shapeData.getPoints().get(1).getY() * f4;
                    float f6 = (x2 - x) - (dpToPx2 * 2);
                    float f7 = (y2 - y) - (dpToPx2 * 2);
                    float f8 = x + dpToPx2;
                    float f9 = y + dpToPx2;
                    // Sides on the canvas edge get no inset. With 1dp = 3px, a shape from (0,0) to
                    // (300,600) on the 600x600 canvas maps to x 0..150 and y 0..300; its width of
                    // 144 becomes 147 with left margin 0, and since it spans the full height, its
                    // height of 294 becomes 300 with top margin 0.
                    if (x == 0.0f && x2 != edgeX) {
                        f6 += dpToPx2;
                        f8 -= dpToPx2;
                    }
                    if (x != 0.0f && x2 == edgeX) {
                        f6 += dpToPx2;
                    }
                    if (x == 0.0f && x2 == edgeX) {
                        f6 = (dpToPx2 * 2) + f6;
                        f8 -= dpToPx2;
                    }
                    if (y == 0.0f && y2 != edgeY) {
                        f7 += dpToPx2;
                        f9 -= dpToPx2;
                    }
                    if (y != 0.0f && y2 == edgeY) {
                        f7 += dpToPx2;
                    }
                    if (y == 0.0f && y2 == edgeY) {
                        f7 = (dpToPx2 * 2) + f7;
                        f9 -= dpToPx2;
                    }
                    FrameLayout.LayoutParams layoutParams2 = (FrameLayout.LayoutParams) imageView2.getLayoutParams();
                    layoutParams2.width = (int) f6;
                    layoutParams2.height = (int) f7;
                    layoutParams2.leftMargin = (int) f8;
                    layoutParams2.topMargin = (int) f9;
                    // Freedom 1 sets a random tilt of −15 to 14 degrees, drawn afresh on every
                    // bind.
                    if (t.getFreedom() == 1) {
                        imageView2.setRotation(new Random(System.nanoTime()).nextInt(30) - 15);
                        // FIT_CENTER keeps the whole image inside the tilted cell.
                        imageView2.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    } else {
                        // Set explicitly because a reused view may still carry FIT_CENTER from a
                        // config with freedom 1.
                        imageView2.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    }
                    imageView2.setLayoutParams(layoutParams2);
                }
            }
            // Outer rounded frame: its height is itemSize plus R.dimen.dm, and its width is that
            // sum times scale.
            RoundFrameLayout roundFrameLayout = (RoundFrameLayout) AdTracker.findViewCached(view, R.id.bl);
            ViewGroup.LayoutParams layoutParams3 = roundFrameLayout.getLayoutParams();
            int dimensionPixelOffset = this.context.getResources().getDimensionPixelOffset(R.dimen.dm) + this.itemSize;
            layoutParams3.width = (int) (dimensionPixelOffset * this.scale);
            layoutParams3.height = dimensionPixelOffset;
            roundFrameLayout.setLayoutParams(layoutParams3);
            // The resource switch R.bool.g adds a white background with a 4.8dp corner radius and
            // a 1dp grey stroke.
            if (this.context.getResources().getBoolean(R.bool.g)) {
                ViewStyle createRequest = AdTracker.createRequest();
                createRequest.setCornerRadius(this.context, 4.8f);
                createRequest.setSolidColor("#ffffff");
                createRequest.setStroke(this.context, 1.0f, "#e4e6ea");
                AdTracker.setBackgroundCompat(roundFrameLayout, createRequest.build());
            }
            // The inner frame R.id.ab is exactly itemSize high and itemSize * scale wide.
            FrameLayout frameLayout2 = (FrameLayout) AdTracker.findViewCached(view, R.id.ab);
            ViewGroup.LayoutParams layoutParams4 = frameLayout2.getLayoutParams();
            int i7 = this.itemSize;
            layoutParams4.width = (int) (i7 * this.scale);
            layoutParams4.height = i7;
            frameLayout2.setLayoutParams(layoutParams4);
            // The lock badge is INVISIBLE (4), keeping its space, when the config is unlocked
            // (lock 0) or the flag is set; otherwise it is VISIBLE (0).
            if (t.getLock() == 0 || this.darkMode) {
                AdTracker.findViewCached(view, R.id.ej).setVisibility(4);
            } else {
                AdTracker.findViewCached(view, R.id.ej).setVisibility(0);
            }
            // On the selected item the border is applied, but with showIndicator false its
            // visibility stays as a previous bind left it.
            if (this.selectedIndex == i) {
                View findViewCached = AdTracker.findViewCached(view, R.id.iw);
                AdTracker.setBackgroundCompat(findViewCached, this.selectedBorder);
                if (this.showIndicator) {
                    findViewCached.setVisibility(0);
                    return;
                }
                return;
            }
            // Every other item hides the indicator, so a recycled view that was selected loses it.
            AdTracker.findViewCached(view, R.id.iw).setVisibility(4);
        }
    }

    @Override
    public ItemLayout[] getItemLayouts() {
        // A single layout, R.layout.am, for the only view type, 0.
        return new ItemLayout[]{new ItemLayout(0, R.layout.am)};
    }

    @Override
    public int getItemViewType(int i) {
        return 0;
    }

    @Override
    public void onDetachItem(View view, int i) {
    }

    /**
     * Re-reads the flag and rebinds every item only when it changed, since bindItem reads darkMode
     * for the lock badge.
     */
    public void refreshDarkMode() {
        boolean defaultEnabled = AppKeys.enabled;
        String primaryText = AppKeys.appId;
        String secondaryText = AppKeys.appSecret;
        boolean isFlagEnabled = AdTracker.isFlagEnabled();
        if (this.darkMode != isFlagEnabled) {
            this.darkMode = isFlagEnabled;
            notifyDataSetChanged();
        }
    }

    /**
     * Rebinds only the old and new positions: the old one through resetItemAt unless it was -1,
     * and the new one with payload 1. Setting the same index again does nothing.
     */
    public void setSelectedIndex(int i) {
        int i2 = this.selectedIndex;
        this.selectedIndex = i;
        if (i2 != i) {
            if (i2 != -1) {
                resetItemAt(i2);
            }
            notifyItemChanged(i, 1);
        }
    }

    /**
     * Adds 0.5 before truncating, which rounds to the nearest pixel: 2dp at density 2.75 gives 5.5
     * + 0.5 = 6 px.
     */
    public static int dpToPx(Context context, float f) {
        return (int) ((f * context.getResources().getDisplayMetrics().density) + 0.5f);
    }

    /* Decodes each image with a sample size that brings its longer side near a fifth of the given size (a tenth for more than three images). */
    public static List<Bitmap> loadScaledBitmaps(List<MediaItem> list, int i) {
        // Target length for the longer side: for i = 1000 it is 200 px, or 100 px when there are
        // four or more images.
        int round = Math.round(i / 5.0f);
        if (list.size() > 3) {
            round /= 2;
        }
        ArrayList arrayList = new ArrayList();
        for (int i2 = 0; i2 < list.size(); i2++) {
            String path = list.get(i2).getPath();
            BitmapFactory.Options options = new BitmapFactory.Options();
            BitmapFactory.Options options2 = null;
            try {
                options2 = new BitmapFactory.Options();
            } catch (OutOfMemoryError | Exception e) {
            }
            int i3 = 1;
            if (options2 != null) {
                // A bounds-only decode fills outWidth and outHeight without allocating pixels.
                options2.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(path, options2);
                int i4 = options2.outWidth;
                int i5 = options2.outHeight;
                if (i4 >= i5) {
                    i5 = i4;
                }
                // The sample size is the longer side divided by the target, truncated: a 4000 px
                // side with a target of 200 gives 20.
                i3 = (int) (((float) i5) / round);
            }
            options.inSampleSize = i3;
            Bitmap decodeBitmapWithRotation = AdTracker.decodeBitmapWithRotation(path, options);
            // Images that fail to decode are skipped, so the result can be shorter than the input,
            // and later bitmaps move to earlier positions.
            if (decodeBitmapWithRotation != null) {
                arrayList.add(decodeBitmapWithRotation);
            }
        }
        return arrayList;
    }

    public void setData(List<Bitmap> list, List<CanvasConfig> list2, boolean z) {
        // A new cache drops the ImageViews built from the previous bitmaps, so the next bind
        // creates fresh ones for the new list.
        this.viewCache = new LinkedHashMap();
        this.bitmaps = list;
        super.updateItems(list2, z);
    }
}
