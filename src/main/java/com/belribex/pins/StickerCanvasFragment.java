/*
 * Lays out a collage of up to nine user images on a sized canvas and styles it with a background,
 * rounded corners, borders, shadows and a location- or weather-based watermark. Images are decoded
 * off the main thread into bitmapCache, wrapped one each in an ImageLoader2 view, and each view is
 * placed in a RoundFrameLayout whose ids 1..n are the keys used in the shared constraintSet.
 * layoutCanvas maps each template shape of a CanvasConfig onto pixel margins and sizes. A
 * margin-only pass writes them straight into frame layout params, while a full layout writes them
 * into constraintSet and animates with a ChangeBounds transition. The style setters change the
 * frames in frameLayouts directly and return early until addRoundFrames has run. Location and
 * weather results are cached in preferences, and the watermark layers are rebuilt when they
 * arrive.
 */
package com.belribex.pins;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.ConstraintSet;
import android.support.transition.ChangeBounds;
import android.support.transition.Transition;
import android.support.transition.TransitionManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import com.amap.api.location.AMapLocationClientOption;
import com.belribex.pins.widget.ConstraintStickerLayout;
import com.belribex.pins.widget.RoundFrameLayout;
import com.belribex.pins.widget.WatermarkLayout;
import com.belribex.pintu.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class StickerCanvasFragment extends BaseLoadingFragment {
    /**
     * When true, layoutCanvas turns on the sticker layout's debug drawing in freedom mode, and
     * applyBorder passes the same flag to each frame.
     */
    public boolean debugEnabled = false;
    /**
     * Media in current frame order; it starts from the "mediaList" argument and is rebuilt from
     * sticker view tags by restoreMediaList after every layoutCanvas call.
     */
    public ArrayList<MediaItem> mediaList;
    /**
     * Decoded bitmap per media item, written by BitmapDecodeTask on a background thread and read
     * by createStickerViews and getBitmaps.
     */
    public HashMap<MediaItem, Bitmap> bitmapCache;
    /**
     * One ImageLoader2 per media item; index i is laid out by shape i of the canvas template, and
     * each view is the first child of frameLayouts.get(i).
     */
    public List<View> stickerViews;
    /**
     * RoundFrameLayout wrappers built by addRoundFrames; frame i has view id i + 1, which is the
     * id every constraintSet call uses for it.
     */
    public List<View> frameLayouts;
    public ConstraintStickerLayout stickerLayout;
    public ConstraintLayout canvasLayout;
    public ImageView backgroundView;
    public WatermarkLayout watermarkLayout;
    /**
     * Display width and height in pixels, read once in onCreateView; they bound the canvas size in
     * layoutCanvas and set the decode sample size.
     */
    public int screenWidth6, screenHeight3;
    /**
     * Shared constraint state for stickerLayout: layoutCanvas clones it from the layout, writes
     * each frame's start and top margins and size under the frame's id, then applies it;
     * applyBorder and the freedom transition write into the same set, so their edits carry into
     * later apply calls.
     */
    public ConstraintSet constraintSet = new ConstraintSet();
    /**
     * Outer margin in pixels around stickerLayout, and inner margin between cells; freedom layouts
     * replace both with zero.
     */
    public int canvasMargin = 0;
    public int subCanvasMargin = 0;
    /**
     * Margin-only passes of layoutCanvas flip isFirstLayout on the first call and isSecondLayout
     * on the second; only after both, and outside a full layout, do margin changes flag each
     * sticker to re-transform its bitmap.
     */
    public boolean isFirstLayout = true;
    public boolean isSecondLayout = true;
    /**
     * Inverted into each sticker's setAutoScaleEnable during later margin-only passes.
     */
    public boolean autoScaleDisabled = false;
    /**
     * True from the start of a full layout until its transition starts or the second margin-only
     * pass, so margin passes in between leave the stickers' init state alone.
     */
    public boolean layoutInProgress = false;
    /**
     * Freedom flag of the previous layoutCanvas call; a change against it hides the frame borders,
     * and while it is false setCornerRadiusRatio clears each frame's shadow radius.
     */
    public boolean lastFreedom = false;
    /**
     * Template used by updateMargins, which only stores the margins while this is null.
     */
    public CanvasConfig canvasInfo;
    /**
     * Canvas aspect ratio passed to layoutCanvas from updateMargins; 1 or more means the width
     * limits the canvas, below 1 the height.
     */
    public float canvasScale = 1.0f;
    public static final String TAG = StickerCanvasFragment.class.getSimpleName();
    public LocationHelper locationHelper;
    public PermissionRequestDialog permissionRequest;
    /**
     * Colors last applied by applyBackground; endColor becomes empty for a solid fill.
     */
    public String startColor = " ";
    public String endColor = " ";
    /**
     * Set in onCreateView from AdTracker.dpToPx for 20 and 10; both feed the border width, and
     * smallDimen also feeds the freedom-mode frame padding.
     */
    public int largeDimen;
    /**
     * Used two ways: as a percentage of largeDimen in the border width of setShadowOpacity, and as
     * a pixel count in the frame padding of freedom layouts.
     */
    public float shadowRadius = 33;
    public int smallDimen;
    /**
     * Set to smallDimen in onCreateView; used as each frame's shadow radius and added to every
     * border width in applyBorder.
     */
    public float shadowColorBase = 1;
    public int canvasWidth, canvasHeight;
    /**
     * Current shadow color, recomputed by setShadowOpacity from the opacity.
     */
    public int shadowColor = 1277833536;
    /**
     * Shadow strength in percent; setShadowOpacity turns it into the alpha of shadowColor.
     */
    public int shadowOpacity = 50;
    /**
     * Path of the tiled background image, or null once the background has none.
     */
    public String backgroundImagePath;
    public ColorFilter sessionHolder;
    /**
     * Corner radius as a percentage of half a frame's shorter side; layoutCanvas keeps it across
     * freedom layouts, which draw square corners.
     */
    public float cornerRatio;
    /**
     * Last mode passed to setWatermarkMode; the location callback re-renders for modes 8 and 9,
     * and applyWeather only for mode 9.
     */
    public int watermarkMode;
    /**
     * Set by the spacing panel while it drags the outer or inner margin; adjustingSubMargin tells
     * which of the two the last change was.
     */
    public boolean canvasMarginChanging;
    public boolean subCanvasMarginChanging;
    public boolean adjustingSubMargin;

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismissing the permission dialog here keeps it from outliving the fragment.
        if (permissionRequest != null) permissionRequest.dismiss();
        // A pending one-shot location request is released with the fragment.
        if (locationHelper != null) {
            if (locationHelper.locationClient != null) {
                locationHelper.locationClient.onDestroy();
                locationHelper.locationClient = null;
            }
            locationHelper.locationOption = null;
            locationHelper = null;
        }
    }

    /**
     * The answer to the place and weather watermarks' location permission request is read here.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (permissionRequest != null) permissionRequest.checkPermissions();
    }

    /**
     * Modes 8 and 9 need the device location: setWatermarkMode routes them through the permission
     * dialog or requestLocation, and the location callback re-renders only these.
     */
    public final boolean isWatermarkMode(int mode) {
        return mode == 8 || mode == 9;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mainView = inflater.inflate(R.layout.bi, container, false);
        WindowManager manager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        // The window's default display gives the size; if reading it throws, the resource display
        // metrics are used instead.
        try {
            screenWidth6 = Integer.parseInt(manager.getDefaultDisplay().getWidth() + "");
            screenHeight3 = manager.getDefaultDisplay().getHeight();
        } catch (Exception e) {
            DisplayMetrics dm;
            dm = getResources().getDisplayMetrics();
            screenWidth6 = dm.widthPixels;
            screenHeight3 = dm.heightPixels;
        }
        largeDimen = AdTracker.dpToPx(getContext(), 20);
        smallDimen = AdTracker.dpToPx(getContext(), 10);
        shadowColorBase = smallDimen;
        canvasLayout = mainView.findViewById(R.id.ho);
        // The canvas starts hidden and square, one screen width on each side, until a full layout
        // resizes it.
        canvasLayout.setVisibility(View.GONE);
        stickerLayout = mainView.findViewById(R.id.hp);
        backgroundView = mainView.findViewById(R.id.db);
        watermarkLayout = mainView.findViewById(R.id.g0);
        float width = screenWidth6;
        ViewGroup.LayoutParams params = canvasLayout.getLayoutParams();
        params.width = (int) width;
        params.height = (int) width;
        canvasLayout.setLayoutParams(params);
        // Capturing the sticker layout's constraints now gives constraintSet a base before any
        // frame exists.
        constraintSet.clone(stickerLayout);
        stickerLayout.setChildOrderChangeListener(new StickerCallbackAdapter(this));
        mediaList = getArguments().getParcelableArrayList("mediaList");
        // More than nine items, or no argument, skips decoding, so stickerViews and frameLayouts
        // stay null and the style setters return early.
        if (mediaList != null && mediaList.size() <= 9) {
            new BitmapDecodeTask().execute();
        }
        return mainView;
    }

    /**
     * Decodes every media file off the main thread, then on the main thread builds one sticker
     * view per item and wraps each in a frame.
     */
    public class BitmapDecodeTask extends AsyncTask {

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public Object doInBackground(Object[] arrMediaItems) {
            // Writes the field directly; createStickerViews reads it in onPostExecute, which
            // AsyncTask runs on the main thread after this returns.
            bitmapCache = decodeBitmaps(mediaList);
            return null;
        }

        @Override
        public void onPostExecute(Object object) {
            super.onPostExecute((String) object);
            // If the fragment was detached while decoding, the views are not built.
            if (getContext() == null) return;
            stickerViews = createStickerViews(mediaList, bitmapCache);
            addRoundFrames(stickerViews, stickerLayout);
        }
    }

    /**
     * Fetches the location once when preferences hold none or hold the "UNKNOWN" marker, and only
     * when the required permissions are already granted.
     */
    public final void requestLocation() {
        String strLocation = AppRatingPrefs.getInstance(getContext()).getLocation();
        if (strLocation == null || strLocation.contains("UNKNOWN")) {
            if (!Permissions.hasPermissions(getActivity(), Permissions.REQUIRED_PERMISSIONS))
                return;
            // An existing helper means a request is still in flight, so a second call starts
            // nothing.
            if (locationHelper == null) {
                locationHelper = new LocationHelper(getContext());
                LocationHelper helper = locationHelper;
                LocationCallback callback = new LocationCallback() {
                    @Override
                    public void onLocation(LocationInfo info) {
                        String strLocation = "UNKNOWN";
                        // A missing reply, empty coordinates or any error message all count as
                        // failure, which stores "UNKNOWN" so the next requestLocation tries again.
                        boolean hasError = info == null
                                || TextUtils.isEmpty(info.lat)
                                || TextUtils.isEmpty(info.lng)
                                || !TextUtils.isEmpty(info.errorMsg);
                        if (hasError) {
                            AppRatingPrefs.getInstance(getContext()).setLocation("UNKNOWN");
                            if (isWatermarkMode(watermarkMode)) {
                                // Passing true takes the dialog branch of setWatermarkMode, so
                                // re-rendering the watermark here does not start another location
                                // request.
                                setWatermarkMode(watermarkMode, true);
                            }
                        } else {
                            String district = info.district;
                            String city = info.city;
                            String lat = info.lat;
                            String lng = info.lng;
                            // With no error but any of the four fields null, nothing is stored;
                            // the client is still released below.
                            if (district != null && city != null && lat != null && lng != null) {
                                // An empty district or city keeps the "UNKNOWN" label while the
                                // coordinates are still saved; otherwise the label joins district,
                                // a space and city.
                                if (!TextUtils.isEmpty(district) && !TextUtils.isEmpty(city)) {
                                    strLocation = StringUtils.join(district, " ", city);
                                }
                                AppRatingPrefs.getInstance(getContext()).setLocation(strLocation);
                                AppRatingPrefs.getInstance(getContext()).setLatitude(lat);
                                AppRatingPrefs.getInstance(getContext()).setLongitude(lng);
                                if (isWatermarkMode(watermarkMode)) {
                                    setWatermarkMode(watermarkMode, true);
                                }
                            }
                        }
                        // The location is requested only once, so release the client afterwards
                        LocationHelper finishedHelper = locationHelper;
                        finishedHelper.locationClient.onDestroy();
                        finishedHelper.locationClient = null;
                        finishedHelper.locationOption = null;
                        locationHelper = null;
                    }
                };
                helper.locationClient.setLocationListener(new LocationListenerAdapter(helper, callback));
                // One-shot, high-accuracy mode means a single reply, after which the callback
                // releases the client.
                helper.locationOption.setOnceLocation(true);
                helper.locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
                helper.locationClient.setLocationOption(helper.locationOption);
                helper.locationClient.startLocation();
            }
        }
    }

    /**
     * Rebuilds mediaList in the current order of stickerViews from each view's tag; untagged views
     * are skipped and, if none remain, the argument list is used. With no sticker views, mediaList
     * is left as it is.
     */
    public final void restoreMediaList() {
        if (stickerViews == null || stickerViews.isEmpty()) return;
        mediaList = new ArrayList<>();
        for (View child : stickerViews) {
            ImageLoader2 imageView = (ImageLoader2) child;
            if (imageView.getTag() != null) {
                mediaList.add((MediaItem) imageView.getTag());
            }
        }
        if (mediaList == null || mediaList.isEmpty()) {
            mediaList = getArguments().getParcelableArrayList("mediaList");
        }
    }

    public void setShadowOpacity(int opacity) {
        shadowOpacity = opacity;
        // Alpha is opacity × 128 / 100, truncated, so 50 gives 64 and 100 gives 128; the RGB part
        // is fixed.
        shadowColor = Color.argb((int) (opacity * 128.0f / 100.0f), 42, 49, 64);
        if (frameLayouts == null || frameLayouts.size() <= 0) return;
        for (int index = 0; index < frameLayouts.size(); index++) {
            RoundFrameLayout child = (RoundFrameLayout) frameLayouts.get(index);
            if (child != null) {
                child.setShadowColor(shadowColor);
                child.setShadowRadius(shadowColorBase);
                // Border width is shadowRadius percent of largeDimen plus a quarter of smallDimen
                // by integer division; with largeDimen 60 and smallDimen 30 that is 0.33 × 60 + 7
                // = 26.8, and applyBorder then adds shadowColorBase.
                applyBorder(child, shadowRadius / 100.0f * largeDimen + smallDimen / 4, shadowColorBase);
            }
        }
    }

    /**
     * Shows a white border with the current shadow, or makes both transparent; layoutCanvas hides
     * them when freedom mode toggles and at the end of its transition.
     */
    public final void setBorderVisible(boolean visible) {
        if (frameLayouts == null || frameLayouts.size() <= 0) return;
        for (int index = 0; index < frameLayouts.size(); index++) {
            RoundFrameLayout child = (RoundFrameLayout) frameLayouts.get(index);
            if (child != null) {
                if (visible) {
                    child.setBorderColor(Color.WHITE);
                    child.setShadowColor(shadowColor);
                } else {
                    child.setBorderColor(Color.TRANSPARENT);
                    child.setShadowColor(Color.TRANSPARENT);
                }
            }
        }
    }

    public void setWatermarkMode(int mode, boolean status) {
        watermarkMode = mode;
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) watermarkLayout.getLayoutParams();
        // Mode 6 pins the watermark's left edge to the sticker layout; every other mode clears
        // that constraint with ConstraintLayout's unset value -1.
        if (mode == 6) {
            params.leftToLeft = stickerLayout.getId();
        } else {
            params.leftToLeft = -1;
        }
        watermarkLayout.setLayoutParams(params);
        if (isWatermarkMode(mode)) {
            // With status true the location goes through a permission dialog, created once with
            // request code 102 and given a fresh dismiss callback on each call; with false, the
            // location is requested directly, which does nothing without permission.
            if (status) {
                if (permissionRequest == null) {
                    Context context = getActivity();
                    String permissions[] = Permissions.REQUIRED_PERMISSIONS;
                    String permissionTitle = context.getResources().getString(R.string.b8);
                    String permissionContent = context.getResources().getString(R.string.b7);
                    permissionRequest = new PermissionRequestDialog(
                            null,
                            this,
                            permissions,
                            (short) 102,
                            permissionTitle,
                            permissionContent,
                            null
                    );
                }
                permissionRequest.setCallback(new CardViewDismissListener(this));
            } else {
                requestLocation();
            }
        }
        // Mode 9 asks the weather service only when no temperature is cached and both cached
        // coordinates are non-empty, so a weather lookup can only follow a stored location.
        if (mode == 9) {
            String weather = AppRatingPrefs.getInstance(getContext()).getTemperature();
            if (weather == null || TextUtils.isEmpty(weather)) {
                String lat = AppRatingPrefs.getInstance(getContext()).getLatitude();
                String lng = AppRatingPrefs.getInstance(getContext()).getLongitude();
                if (lat != null && !TextUtils.isEmpty(lat)) {
                    if (lng != null && !TextUtils.isEmpty(lng)) {
                        Map<String, String> params1 = new HashMap<>();
                        params1.put("lat", lat);
                        params1.put("lng", lng);
                        params1.put("city", "");
                        HttpRequests.createMallRequest(getContext(), "getWeather.php").params(params1).tag(this).execute(new DataItemCallback(this, ApiResponse.class, this));
                    }
                }
            }
        }
        // Layers are rebuilt for every mode from the watermark's current text, image and
        // background color; results that arrive later re-render through the location callback or
        // applyWeather.
        String text = watermarkLayout.getText();
        String imagePath = watermarkLayout.getImagePath();
        int bgColor = watermarkLayout.getBgColor();
        List<PosterElement> list = AdTracker.buildTextLayers(getContext(),
                mode,
                text,
                imagePath,
                bgColor
        );
        watermarkLayout.setWatermarkData(list);
    }

    /**
     * Stores both margins and re-runs layoutCanvas as a margin-only pass, which moves fixed-mode
     * frames directly without the animated transition.
     */
    public final void updateMargins(int margin, int subMargin) {
        canvasMargin = margin;
        subCanvasMargin = subMargin;
        if (canvasInfo == null) return;
        layoutCanvas(canvasInfo, canvasScale, canvasMargin, subCanvasMargin, true, canvasLayout, stickerLayout);
    }

    public void applyBackground(GradientBackground background) {
        // Prefixing with "" turns a null color into the text "null", which has no '#', so null
        // colors are skipped like any other value without '#'.
        String start = "" + background.getStartColor();
        String end = "" + background.getEndColor();
        // Only a start color with '#' changes the fill: alone it gives a solid fill, and with an
        // end color it gives a top-to-bottom gradient. A start without '#' leaves both the fill
        // and the stored colors unchanged.
        if (start.contains("#") && !end.contains("#")) {
            ViewStyle shapeDrawable = AdTracker.createRequest();
            shapeDrawable.setSolidColor(start);
            shapeDrawable.apply(canvasLayout);
            startColor = "" + background.getStartColor();
            endColor = "";
        }
        if (start.contains("#") && end.contains("#")) {
            ViewStyle shapeDrawable = AdTracker.createRequest();
            // Color.parseColor throws IllegalArgumentException for a string it cannot parse.
            shapeDrawable.setGradient(GradientDrawable.Orientation.TOP_BOTTOM, Color.parseColor(start),
                    Color.parseColor(end));
            shapeDrawable.apply(canvasLayout);
            startColor = "" + background.getStartColor();
            endColor = "" + background.getEndColor();
        }
        // A named image is read by AdTracker.readPatternImage, decoded and tiled with REPEAT over
        // backgroundView; no bytes returns early, keeping the previous image and path.
        if (background.getBackgroundImg() != null
                && !"".equals(background.getBackgroundImg())) {
            byte[] getBackData = AdTracker.readPatternImage(getContext(), background.getBackgroundImg());
            if (getBackData == null) return;
            Bitmap resource = BitmapFactory.decodeByteArray(getBackData, 0, getBackData.length);
            ShaderBuilder shaderBuilder = AdTracker.createShaderBuilder();
            shaderBuilder.resources = getResources();
            shaderBuilder.bitmap = resource;
            shaderBuilder.tileMode = Shader.TileMode.REPEAT;
            shaderBuilder.applyTo(backgroundView);
            backgroundImagePath = background.getBackgroundImg();
        } else {
            // No image name clears backgroundView and forgets the path.
            backgroundView.setBackgroundResource(0);
            backgroundImagePath = null;
        }
    }

    /**
     * Returns the cached bitmaps in current sticker order, skipping untagged views; the list is
     * empty when no sticker views exist.
     */
    public final List<Bitmap> getBitmaps() {
        List<Bitmap> bitmaps = new ArrayList<>();
        if (stickerViews == null || stickerViews.isEmpty()) return bitmaps;
        for (View view : stickerViews) {
            ImageLoader2 imageView = (ImageLoader2) view;
            if (imageView.getTag() != null) {
                MediaItem item = (MediaItem) imageView.getTag();
                bitmaps.add(bitmapCache.get(item));
            }
        }
        return bitmaps;
    }

    /**
     * Decodes each file downsampled against half the screen width and keys the result by media
     * item; a first pass with inJustDecodeBounds reads only the size.
     */
    public final HashMap<MediaItem, Bitmap> decodeBitmaps(List<MediaItem> mediaItems) {
        HashMap<MediaItem, Bitmap> bitmaps = new HashMap<>();
        for (int i = 0; i < mediaItems.size(); i++) {
            MediaItem mediaItem = mediaItems.get(i);
            String imagePath = mediaItem.getPath();
            BitmapFactory.Options decodeOptions = null;
            // Stays 1 when the bounds options could not be created.
            int inSampleSize = 1;
            BitmapFactory.Options options = new BitmapFactory.Options();
            final int size = mediaItems.size();
            try {
                decodeOptions = new BitmapFactory.Options();
            } catch (OutOfMemoryError | Exception e) {
            }
            if (decodeOptions != null) {
                decodeOptions.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(imagePath, decodeOptions);
                int mW = decodeOptions.outWidth;
                int mH = decodeOptions.outHeight;
                int realWidth = mW >= mH ? mW : mH;
                // The longer side divided by half the screen width, truncated: a 4000 px side on a
                // 1080 px screen gives 4000 / 540 = 7.4, so 7. BitmapFactory treats values below 1
                // as 1 and rounds others down to a power of two, so 7 decodes at a quarter size.
                inSampleSize = (int) (realWidth / (screenWidth6 / 2f));
                String dg = "inSampleSize:" + inSampleSize + "," + mW + "," + mH + ","
                        + screenWidth6 + "," + size;
            }
            options.inSampleSize = inSampleSize;
            bitmaps.put(mediaItem, AdTracker.decodeBitmapWithRotation(imagePath, options));
        }
        return bitmaps;
    }

    /**
     * Turns the template shapes into pixel frames. isSetMarg true is a margin-only pass in which
     * fixed-mode frames get their layout params changed in place. With false it is a full layout:
     * the canvas is resized, and constraintSet receives every frame's geometry and is applied
     * under a 300 ms ChangeBounds transition. Shape i drives stickerViews.get(i) and the frame
     * with id i + 1.
     */
    public final void layoutCanvas(CanvasConfig canvasInfo, float scale, int canvasMarg, int subCanvasMarg, boolean isSetMarg, ConstraintLayout canvasLayout, ConstraintLayout stickerLayout) {
        boolean isFreedom = canvasInfo.getFreedom() == 1;
        if (debugEnabled) {
            String message = "initWindowView -- canvasMarg: " + canvasMarg
                    + ", subCanvasMarg: " + subCanvasMarg
                    + ", isSetMarg: " + isSetMarg
                    + ", isFreedom: " + isFreedom;
        }
        // Raising frames in list order leaves the last one on top, restoring list order as drawing
        // order before the layout changes.
        if (frameLayouts != null && frameLayouts.size() > 0) {
            for (int i = 0; i < frameLayouts.size(); i++) {
                RoundFrameLayout layout = (RoundFrameLayout) frameLayouts.get(i);
                layout.bringToFront();
            }
        }
        // Freedom drops the margins and draws square corners, but setCornerRadiusRatio(0)
        // overwrites cornerRatio, so the saved value is written back for the next fixed layout.
        float cornerRatio = this.cornerRatio;
        if (isFreedom) {
            canvasMarg = 0;
            subCanvasMarg = 0;
            setCornerRadiusRatio(0);
            this.cornerRatio = cornerRatio;
            // A full freedom layout re-applies the shadow and border to every frame.
            if (!isSetMarg)
                setShadowOpacity(shadowOpacity);
        } else {
            setCornerRadiusRatio(this.cornerRatio);
        }
        // The available area is the screen width and the screen height less 175 dp, then cut to
        // the aspect ratio: width 1080 at scale 1.5 gives height 1080 / 1.5 = 720. Below 1, the
        // height is kept and the width becomes height × scale.
        float frameCanvasHeight = screenHeight3 - dpToPx(getContext(), 175f);
        float frameCanvasWidth = screenWidth6;
        if (scale >= 1) {
            frameCanvasHeight = (int) (frameCanvasWidth / scale);
        } else {
            frameCanvasWidth = (int) (frameCanvasHeight * scale);
        }
        float elementCanvasWidth = canvasInfo.getCanvas_width();
        // Template heights are divided by scale, as shape y values are below, so a 1000 × 1000
        // template at scale 1.5 becomes 1000 × 666 units.
        float elementCanvasHeight = (int) (canvasInfo.getCanvas_height() / scale);
        float p = 1;
        // The area is then fitted to the template shape: with 1000 × 666 and width 1080, the
        // height becomes 1080 × 666 / 1000 ≈ 719.3.
        if (elementCanvasWidth >= elementCanvasHeight) {
            frameCanvasHeight = frameCanvasWidth * elementCanvasHeight / elementCanvasWidth;
        } else {
            frameCanvasWidth = frameCanvasHeight * elementCanvasWidth / elementCanvasHeight;
        }
        if (!isSetMarg) {
            // layoutInProgress stays set until the transition starts, so margin passes meanwhile
            // do not reset the stickers.
            layoutInProgress = true;
            ((ConstraintStickerLayout) stickerLayout).resetStickers();
            ((ConstraintStickerLayout) stickerLayout).setFreedomMode(isFreedom);
            if (isFreedom) {
                ((ConstraintStickerLayout) stickerLayout).setApplyConstraintSet(constraintSet);
            }
            ((ConstraintStickerLayout) stickerLayout).setDebug(isFreedom && debugEnabled);
            // Re-cloning picks up the layout's current constraints, so the writes below start from
            // what is on screen.
            constraintSet.clone(stickerLayout);
            // Switching between freedom and fixed mode hides borders and shadows before the move.
            if (!lastFreedom && isFreedom || lastFreedom && !isFreedom) {
                setBorderVisible(false);
            }
            // The canvas is resized, and its size is kept in canvasWidth and canvasHeight, only on
            // full layouts.
            ViewGroup.LayoutParams params = canvasLayout.getLayoutParams();
            params.width = (int) frameCanvasWidth;
            params.height = (int) frameCanvasHeight;
            canvasWidth = (int) frameCanvasWidth;
            canvasHeight = (int) frameCanvasHeight;
            canvasLayout.setLayoutParams(params);
        }
        ConstraintLayout.LayoutParams sParam = (ConstraintLayout.LayoutParams) stickerLayout.getLayoutParams();
        // The outer margin insets stickerLayout on all four sides inside the canvas.
        sParam.leftMargin = canvasMarg;
        sParam.topMargin = canvasMarg;
        sParam.rightMargin = canvasMarg;
        sParam.bottomMargin = canvasMarg;
        stickerLayout.setLayoutParams(sParam);
        // Pixels per template unit inside the outer margin, e.g. (1080 - 2 × 20) / 1000 = 1.04.
        final float mScaleW = (frameCanvasWidth - canvasMarg * 2) / elementCanvasWidth;
        final float mScaleH = (frameCanvasHeight - canvasMarg * 2) / elementCanvasHeight;
        float canvasWidth = canvasInfo.getCanvas_width();
        float canvasHeight = canvasInfo.getCanvas_height();
        if (canvasInfo.getShapes() != null) {
            List<ShapeData> shapeDataList = canvasInfo.getShapes();
            for (int i = 0; i < shapeDataList.size(); i++) {
                ShapeData shapeData = shapeDataList.get(i);
                ImageLoader2 imageView = (ImageLoader2) stickerViews.get(i);
                float x = shapeData.getPoints().get(0).getX();
                float maxX = shapeData.getPoints().get(1).getX();
                float y = shapeData.getPoints().get(0).getY();
                float maxY = shapeData.getPoints().get(1).getY();
                // Shape points are top-left then bottom-right in template units; y values get the
                // same division by scale as the template height.
                float scaledY = y / scale;
                // Each cell is first inset by subCanvasMarg on every side: x from 0 to 500 at 1.04
                // px per unit with margin 10 gives width 520 - 20 = 500 at offset 10.
                float fWidth = (maxX - x) * mScaleW - subCanvasMarg * 2;
                float fHeight = (maxY / scale - scaledY) * mScaleH - subCanvasMarg * 2;
                float deltaX = x * mScaleW + subCanvasMarg;
                float deltaY = scaledY * mScaleH + subCanvasMarg;
                // Edges that lie on the template border give back their inset, so cells touch the
                // outer margin. The left cell becomes width 510 at offset 0, and a neighbor from
                // 500 to 1000 becomes width 510 at offset 530, leaving 2 × 10 between them and
                // filling 1040.
                if (x == 0 && maxX != canvasWidth) {
                    fWidth = fWidth + subCanvasMarg;
                    deltaX = deltaX - subCanvasMarg;
                }
                if (x != 0 && maxX == canvasWidth) {
                    fWidth = fWidth + subCanvasMarg;
                }
                if (x == 0 && maxX == canvasWidth) {
                    fWidth = fWidth + subCanvasMarg * 2;
                    deltaX = deltaX - subCanvasMarg;
                }
                if (y == 0 && maxY != canvasHeight) {
                    fHeight = fHeight + subCanvasMarg;
                    deltaY = deltaY - subCanvasMarg;
                }
                if (y != 0 && maxY == canvasHeight) {
                    fHeight = fHeight + subCanvasMarg;
                }
                if (y == 0 && maxY == canvasHeight) {
                    fHeight = fHeight + subCanvasMarg * 2;
                    deltaY = deltaY - subCanvasMarg;
                }
                // The int casts below drop fractions, so a right or bottom edge at .5 or more
                // gains a pixel, and a left or top offset at .5 or more is rounded up; an offset
                // of 10.6 becomes 11.
                if ((deltaX + fWidth) - (int) (deltaX + fWidth) >= 0.5f) fWidth = fWidth + p;
                if ((deltaY + fHeight) - (int) (deltaY + fHeight) >= 0.5f) fHeight = fHeight + p;
                if (deltaX - (int) deltaX >= 0.5f) deltaX = (float) Math.ceil(deltaX);
                if (deltaY - (int) deltaY >= 0.5f) deltaY = (float) Math.ceil(deltaY);
                if (isSetMarg) {
                    // Only after the first two margin passes, and outside a full layout, are
                    // stickers flagged to re-transform their bitmaps and leave init layout.
                    if (!isFirstLayout && !isSecondLayout && !layoutInProgress) {
                        imageView.setNeedBitmapTrans(true);
                        imageView.setInitLayout(false);
                        boolean isEnabled = this.autoScaleDisabled;
                        imageView.setAutoScaleEnable(!isEnabled);
                    }
                    // Fixed-mode frames are moved at once through their layout params; freedom
                    // frames are not moved here.
                    if (!isFreedom && frameLayouts != null && frameLayouts.size() > i) {
                        RoundFrameLayout roundFrameLayout = (RoundFrameLayout) frameLayouts.get(i);
                        if (roundFrameLayout != null) {
                            ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) roundFrameLayout.getLayoutParams();
                            lp.width = (int) fWidth;
                            lp.height = (int) fHeight;
                            lp.leftMargin = (int) deltaX;
                            lp.topMargin = (int) deltaY;
                            roundFrameLayout.setLayoutParams(lp);
                        }
                    }
                } else {
                    // Frame ids start at 1 in addRoundFrames, hence i + 1.
                    int id = i + 1;
                    if (isFreedom) {
                        // Enlarge the frame by border and shadow, then keep it inside the canvas
                        float offset = shadowRadius + smallDimen;
                        offset *= 2;
                        fWidth = fWidth + offset;
                        fHeight = fHeight + offset;
                        // left and top hold the enlarged right and bottom edges, and any overflow
                        // past the canvas shifts the frame back. With smallDimen 30 the offset is
                        // 2 × (33 + 30) = 126, and a right edge at 1100 in a 1080 canvas moves the
                        // frame 20 px left.
                        float left = deltaX + fWidth;
                        float top = deltaY + fHeight;
                        float dX = left > frameCanvasWidth ? (left - frameCanvasWidth) : 0;
                        float dY = top > frameCanvasHeight ? (top - frameCanvasHeight) : 0;
                        deltaX = deltaX - dX;
                        deltaY = deltaY - dY;
                    }
                    // 6: start anchor, 3: top anchor
                    constraintSet.setMargin(id, 6, (int) deltaX);
                    constraintSet.setMargin(id, 3, (int) deltaY);
                    constraintSet.constrainWidth(id, (int) fWidth);
                    constraintSet.constrainHeight(id, (int) fHeight);
                    imageView.setInitLayout(true);
                    imageView.setFreedomMode(isFreedom);
                    imageView.setBitmapWithDelay(imageView.bitmap);
                }
            }
            // The two first-layout flags are advanced only by margin passes that reach this point,
            // that is, with a non-null shape list; the second flag also ends layoutInProgress.
            if (isSetMarg) {
                if (isFirstLayout) {
                    isFirstLayout = false;
                } else {
                    if (isSecondLayout) {
                        isSecondLayout = false;
                        layoutInProgress = false;
                    }
                }
            }
            if (!isSetMarg) {
                // ChangeBounds animates the frames from their current bounds to those in
                // constraintSet over 300 ms.
                Transition transition = new ChangeBounds();
                transition.setDuration(300L);
                boolean finalIsFreedom = isFreedom;
                transition.addListener(
                        new Transition.TransitionListener() {
                            @Override
                            public void onTransitionStart(Transition transition) {
                                // When the move starts, stickers leave init layout and rotation is
                                // kept. In freedom mode each frame is then resized to its image's
                                // getLTRB rectangle plus shadow padding, and its size without
                                // padding is saved as its origin size.
                                boolean isFreedom = finalIsFreedom;
                                layoutInProgress = false;
                                for (int i = 0; i < stickerViews.size(); i++) {
                                    ((ImageLoader2) stickerViews.get(i)).setInitLayout(false);
                                }
                                StickerCanvasFragment.this.stickerLayout.setKeepRotation(true);
                                if (isFreedom) {
                                    for (int i = 0; i < frameLayouts.size(); i++) {
                                        final RoundFrameLayout child = (RoundFrameLayout) frameLayouts.get(i);
                                        if (child != null) {
                                            final ImageLoader2 m = (ImageLoader2) child.getChildAt(0);
                                            if (m != null) {
                                                final RectF ltrb = m.getLTRB();
                                                ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) child.getLayoutParams();
                                                final int id = child.getId();
                                                // shadow
                                                float offset = shadowRadius + shadowColorBase;
                                                offset *= 2;
                                                int width = (int) (ltrb.width() + offset);
                                                int height = (int) (ltrb.height() + offset);
                                                int left = (int) ltrb.left + lp.leftMargin;
                                                int top = (int) ltrb.top + lp.topMargin;
                                                constraintSet.setMargin(id, 6, left);
                                                constraintSet.setMargin(id, 3, top);
                                                constraintSet.constrainWidth(id, width);
                                                constraintSet.constrainHeight(id, height);
                                                constraintSet.applyTo(StickerCanvasFragment.this.stickerLayout);
                                                // Origin sizes exclude the padding; applyBorder
                                                // multiplies them by the frame's current scale.
                                                child.setOriginWidth(width - offset);
                                                child.setOriginHeight(height - offset);
                                            }
                                        }
                                    }
                                    StickerCanvasFragment.this.stickerLayout.applyConstraintsToChildren();
                                    // Once every frame is resized, shadows and borders are shown
                                    // and the frames wobble for 300 ms.
                                    setShadowOpacity(shadowOpacity);
                                    setBorderVisible(true);
                                    StickerCanvasFragment.this.stickerLayout.wobbleChildren(300);
                                } else {
                                    // Fixed mode only re-applies the stored corner ratio, which
                                    // uses each frame's current width and height.
                                    setCornerRadiusRatio(StickerCanvasFragment.this.cornerRatio);
                                }
                            }

                            @Override
                            public void onTransitionEnd(Transition transition) {
                                // At the end, borders are hidden again and every child rotates
                                // back to 0 over 300 ms.
                                setBorderVisible(false);
                                ((ConstraintStickerLayout) stickerLayout).animateChildrenRotation(0, 300);
                            }

                            @Override
                            public void onTransitionCancel(Transition transition) {
                            }

                            @Override
                            public void onTransitionPause(Transition transition) {
                            }

                            @Override
                            public void onTransitionResume(Transition transition) {
                            }
                        });
                ((ConstraintStickerLayout) stickerLayout).setKeepRotation(false);
                TransitionManager.beginDelayedTransition(stickerLayout, transition);
                constraintSet.applyTo(stickerLayout);
                stickerLayout.setConstraintSet(null);
            }
        }
        // Runs on every call, so mediaList follows the sticker order; lastFreedom is updated last
        // so the checks above compared against the previous layout.
        restoreMediaList();
        lastFreedom = isFreedom;
    }

    /**
     * Builds one MATRIX-scaled view per media item in list order, showing its cached bitmap and
     * tagged with its item; the tag is how getBitmaps and restoreMediaList map views back to
     * media.
     */
    public final List<View> createStickerViews(ArrayList<MediaItem> mediaList, HashMap<MediaItem, Bitmap> bitmapList) {
        List<View> temp = new ArrayList<>();
        for (int i = 0; i < mediaList.size(); i++) {
            MediaItem item = mediaList.get(i);
            ImageLoader2 imageView = new ImageLoader2(getContext());
            imageView.setScaleType(ImageView.ScaleType.MATRIX);
            imageView.setBackgroundColor(Color.parseColor("#ffffff"));
            imageView.setBitmapWithDelay(bitmapList.get(item));
            imageView.setTag(item);
            temp.add(imageView);
        }
        return temp;
    }

    /**
     * Empties stickerLayout and frameLayouts, then wraps each sticker in a transparent
     * RoundFrameLayout with id 1, 2, … in list order, carrying the sticker's tag.
     */
    public final void addRoundFrames(List<View> stickerViews, ConstraintLayout stickerLayout) {
        stickerLayout.removeAllViews();
        int frameId = 0;
        if (frameLayouts == null) {
            frameLayouts = new ArrayList<>();
        } else {
            frameLayouts.clear();
        }
        for (int i = 0; i < stickerViews.size(); i++) {
            ImageView imageView = (ImageLoader2) stickerViews.get(i);
            RoundFrameLayout frame = new RoundFrameLayout(getContext());
            frame.setId(++frameId);
            frame.setBackgroundColor(Color.TRANSPARENT);
            frame.setTag(imageView.getTag());
            frameLayouts.add(frame);
            stickerLayout.addView(frame);
            ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) frame.getLayoutParams();
            // Start and top are tied to the sticker layout's id, so constraintSet margins alone
            // place each frame.
            lp.startToStart = R.id.hp;
            lp.topToTop = R.id.hp;
            frame.setLayoutParams(lp);
            // The white background set in createStickerViews is cleared once the view is inside a
            // frame.
            imageView.setBackgroundColor(0);
            frame.addView(imageView);
        }
    }

    @Override
    public void onLocaleChanged(Locale locale) {
    }

    /**
     * Caches the temperature, or an empty one when the reply or its temperature is null; an empty
     * cache makes the next setWatermarkMode(9) ask again. Only mode 9 re-renders.
     */
    public final void applyWeather(WeatherInfo weatherInfo) {
        boolean hasTemperature = false;
        if (weatherInfo != null) {
            String mTemperature = weatherInfo.getTemperature();
            if (mTemperature != null) {
                AppRatingPrefs.getInstance(getContext()).setTemperature(mTemperature);
                hasTemperature = true;
            }
        }
        if (!hasTemperature) {
            AppRatingPrefs.getInstance(getContext()).setTemperature("");
        }
        if (watermarkMode == 9) {
            String text = watermarkLayout.getText();
            String imagePath = watermarkLayout.getImagePath();
            int bgColor = watermarkLayout.getBgColor();
            List<PosterElement> list = AdTracker.buildTextLayers(getContext(),
                    watermarkMode,
                    text,
                    imagePath,
                    bgColor
            );
            watermarkLayout.setWatermarkData(list);
        }
    }

    /**
     * Static entry point that hands a weather reply to the given fragment.
     */
    public static void applyWeather(StickerCanvasFragment fragment, WeatherInfo weatherInfo) {
        fragment.applyWeather(weatherInfo);
    }

    /**
     * Multiplies by the display density and adds 0.5 before truncating, so positive values round
     * to the nearest pixel: 175 dp at density 2.75 gives 481.25 + 0.5, so 481.
     */
    public static int dpToPx(Context context, float densityDpi) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (densityDpi * scale + 0.5f);
    }

    /**
     * Stores the ratio and rounds each frame and its image by ratio percent of half the shorter
     * side: a 400 × 300 frame at ratio 50 gets 150 × 0.5 = 75. A frame not yet laid out reports 0
     * × 0 and gets radius 0.
     */
    public void setCornerRadiusRatio(float ratio) {
        cornerRatio = ratio;
        if (frameLayouts == null || frameLayouts.size() <= 0) return;
        for (int i = 0; i < frameLayouts.size(); i++) {
            RoundFrameLayout child = (RoundFrameLayout) frameLayouts.get(i);
            if (child != null) {
                float width = child.getWidth();
                float height = child.getHeight();
                float radius;
                if (width > height) {
                    radius = (height / 2f) * (ratio / 100f);
                } else {
                    radius = (width / 2f) * (ratio / 100f);
                }
                if (debugEnabled) {
                    String message = "setCornerRadius: " + radius;
                }
                // While the last layout was in fixed mode, each frame's shadow radius is cleared.
                if (!lastFreedom) child.setShadowRadius(0);
                child.setRoundCornerRadius(radius);
                ImageLoader2 imageView = (ImageLoader2) child.getChildAt(0);
                if (imageView != null) {
                    imageView.setCornerRadius(radius);
                }
            }
        }
    }

    /**
     * Adds shadowScale to the border width, sets the result on the image and the frame, and sizes
     * the frame to its origin size times its current scale plus the border on both sides. Origin
     * 400 × 300 at scale 1.2 with border 56.8 gives 480 + 113.6 and 360 + 113.6, truncated to 593
     * × 473. Frames without an image child are left alone.
     */
    public final void applyBorder(RoundFrameLayout layout, float borderWidth, float shadowScale) {
        ImageLoader2 imageView = (ImageLoader2) layout.getChildAt(0);
        if (imageView != null) {
            float borderSizeOffset = borderWidth + shadowScale;
            imageView.setBorderWidth(borderSizeOffset);
            layout.setDebug(debugEnabled);
            layout.setBorderWidth(borderSizeOffset);

            int id = layout.getId();
            float originWidth = layout.getOriginWidth();
            float originHeight = layout.getOriginHeight();
            float currentScale = layout.getCurrentScale();
            float width = originWidth * currentScale;
            float height = originHeight * currentScale;

            constraintSet.constrainWidth(id, (int) (width + borderSizeOffset * 2));
            constraintSet.constrainHeight(id, (int) (height + borderSizeOffset * 2));

            // constraintSet is applied to the whole sticker layout on each call, so
            // setShadowOpacity applies it once per frame.
            constraintSet.applyTo(stickerLayout);
        }
    }
}
