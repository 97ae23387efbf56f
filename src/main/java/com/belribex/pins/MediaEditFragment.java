/*
 * Builds an editing screen that stacks the chosen pictures vertically in a constraint layout, one
 * view per item as wide as the container, each sized from the file's bounds and EXIF orientation.
 * onCreateView lays out the views and their running top offsets, then a background task decodes
 * scaled bitmaps into bitmapCache and fills the views. imageViews, topOffsets and mediaList are
 * kept in the same order, and swapItems keeps them so when the left and right buttons move the
 * selected picture. setSlideOffset and setSpacingOffset recompute margins, widths and image
 * matrices from the stored offsets, while applyFilter and applyBackground restyle the pictures and
 * the backdrop.
 */
package com.belribex.pins;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.ConstraintSet;
import android.support.transition.TransitionManager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.belribex.pins.widget.RoundImageView;
import com.belribex.pintu.R;
import com.bumptech.glide.load.resource.bitmap.ImageHeaderParser;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

/**
 * 长图界面相关Fragment。
 */
public class MediaEditFragment extends BaseLoadingFragment implements View.OnClickListener {

    /**
     * Colours of the last applied background; applyBackground overwrites them, setting endColor to
     * "" when only a solid colour was applied.
     */
    public String startColor = " ";
    public String endColor = " ";

    public ArrayList<MediaItem> mediaList;

    public ImageView backgroundImage;
    public EditCallback callback;
    public ImageView toggleButton;
    public ConstraintLayout photoContainer;
    public FrameLayout backgroundLayout;
    public FrameLayout topLayout;
    /**
     * Decoded pictures keyed by their MediaItem, the same object stored as each view's tag; the
     * background task replaces the whole map.
     */
    public HashMap<MediaItem, Bitmap> bitmapCache;

    public RoundImageView selectedImage = null;
    /**
     * Largest margin in pixels (36dp) that setSlideOffset puts around the container when the slide
     * offset reaches 1.
     */
    public int maxTopMargin = 0;
    /**
     * Extra gap in pixels (32dp) between neighbouring pictures when the spacing offset reaches 1.
     */
    public int itemSpacing = 0;
    /**
     * Last slide and spacing fractions, kept so swapItems and the bitmap loader can reapply them
     * after the layout changes.
     */
    public float slideOffset = 0;
    public float spacingOffset = 0;
    /**
     * Snapshot of the container's constraints, taken after all views are added, that swapItems
     * edits to move pictures.
     */
    public ConstraintSet constraintSet;

    public boolean expanded = false;

    /**
     * Views in display order; index i matches topOffsets and mediaList at index i.
     */
    public LinkedList<RoundImageView> imageViews;
    /**
     * Top margin of each position without spacing, equal to the sum of the heights of the pictures
     * above it.
     */
    public LinkedList<Integer> topOffsets;
    public ScrollView scrollView;
    public String backgroundPath;
    public Button leftButton;
    public Button rightButton;
    /**
     * Shared buffer reused by every getMatrixValue call, so each call overwrites the values read
     * by the one before.
     */
    public static final float[] matrixValues = new float[9];

    /**
     * Screen width in pixels, the base for every container and picture width.
     */
    public int screenWidth5;

    public class LoadBitmapsTask extends AsyncTask {
        @Override
        public Object doInBackground(Object[] params) {
            // Runs off the main thread and builds a fresh map, which replaces the one created in
            // onCreateView.
            bitmapCache = decodeBitmaps(mediaList);
            return null;
        }

        @Override
        public void onPostExecute(Object result) {
            super.onPostExecute(result);
            // Skips the update when the fragment is no longer attached to an activity.
            if (getActivity() != null) {
                // The decoded pictures go into their views, filling the width and centred.
                for (RoundImageView imageView : imageViews) {
                    imageView.setImageBitmap(bitmapCache.get(imageView.getTag()));
                }
                // Runs only now because setSlideOffset scales each matrix against its bitmap,
                // which is not available before decoding.
                setSlideOffset(slideOffset);
                dismissLoadingDialog();
                // The first-use hint appears 200 ms after the pictures are shown.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showHintView();
                    }
                }, 200);
            }
        }
        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.bh, container, false);
        topLayout = view.findViewById(R.id.fy);
        backgroundLayout =  view.findViewById(R.id.bj);
        backgroundImage =  view.findViewById(R.id.e2);
        photoContainer = view.findViewById(R.id.bk);
        leftButton = view.findViewById(R.id.aq);
        rightButton = view.findViewById(R.id.an);
        toggleButton =  view.findViewById(R.id.ea);
        scrollView =  view.findViewById(R.id.ic);

        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
        toggleButton.setOnClickListener(this);

        // Without a list only the button listeners are set, and no pictures are laid out or
        // loaded.
        mediaList = arguments.getParcelableArrayList("mediaList");
        if (mediaList == null) {
            return view;
        }

        constraintSet = new ConstraintSet();
        WindowManager windowManager = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        // Reads the width from the default display and falls back to the resource display metrics
        // if that throws.
        try {
            screenWidth5 = windowManager.getDefaultDisplay().getWidth();
            windowManager.getDefaultDisplay().getHeight();
        } catch (Exception e) {
            DisplayMetrics metrics = getResources().getDisplayMetrics();
            screenWidth5 = metrics.widthPixels;
            int screenHeight = metrics.heightPixels;
        }

        maxTopMargin = AdTracker.dpToPx(getActivity(), 36);
        itemSpacing = AdTracker.dpToPx(getActivity(), 32);

        int currentTopOffset = 0;
        topOffsets = new LinkedList<>();
        imageViews = new LinkedList<>();
        bitmapCache = new HashMap<>();

        // 清除之前的动画
        photoContainer.clearAnimation();
        // 修改布局宽度
        FrameLayout.LayoutParams photoContainerLayoutParams = (FrameLayout.LayoutParams)
                photoContainer.getLayoutParams();
        // The container spans the screen minus 24dp on each side; at 1080 px and density 3 that is
        // 1080 - 144 = 936 px.
        photoContainerLayoutParams.width = screenWidth5 -
                AdTracker.dpToPx(getActivity(), 24) * 2;
        photoContainer.setLayoutParams(photoContainerLayoutParams);

        for (int i = 0; i < mediaList.size(); i++) {
            MediaItem mediaItem = mediaList.get(i);
            // 获取图片旋转方向和宽高
            String filePath = mediaList.get(i).getPath();
            RoundImageView imageView = new RoundImageView(getActivity());
            // Ids start at 1 so that each view has a positive id that the ConstraintSet can
            // address.
            imageView.setId(i + 1);
            // Matrix scale type, so the picture's placement comes entirely from the image matrix
            // set in setSlideOffset and scaleImageToFit.
            imageView.setScaleType(ImageView.ScaleType.MATRIX);
            imageView.setTag(mediaItem);
            // 1 is the EXIF value for normal orientation and stays in place when the header cannot
            // be read.
            int rotation = 1;
            BitmapFactory.Options options = new BitmapFactory.Options();
            // A bounds-only decode reads the size without allocating pixels.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(filePath, options);
            int imageWidth = options.outWidth;
            int imageHeight = options.outHeight;
            InputStream inputStream = null;
            try {
                File file = new File(filePath);
                inputStream = new BufferedInputStream(new FileInputStream(file));
                inputStream.mark(81920);
                rotation = new ImageHeaderParser(inputStream).getOrientation();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            // EXIF orientations 6 and 8 are quarter turns, so the displayed width and height swap.
            if (rotation == 6 || rotation == 8) {
                int temp = imageWidth;
                imageWidth = imageHeight;
                imageHeight = temp;
            }
            int imageViewWidth = screenWidth5 - AdTracker.dpToPx(getActivity(), 24) * 2;
            // The height keeps the aspect ratio at the fixed width; for example, a 3000x4000 photo
            // at width 936 gets 4000 * 936 / 3000 = 1248 px.
            int imageViewHeight = imageHeight * imageViewWidth / imageWidth;
            imageViews.add(imageView);
            ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(
                    imageViewWidth, imageViewHeight);
            layoutParams.leftToLeft = photoContainer.getId();
            layoutParams.rightToRight = photoContainer.getId();
            layoutParams.topToTop = photoContainer.getId();
            // Every view is pinned to the container's top and sides, so its vertical position
            // comes only from this margin, the running total of earlier heights.
            layoutParams.topMargin = currentTopOffset;
            topOffsets.add(currentTopOffset);
            currentTopOffset += layoutParams.height;

            photoContainer.addView(imageView, layoutParams);
            imageView.setOnClickListener(new ImageClickListener(this, imageView));
        }
        // Cloned after the loop so that the set holds the constraints of every added view.
        constraintSet.clone(photoContainer);

        new Handler().postDelayed(new DeferredRunnable(this), 500);

        // The loading dialog stays up until the task's onPostExecute dismisses it.
        toggleLoading(true);
        new LoadBitmapsTask().execute();
        return view;
    }

    /**
     * Returns the cached bitmaps in current display order, with null for any view whose item has
     * no entry.
     */
    public final List<Bitmap> getBitmaps() {
        final List<Bitmap> bitmaps = new ArrayList<>();
        for (final ImageView imageView : imageViews) {
            Bitmap bitmap = bitmapCache.get(imageView.getTag());
            bitmaps.add(bitmap);
        }
        return bitmaps;
    }

    @Override
    public void onLocaleChanged(Locale locale) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        destroyed = true;
        // Drops the reference to the decoded pictures once the fragment is destroyed.
        bitmapCache = null;
    }

    public interface EditCallback {

    }

    /**
     * 获取指定图片的Bitmap。
     * @return 返回由图片与其Bitmap组成的Map。
     */
    public final HashMap<MediaItem, Bitmap> decodeBitmaps(List<MediaItem> items) {
        HashMap<MediaItem, Bitmap> bitmaps = new HashMap<>();
        // Each item is decoded at a reduced size chosen from its source width.
        for (int i = 0; i < items.size(); i++) {
            final MediaItem item = items.get(i);
            final String filePath = item.getPath();

            Bitmap bitmap;
            BitmapFactory.Options options = new BitmapFactory.Options();
            // A sample size of 1 is used when no activity is attached, because the width
            // calculation needs one.
            options.inSampleSize = 1;
            if (getActivity() != null) {
                BitmapFactory.Options optionsTmp = null;
                try {
                    optionsTmp = new BitmapFactory.Options();
                } catch (OutOfMemoryError e) {
                } catch (Exception e) {
                }

                if (optionsTmp != null) {
                    optionsTmp.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(filePath, optionsTmp);
                    int imageSourceWidth = optionsTmp.outWidth;
                    float imageWidth = (float) screenWidth5 - AdTracker.dpToPx(getActivity(), 48);
                    float imageViewWidth = imageWidth / 3f * 2f;
                    // The sample size is the source width divided by two thirds of the screen
                    // width minus 48dp, rounded to the nearest whole number. At 1080 px and
                    // density 3 the target is 624, so a 4000 px wide photo gives 6.41 + 0.5, which
                    // is 6.
                    options.inSampleSize = (int) (imageSourceWidth / imageViewWidth + 0.5f);
                }
            }
            // Decoding and any rotation are done by AdTracker with these options, and the result
            // is stored under the item itself.
            bitmap = AdTracker.decodeBitmapWithRotation(filePath, options);
            bitmaps.put(item, bitmap);
        }
        return bitmaps;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.aq:
                int currentPositionLeft = imageViews.indexOf(selectedImage);
                // The left button moves the selected picture one place up; it does nothing when no
                // picture is selected or it is already first.
                if (currentPositionLeft == -1 || currentPositionLeft == 0)
                    return;
                // The selection follows the moved view to its new index, and the left button
                // switches to its end-of-list look when that index is 0.
                swapItems(currentPositionLeft - 1, currentPositionLeft, false);
                selectedImage = imageViews.get(currentPositionLeft - 1);
                if (currentPositionLeft - 1 == 0) {
                    leftButton.setBackgroundResource(R.drawable.gn);
                }
                rightButton.setBackgroundResource(R.drawable.gk);
                break;
            case R.id.an:
                int currentPositionRight = imageViews.indexOf(selectedImage);
                // The right button moves the selection one place down and stops at the last index.
                if (currentPositionRight == -1 || currentPositionRight == imageViews.size() - 1)
                    return;
                swapItems(currentPositionRight, currentPositionRight + 1, true);
                selectedImage = imageViews.get(currentPositionRight + 1);
                if (currentPositionRight + 1 == imageViews.size() - 1) {
                    rightButton.setBackgroundResource(R.drawable.gl);
                }
                leftButton.setBackgroundResource(R.drawable.gm);
                break;
            case R.id.ea:
                if (callback == null)
                    return;
                // Each tap flips expanded, then moves both the toggle and the callback activity's
                // margin container by the dp dimension, or back to 0.
                expanded = !expanded;
                float offset;
                if (expanded) {
                    offset = getResources().getDimensionPixelSize(
                            R.dimen.dp);
                    scrollView.setPadding(0, 0, 0, 0);
                    toggleButton.setImageResource(R.drawable.dv);
                } else {
                    offset = 0;
                    scrollView.setPadding(0, 0, 0, getResources().getDimensionPixelSize(R.dimen.dp));
                    toggleButton.setImageResource(R.drawable.du);
                }
                toggleButton.animate().translationY(offset).setDuration(200).start();
                // The callback is cast to MarginLayoutListener, and its activity's container is
                // animated together with the toggle.
                MarginLayoutListener listener = (MarginLayoutListener) callback;
                float panelOffset = expanded
                        ? listener.activity.getResources().getDimensionPixelSize(R.dimen.dp) : 0;
                listener.activity.marginContainer.animate().translationY(panelOffset).setDuration(200).start();
                break;
        }
    }

    public void setSpacingOffset(float offset) {
        this.spacingOffset = offset;
        // The gap grows with position; for example, offset 0.5 with 96 px spacing gives 48 px, so
        // the third picture (i = 2) is pushed down 96 px past its stacked offset.
        int topMargin = (int) (offset * itemSpacing);
        for (int i = 0; i < imageViews.size(); i++) {
            ImageView imageView = imageViews.get(i);
            ConstraintLayout.LayoutParams layoutParams =
                    (ConstraintLayout.LayoutParams) imageView.getLayoutParams();
            layoutParams.topMargin = topOffsets.get(i) + topMargin * i;
            imageView.setLayoutParams(layoutParams);
        }
        photoContainer.invalidate();
    }

    /**
     * Applies a fraction of maxTopMargin as the container's top and bottom margin and narrows each
     * picture by twice that amount, then rescales and recentres its image.
     */
    public void setSlideOffset(float offset) {
        slideOffset = offset;
        // At offset 1 and density 3 the margin is 108 px, so each picture narrows to 1080 - 144 -
        // 216 = 720 px.
        int topMargin = (int) (offset * maxTopMargin);
        int containerMargin = AdTracker.dpToPx(getActivity(), 24);

        // 设置图片容器的边距
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams)
                photoContainer.getLayoutParams();
        layoutParams.topMargin = topMargin;
        layoutParams.bottomMargin = topMargin;
        photoContainer.setLayoutParams(layoutParams);

        for (int i = 0; i < imageViews.size(); i++) {
            RoundImageView imageView = imageViews.get(i);
            ConstraintLayout.LayoutParams imageLayoutParams =
                    (ConstraintLayout.LayoutParams) imageView.getLayoutParams();
            imageLayoutParams.width = screenWidth5 - containerMargin * 2 - topMargin * 2;
            imageView.setLayoutParams(imageLayoutParams);
            // Fill mode scales the picture to cover its view before it is recentred below.
            scaleImageToFit(imageView, true);
            // 获取Drawable当前的边界
            Matrix currentMatrix = imageView.getImageMatrix();
            Rect bounds = imageView.getDrawable().getBounds();
            float[] values = new float[9];
            currentMatrix.getValues(values);
            float scaleX = values[0];
            float skewY = values[3];
            // The matrix scale is the length of the first column, which also holds for a rotated
            // matrix.
            float scale = (float) Math.sqrt(skewY * skewY + scaleX * scaleX);
            float translateX = values[2];
            float translateY = values[5];
            RectF currentRect = new RectF(translateX, translateY,
                    bounds.width() * scale + translateX, bounds.height() * scale + translateY);
            // 对齐中心点
            float newLeft = (imageView.getWidth() - currentRect.width()) / 2;
            float newTop = (imageView.getHeight() - currentRect.height()) / 2;
            Matrix matrix = imageView.getImageMatrix();
            matrix.postTranslate(newLeft - currentRect.left,
                    newTop - currentRect.top);
            imageView.setImageMatrix(matrix);
        }
    }

    /**
     * 应用滤镜到图片。
     * @param colorKey 颜色滤镜对应的键。
     */
    public void applyFilter(ColorFilter colorKey) {
        int colorId = colorKey.getId();
        List<Bitmap> bitmapList;
        // Filter id 1 shows the cached originals, and any other id gets a processed copy of the
        // list.
        if (colorId == 1)
            bitmapList = getBitmaps();
        else
            bitmapList = AdTracker.processBitmapList(getActivity(),
                    colorKey,
                    getBitmaps(),
                    "filter");
        // The list is in display order, the same order as imageViews, so index i belongs to view
        // i.
        for (int i = 0; i < imageViews.size(); i++) {
            imageViews.get(i).setImageBitmap(bitmapList.get(i));
        }
    }

    /**
     * 应用背景模板到编辑界面。
     * @param background 背景模板。
     */
    public void applyBackground(GradientBackground background) {
        String startColor = background.getStartColor() + "";
        String endColor = background.getEndColor() + "";
        // Only a start colour gives a solid fill, both colours give a top-to-bottom gradient, and
        // neither leaves the layout unchanged; a null colour becomes "null" through the
        // concatenation and so counts as absent.
        if (startColor.contains("#") && !endColor.contains("#")) {
            ViewStyle shapeBuilder = AdTracker.createRequest();
            shapeBuilder.setColor(startColor);
            shapeBuilder.applyTo(backgroundLayout);
            this.startColor = background.getStartColor() + "";
            this.endColor = "";
        }
        if (startColor.contains("#") && endColor.contains("#")) {
            ViewStyle shapeBuilder = AdTracker.createRequest();
            shapeBuilder.setGradient(GradientDrawable.Orientation.TOP_BOTTOM,
                    Color.parseColor(startColor),
                    Color.parseColor(endColor));
            shapeBuilder.applyTo(backgroundLayout);
            this.startColor = background.getStartColor() + "";
            this.endColor = background.getEndColor() + "";
        }
        String imagePath = background.getBackgroundImg();
        // An empty or null image path clears the pattern layer and forgets its path.
        if (background.getBackgroundImg() == null ||
                "".equals(background.getBackgroundImg())) {
            backgroundImage.setBackgroundResource(0);
            backgroundPath = null;
        } else {
            byte[] bitmapBytes = AdTracker.readPatternImage(getActivity(), imagePath);
            // When the pattern bytes cannot be read, the method returns without touching the image
            // layer or backgroundPath.
            if (bitmapBytes == null)
                return;
            Bitmap bitmap = BitmapFactory.decodeByteArray(bitmapBytes, 0,
                    bitmapBytes.length);
            ShaderBuilder shaderBuilder = AdTracker.createShaderBuilder();
            shaderBuilder.resources = getResources();
            shaderBuilder.bitmap = bitmap;
            // The pattern bitmap is tiled in both directions across the image view.
            shaderBuilder.tileMode = Shader.TileMode.REPEAT;
            shaderBuilder.applyTo(backgroundImage);
            backgroundPath = background.getBackgroundImg();
        }
    }

    public void showHintView() {
        // The hint shows only on the first call where the stored flag is set, and the flag is
        // cleared before the hint is built, so it never repeats.
        if (AppRatingPrefs.getInstance(getActivity()).isFirstLongPic()) {
            AppRatingPrefs.getInstance(getActivity()).setFirstLongPic(false);
        } else {
            return;
        }
        TextView hintView = new TextView(getActivity());
        int width = AdTracker.dpToPx(getActivity(), 150);
        int height = AdTracker.dpToPx(getActivity(), 50);
        FrameLayout.LayoutParams layoutParams =
                new FrameLayout.LayoutParams(width, height);
        layoutParams.gravity = Gravity.CENTER;
        hintView.setTextColor(0xff22262f);
        hintView.setTextSize(14.5f);
        hintView.setText(getString(R.string.d6));
        hintView.setGravity(Gravity.CENTER);
        ViewStyle shapeBuilder = AdTracker.createRequest();
        shapeBuilder.cornerRadius = AdTracker.dpToPx(getActivity(), 4.8f);
        shapeBuilder.setColor(0xffffffff);
        AdTracker.setBackgroundCompat(hintView, shapeBuilder.build());
        hintView.setAlpha(0);
        topLayout.addView(hintView, layoutParams);

        // The hint fades in over 500 ms and fades out over 500 ms after a 1000 ms delay; the
        // fade-in listener is handed the fade-out animator.
        ObjectAnimator hintFadeInAnimator =
                ObjectAnimator.ofFloat(hintView, "alpha", 0, 1);
        hintFadeInAnimator.setDuration(500);
        ObjectAnimator hintFadeOutAnimator =
                ObjectAnimator.ofFloat(hintView, "alpha", 1, 0);
        hintFadeOutAnimator.setDuration(500);
        hintFadeOutAnimator.setStartDelay(1000);
        hintFadeInAnimator.addListener(new HintFadeInListener(this,
                hintFadeOutAnimator));
        hintFadeOutAnimator.addListener(new HintFadeOutListener(this, hintView));
        hintFadeInAnimator.start();
    }

    public static float getMatrixValue(Matrix matrix, int valueIndex) {
        matrix.getValues(matrixValues);
        return matrixValues[valueIndex];
    }

    /**
     * Rescales the image matrix so that the bitmap covers the view when fillMode is true, or fits
     * inside it when false. For a 720x960 view and a 624x500 bitmap, the scales are 1.15 and 1.92,
     * so fill mode takes 1.92.
     */
    public final void scaleImageToFit(RoundImageView imageView, boolean fillMode) {
        Matrix matrix = imageView.getImageMatrix();
        int imageIndex = imageViews.indexOf(imageView);
        // The bitmap is found through mediaList at the view's index, which relies on both lists
        // sharing one order.
        Bitmap imageBitmap = bitmapCache.get(mediaList.get(imageIndex));
        float drawableWidth = imageView.getWidth();
        float drawableHeight = imageView.getHeight();
        float bitmapWidth = imageBitmap.getWidth();
        float bitmapHeight = imageBitmap.getHeight();
        float scaleX = drawableWidth / bitmapWidth;
        float scaleY = drawableHeight / bitmapHeight;
        // 根据是裁切至铺满还是完整显示来选择最小或最大缩放倍数
        float targetScaleFactor;
        if (fillMode)
            targetScaleFactor = Math.max(scaleX, scaleY);
        else
            targetScaleFactor = Math.min(scaleX, scaleY);
        double scaleFactorX = Math.pow(getMatrixValue(matrix, 0), 2);
        double scaleFactorY = Math.pow(getMatrixValue(matrix, 3), 2);
        // The current scale, taken like the one in setSlideOffset, divides the target, so the
        // post-scale lands on the target absolute scale; for example, a current 1.5 and a target
        // 1.92 give a factor of 1.28.
        float currentScaleFactor = (float) Math.sqrt(scaleFactorX + scaleFactorY);
        float factor = targetScaleFactor / currentScaleFactor;
        matrix.postScale(factor, factor);
        imageView.setImageMatrix(matrix);
    }

    /**
     * Swaps the adjacent pictures at firstItem and the position after it; the lower one takes the
     * upper top offset, and the upper one sits below it. With heights 1248 and 600 at offsets 0
     * and 1248, the second moves to 0 and the first to 600.
     */
    public final void swapItems(int firstItem, int secondItem, boolean scrollToNext) {
        ImageView imageView1 = imageViews.get(firstItem);
        ImageView imageView2 = imageViews.get(secondItem);
        ConstraintLayout.LayoutParams layoutParams1 = (ConstraintLayout.LayoutParams) imageView1.getLayoutParams();
        ConstraintLayout.LayoutParams layoutParams2 = (ConstraintLayout.LayoutParams) imageView2.getLayoutParams();
        int offset1 = topOffsets.get(firstItem);
        int offset2 = topOffsets.get(secondItem);
        topOffsets.set(firstItem, offset1 + layoutParams2.height);
        topOffsets.set(secondItem, offset1);
        // Side 3 is ConstraintSet.TOP, so these set the new top margins in the snapshot.
        constraintSet.setMargin(imageView1.getId(), 3, offset1 + layoutParams2.height);
        constraintSet.setMargin(imageView2.getId(), 3, offset1);
        // The scroll target is the upper slot's current y, plus the height of the lower picture
        // when moving down, so the view follows the moved picture.
        int offset = (int) imageViews.get(firstItem).getY();
        if (scrollToNext) {
            int nextOffset = imageViews.get(secondItem).getHeight();
            scrollView.smoothScrollTo(0, offset + nextOffset);
        } else {
            scrollView.smoothScrollTo(0, offset);
        }
        // Starting the delayed transition before applying the set animates the views to their new
        // margins.
        TransitionManager.beginDelayedTransition(photoContainer, null);
        constraintSet.applyTo(photoContainer);
        // The three lists swap together so that index i still refers to one picture in all of
        // them; the offsets set above end up at the new positions.
        Collections.swap(imageViews, firstItem, secondItem);
        Collections.swap(topOffsets, firstItem, secondItem);
        Collections.swap(mediaList, firstItem, secondItem);
        // The applied set holds margins without spacing, so both offsets are reapplied to restore
        // gaps, widths and matrices.
        setSlideOffset(slideOffset);
        setSpacingOffset(spacingOffset);
    }
}
