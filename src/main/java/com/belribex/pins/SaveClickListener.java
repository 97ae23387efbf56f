/*
 * Runs the save and export step of the editing screen once the permission request is granted. A
 * saved video project takes the first route: it reuses an already composed file, or it finishes a
 * cached compound video on a worker thread, or it falls back to the poster export. Otherwise the
 * on-screen layout of the long-picture, collage or poster editor, chosen by activity.layoutType,
 * is read into an OutputParams. That bundle holds a canvas size, a quality-dependent maximum
 * dimension, an output JPEG path and an ordered list of ImageDescriptor layers, and it is sent to
 * HdService in an Intent together with a clone of the current filter and the activity's Messenger.
 * The share button is disabled on entry and turned back on where nothing is queued, such as an
 * empty collage or a failed poster export.
 */
package com.belribex.pins;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.Messenger;
import android.os.Parcelable;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;

import com.belribex.hd.HdService;
import com.belribex.pins.widget.RoundFrameLayout;
import com.belribex.pins.widget.RoundImageView;
import com.belribex.pintu.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Permission callback whose grant branch starts the export; it keeps no state of its own beyond
 * the screen it reads and updates.
 */
public class SaveClickListener implements PermissionRequestDialog.PermissionCallback {
    /**
     * Screen whose fragments, views, project data and flags are read to build the export, and
     * whose share button, loading dialog and needsReload flag are updated.
     */
    public final CutpasteActivity activity;

    public SaveClickListener(CutpasteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGranted() {
        // Disabled up front so another tap cannot start a second export while this one is set up;
        // each branch below decides whether to turn it back on.
        activity.shareButton.setEnabled(false);

        // A saved project directory selects the video route; this branch always returns and never
        // reaches the HD picture pipeline below.
        if (DataUtils.hasProject(activity.projectDir)) {
            Analytics.onEvent(activity, "video_edit_save_click");
            activity.reportStatistics();

            // The music event is sent only when the project has an effect with a music id; each
            // link in this chain may be null.
            if (activity.projectData != null && activity.projectData.effect != null && activity.projectData.effect.getMusicId() != null) {
                EventTracker.report("734", activity.projectData.effect.getMusicId());
            }

            // The stored text is treated as the path of a previously composed video, and it is
            // reused only while needsReload is false.
            if (!activity.needsReload && activity.projectData != null && !TextUtils.isEmpty(activity.projectData.text)) {
                File video = new File(activity.projectData.text);
                // An existing composed file goes straight to the save screen; the button is
                // re-enabled here because no background work is started.
                if (video.exists()) {
                    activity.shareButton.setEnabled(true);
                    SaveActivity.launch(activity, activity.projectData.text, true, activity.projectData);
                    activity.needsReload = false;
                    return;
                }
                // Without the final file, a cached compound_video.mp4 in the compound directory
                // lets ComposeVideoTask finish the video on its own thread behind a loading
                // dialog.
                File videoDir = MediaFileDirs.getCompoundDir(activity);
                String v = videoDir.getAbsolutePath() + "/compound_video.mp4";
                video = new File(v);
                if (video.exists()) {
                    activity.showLoadingDialog(false);
                    Thread thread = new Thread(new ComposeVideoTask(activity, v));
                    thread.start();
                    activity.needsReload = false;
                    return;
                }
            }
            // Reached when needsReload is set, the text path is empty, or neither video file
            // exists; the poster fragment exports instead, and with no poster fragment nothing
            // happens and the button stays disabled.
            if (activity.posterPreviewFragment != null) {
                try {
                    activity.posterPreviewFragment.export(false);
                    activity.needsReload = false;
                } catch (IOException e) {
                    e.printStackTrace();
                    activity.shareButton.setEnabled(true);
                    activity.showToastResource(R.string.ge);
                }
            }
            return;
        }
        // Picture export: the loading dialog is shown before any layout is read, and the analytics
        // that follow only record which template, quality, background and filter were used.
        activity.showLoadingDialog(false);
        if (activity.mediaList != null) {
            Analytics.onEvent(activity, "edit_save_pic_template_used", activity.mediaList.size() + "-" + activity.layoutPos);
        }
        // Quality 0 is logged under the standard label and any other value under the HD label.
        if (PaymentHelper.getImageQuality((Context) activity) == 0) {
            Analytics.onEvent(activity, "edit_save_pic_px_choose", "一般");
        } else {
            Analytics.onEvent(activity, "edit_save_pic_px_choose", "高清");
        }
        if (activity.selectedMaterial != null) {
            // A start colour together with an end colour is logged as a gradient background, and a
            // start colour alone as a solid one; an end colour alone logs nothing.
            if (activity.selectedMaterial.getStartColor() != null && !"".equals(activity.selectedMaterial.getStartColor()) &&
                    activity.selectedMaterial.getEndColor() != null && !"".equals(activity.selectedMaterial.getEndColor())) {
                Analytics.onEvent(activity, "edit_save_pic_bg_color_used", "渐变");
            } else if (activity.selectedMaterial.getStartColor() != null && !"".equals(activity.selectedMaterial.getStartColor())) {
                Analytics.onEvent(activity, "edit_save_pic_bg_color_used", "纯色");
            }

            if (activity.selectedMaterial.getBackgroundImg() != null && !"".equals(activity.selectedMaterial.getBackgroundImg())) {
                Analytics.onEvent(activity, "edit_save_pic_bg_used", activity.selectedMaterial.getBackgroundImg());
            }
        }

        // loadingDialog3 holds the current filter, the same object that is cloned for HdService at
        // the end.
        if (activity.loadingDialog3 != null) {
            Analytics.onEvent(activity, "edit_save_pic_filter_used", activity.loadingDialog3.getName());
        }

        // The activity's serviceConnection is bound to HdService here, before any layout is read,
        // whether or not a job Intent is sent later.
        HdService.bindToService(activity, activity.serviceConnection);
        // Stays null when a branch has nothing to export or when layoutType is not 0, 1 or 2; null
        // params re-enable the share button instead of starting the service.
        OutputParams params = null;


        // Long picture: the whole background layout is exported at its measured on-screen size.
        if (activity.layoutType == 1) {
            Analytics.onEvent(activity, "edit_longpic_pic_save_click");
            MediaEditFragment mediaEditFragment = activity.marginFragment;
            int backgroundW = mediaEditFragment.backgroundLayout.getWidth();
            int backgroundH = mediaEditFragment.backgroundLayout.getHeight();
            params = new OutputParams();

            // The photo container's FrameLayout margins are copied into the params as a Rect in
            // left, top, right, bottom order.
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mediaEditFragment.photoContainer.getLayoutParams();
            params.setMargins(new Rect(layoutParams.leftMargin, layoutParams.topMargin, layoutParams.rightMargin, layoutParams.bottomMargin));

            // Output height that keeps the aspect ratio at a width of 750 px in HD or 480 px
            // otherwise, using integer math; for example, a 1080x3240 layout in HD gives
            // 3240*750/1080 = 2250.
            int size = 0;
            if (PaymentHelper.getImageQuality((Context) mediaEditFragment.getContext()) == 1) {
                size = backgroundH * 750 / backgroundW;
            } else {
                size = backgroundH * 480 / backgroundW;
            }
            // Caps very tall pictures: 1080x12000 in HD would give 8333 and is cut to 8000, so the
            // effective width then drops to about 720.
            if (size > 8000) {
                size = 8000;
            }
            params.setMaxDimension(size);
            params.setWidth(backgroundW);
            params.setHeight(backgroundH);
            params.setOutputPath(MediaFileDirs.getOutputDir(mediaEditFragment.getContext())  + File.separator + System.currentTimeMillis() + ".jpg");

            List<ImageDescriptor> hdList = new ArrayList<>();
            // Factor from screen pixels to output pixels, taken as the max dimension over the
            // longer side; 2250 over 3240 gives about 0.694, and every photo's corner radii are
            // multiplied by it.
            float canvasRatio = (float) params.getMaxDimension() / (float) (params.getWidth() > params.getHeight() ? params.getWidth() : params.getHeight());

            // The first layer is the full-canvas background, a solid colour or gradient plus an
            // optional tiled pattern, and it is marked post-process 0 unlike the photo layers.
            ImageDescriptor color = new ImageDescriptor();
            color.setCanvasLTRB(new Rect(0, 0, backgroundW, backgroundH));
            color.setCanvasPaddings(new Rect(0, 0, 0, 0));
            color.setImageLTRB(new RectF(0, 0, backgroundW, backgroundH));
            color.setImageAngle(0);
            color.setImageAlpha(1.0f);
            color.setPostProcess(0);
            color.setFullHdCanvas(true);
            // A colour string counts as set only when it contains '#'. Both set gives a
            // top-to-bottom linear gradient, the start colour alone gives a solid colour, and
            // anything else gives white. Both fields must be non-null, and Color.parseColor throws
            // on a string it cannot parse.
            if (mediaEditFragment.startColor.contains("#") && !mediaEditFragment.endColor.contains("#")) {
                color.setImageBgColor(new int[]{Color.parseColor(mediaEditFragment.startColor)});
            } else if (mediaEditFragment.startColor.contains("#") && mediaEditFragment.endColor.contains("#")) {
                color.setImageBgColor(new int[]{Color.parseColor(mediaEditFragment.startColor), Color.parseColor(mediaEditFragment.endColor)});
                color.setGradientMode(ImageDescriptor.GradientMode.LINEAR_GRADIENT);
                color.setOrientation(ImageDescriptor.Orientation.TOP_BOTTOM);
            } else {
                color.setImageBgColor(new int[]{Color.parseColor("#ffffff")});               
            }
            // A non-empty pattern path is read into bytes and tiled with REPEAT over the
            // background.
            if (mediaEditFragment.backgroundPath != null&&!mediaEditFragment.backgroundPath.equals("")) {
                byte[] bytes = AdTracker.readPatternImage(mediaEditFragment.getContext(), mediaEditFragment.backgroundPath);
                color.setImageByte(bytes);
                color.setImageTileMode(Shader.TileMode.REPEAT);
            }

            hdList.add(color);

            // Each photo view becomes one layer, in list order after the background, carrying its
            // layout bounds, its paddings and the path of the MediaItem in its tag.
            List<RoundImageView> imageList = mediaEditFragment.imageViews;
            for (int i = 0; i < imageList.size(); i++) {
                RoundImageView img = imageList.get(i);


                ImageDescriptor imageDescriptor = new ImageDescriptor();
                // The radii array returned by getRoundCorners is scaled in place before it is
                // handed to the descriptor; a null array is passed on unchanged.
                float[] cs = img.getRoundCorners();
                int corners = cs != null ? cs.length : 0;
                if (corners > 0) {
                    for (int j = 0; j < corners; j++) {
                        cs[j] *= canvasRatio;
                    }
                }
                imageDescriptor.setRoundCorners(cs);

                imageDescriptor.setCanvasLTRB(new Rect(img.getLeft(), img.getTop(), img.getRight(), img.getBottom()));
                imageDescriptor.setCanvasPaddings(new Rect(img.getPaddingLeft(), img.getPaddingTop(), img.getPaddingRight(), img.getPaddingBottom()));
                imageDescriptor.setImageLTRB(ImageDescriptor.getImageBounds(img));
                imageDescriptor.setImageAngle(0);
                imageDescriptor.setImageAlpha(1.0f);
                // The view tag must be a MediaItem, because any other tag makes this cast throw
                // and a null tag throws on getPath.
                imageDescriptor.setImagePath(((MediaItem) img.getTag()).getPath());
                imageDescriptor.setPostProcess(1);
                hdList.add(imageDescriptor);
            }

            params.setSubHdList(hdList);

            ScrollView scrollView = activity.marginFragment.scrollView;

        } else if (activity.layoutType == 0) {
            Analytics.onEvent(activity, "edit_college_pic_save_click");
            StickerCanvasFragment stickerCanvasFragment = activity.canvasFragment;
            stickerCanvasFragment.restoreMediaList();
            params = new OutputParams();
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) stickerCanvasFragment.stickerLayout.getLayoutParams();
            params.setMargins(new Rect(layoutParams.leftMargin, layoutParams.topMargin, layoutParams.rightMargin, layoutParams.bottomMargin));
            // MaxDimension is fixed at 2048 in HD and 1024 otherwise, rather than derived from the
            // canvas size.
            if(PaymentHelper.getImageQuality((Context) stickerCanvasFragment.getContext()) == 1){
                params.setMaxDimension(2048);
            }else {
                params.setMaxDimension(1024);
            }
            params.setWidth(stickerCanvasFragment.canvasWidth);
            params.setHeight(stickerCanvasFragment.canvasHeight);
            params.setOutputPath(MediaFileDirs.getOutputDir(stickerCanvasFragment.getContext())  + File.separator + System.currentTimeMillis() + ".jpg");

            List<ImageDescriptor> hdList = new ArrayList<>();

            ImageDescriptor color = new ImageDescriptor();
            color.setCanvasLTRB(new Rect(0, 0, stickerCanvasFragment.canvasWidth, stickerCanvasFragment.canvasHeight));
            color.setCanvasPaddings(new Rect(0, 0, 0, 0));
            color.setImageLTRB(new RectF(0, 0, stickerCanvasFragment.canvasWidth, stickerCanvasFragment.canvasHeight));
            color.setImageAngle(0);
            color.setImageAlpha(1.0f);
            color.setPostProcess(0);
            color.setFullHdCanvas(true);
            // Same colour rules as the long picture: '#' marks a set colour, two set colours give
            // a top-to-bottom gradient, and no set colour gives white.
            if (stickerCanvasFragment.startColor.contains("#") && !stickerCanvasFragment.endColor.contains("#")) {
                color.setImageBgColor(new int[]{Color.parseColor(stickerCanvasFragment.startColor)});
            } else if (stickerCanvasFragment.startColor.contains("#") && stickerCanvasFragment.endColor.contains("#")) {
                color.setImageBgColor(new int[]{Color.parseColor(stickerCanvasFragment.startColor), Color.parseColor(stickerCanvasFragment.endColor)});
                color.setGradientMode(ImageDescriptor.GradientMode.LINEAR_GRADIENT);
                color.setOrientation(ImageDescriptor.Orientation.TOP_BOTTOM);
            } else {
                color.setImageBgColor(new int[]{Color.parseColor("#ffffff")});           
            }
            if (stickerCanvasFragment.backgroundImagePath != null&&!stickerCanvasFragment.backgroundImagePath.equals("")) {
                byte[] bytes = AdTracker.readPatternImage(stickerCanvasFragment.getContext(), stickerCanvasFragment.backgroundImagePath);
                color.setImageByte(bytes);
                color.setImageTileMode(Shader.TileMode.REPEAT);
            }

            hdList.add(color);

            // Only RoundFrameLayout children are exported; any other child of stickerLayout is
            // skipped.
            List<RoundFrameLayout> imageList = new ArrayList<>();
            if (stickerCanvasFragment.stickerLayout.getChildCount() != 0) {
                for (int i = 0; i < stickerCanvasFragment.stickerLayout.getChildCount(); i++) {
                    View view = stickerCanvasFragment.stickerLayout.getChildAt(i);
                    if (view != null && view instanceof RoundFrameLayout) {
                        imageList.add((RoundFrameLayout) view);
                    }
                }
            }
            // An empty collage yields null params, so no service call is made and the share button
            // is re-enabled further down.
            if (imageList.isEmpty()) {
                params = null;
            } else {
                // For example, HD 2048 on a 1080x1440 canvas gives 2048/1440 ≈ 1.42 for scaling
                // the corner radii.
                float canvasRatio = (float) params.getMaxDimension() / (float) (params.getWidth() > params.getHeight() ? params.getWidth() : params.getHeight());

                for (int i = 0; i < imageList.size(); i++) {
                    // Assumes child 0 of every frame is a ImageLoader2; any other child makes
                    // this cast throw.
                    ImageLoader2 img = (ImageLoader2) ((RoundFrameLayout) imageList.get(i)).getChildAt(0);
                    RoundFrameLayout stickerLayout = imageList.get(i);

                    ImageDescriptor imageDescriptor = new ImageDescriptor();
                    float[] cs = ((RoundFrameLayout) imageList.get(i)).getRoundCorners();
                    int corners = cs != null ? cs.length : 0;
                    if (corners > 0) {
                        for (int j = 0; j < corners; j++) {
                            cs[j] *= canvasRatio;
                        }
                    }
                    imageDescriptor.setRoundCorners(cs);
                    // Canvas bounds and paddings come from the frame, while the image bounds,
                    // rotation and alpha come from the image inside it.
                    imageDescriptor.setCanvasLTRB(new Rect(stickerLayout.getLeft(), stickerLayout.getTop(), stickerLayout.getRight(), stickerLayout.getBottom()));
                    imageDescriptor.setCanvasPaddings(new Rect(stickerLayout.getPaddingLeft(), stickerLayout.getPaddingTop(), stickerLayout.getPaddingRight(), stickerLayout.getPaddingBottom()));
                    imageDescriptor.setImageLTRB(ImageDescriptor.getImageBounds(img));
                    imageDescriptor.setImageAngle(ImageDescriptor.getImageRotation(img));
                    imageDescriptor.setImageAlpha(img.getAlpha());

                    // A rotated frame overrides the image's own angle and pivots on the centre of
                    // the image bounds; bounds of 100,200,300,600 give the point 200,400.
                    if(((RoundFrameLayout) imageList.get(i)).getCurrentRotate()!=0f){
                        float x=(imageDescriptor.getImageLTRB().right+imageDescriptor.getImageLTRB().left)/2;
                        float y=(imageDescriptor.getImageLTRB().bottom+imageDescriptor.getImageLTRB().top)/2;
                        imageDescriptor.setRotationPoint(new PointF(x,y));
                        imageDescriptor.setImageAngle(((RoundFrameLayout) imageList.get(i)).getCurrentRotate());
                    }
                    //边框与阴影
                    RoundFrameLayout roundFrameLayout=(RoundFrameLayout)imageList.get(i);
                    // The border thickness removes the shadow radius and a quarter of smallDimen
                    // from the frame's border width, for example 12 - 4 - 16/4 = 4. It is set only
                    // for a rotated frame with a non-zero result, so an unrotated frame carries no
                    // border in the export.
                    float borderWidth=roundFrameLayout.getBorderWidth()-roundFrameLayout.getShadowRadius()-(stickerCanvasFragment.smallDimen/4);
                    if(borderWidth!=0f){
                        if(roundFrameLayout.getCurrentRotate() != 0f){
                            imageDescriptor.setBorderWidth(borderWidth);
                            imageDescriptor.setBorderColor(roundFrameLayout.getBorderColor());
                        }

                    }
                    // A shadow is sent as radius, dx, dy and colour in one float array, and only
                    // when both the radius and the colour are non-zero.
                    float shadowRadius=roundFrameLayout.getShadowRadius();
                    if(shadowRadius!=0f){
                        if (roundFrameLayout.getShadowColor() != 0) {
                            imageDescriptor.setShadowLayer(new float[]{shadowRadius,roundFrameLayout.getShadowDx(),roundFrameLayout.getShadowDy(),roundFrameLayout.getShadowColor()});
                        }
                    }

                    ///调试
                    if(stickerCanvasFragment.debugEnabled){
                        String s=params.getMargins()+","+i+","+borderWidth+","+roundFrameLayout.getBorderColor()+","+shadowRadius+","+imageDescriptor.getImageLTRB()+","+imageDescriptor.getCanvasLTRB()+"\n"+imageDescriptor.getShadowLayer()[0]+","+imageDescriptor.getShadowLayer()[1]+","+imageDescriptor.getShadowLayer()[2]+"\n"+imageDescriptor.getCanvasPaddings()+","+roundFrameLayout.getShadowColor();
                    }

                    // As in the long picture, the image's tag must be a MediaItem whose path names
                    // the source file.
                    imageDescriptor.setImagePath(((MediaItem) img.getTag()).getPath());
                    imageDescriptor.setPostProcess(1);
                    hdList.add(imageDescriptor);
                }
                // The watermark layer is added after every photo, only when watermarkMode is
                // positive and a bitmap can be produced; it is PNG-encoded at quality 100 into
                // bytes rather than written to a file.
                if (stickerCanvasFragment.watermarkMode > 0) {
                    Bitmap watermarkBitmap = stickerCanvasFragment.watermarkLayout.getWatermarkAsBitmap();
                    if (watermarkBitmap != null) {
                        ImageDescriptor watermarkDesc = new ImageDescriptor();
                        View watermarkBg = stickerCanvasFragment.watermarkLayout;
                        // shift the watermark bounds back by a 10sp margin
                        int margin=AdTracker.spToPx(stickerCanvasFragment.getContext(),10.0f);
                        watermarkDesc.setCanvasLTRB(new Rect(watermarkBg.getLeft()-margin, watermarkBg.getTop()-margin, watermarkBg.getRight()-margin,watermarkBg.getBottom()-margin));
                        watermarkDesc.setCanvasPaddings(new Rect(watermarkBg.getPaddingLeft(), watermarkBg.getPaddingTop(), watermarkBg.getPaddingRight(), watermarkBg.getPaddingBottom()));
                        // Only the canvas bounds are shifted by the margin; the image bounds stay
                        // at 0,0 up to the view's own width and height.
                        watermarkDesc.setImageLTRB(new RectF(0, 0, watermarkBg.getWidth(), watermarkBg.getHeight()));
                        watermarkDesc.setImageAngle(0);
                        watermarkDesc.setImageAlpha(1.0f);
                        ByteArrayOutputStream bytesOut = new ByteArrayOutputStream();
                        watermarkBitmap.compress(Bitmap.CompressFormat.PNG, 100, bytesOut);
                        byte[] watermarkBytes = bytesOut.toByteArray();
                        watermarkDesc.setImageByte(watermarkBytes);
                        watermarkDesc.setPostProcess(0);
                        hdList.add(watermarkDesc);
                    }
                }
                params.setSubHdList(hdList);
            }
            ConstraintLayout canvasLayout = activity.canvasFragment.canvasLayout;
        } else if(activity.layoutType ==2){
            Analytics.onEvent(activity, "edit_poster_pic_save_click");
            activity.reportStatistics();
            ExportController posterPreviewFragment = activity.posterPreviewFragment;
            if(posterPreviewFragment.svgData!=null&&posterPreviewFragment.posterLayout!=null){

                params =new OutputParams();
                // The poster has no margins, and its canvas is the measured size of posterLayout.
                params.setMargins(new Rect(0,0,0,0));
                if (PaymentHelper.getImageQuality((Context) posterPreviewFragment.getContext()) == 1) {
                    params.setMaxDimension(2048);
                } else {
                    params.setMaxDimension(1024);
                }

                int w = posterPreviewFragment.posterLayout.getWidth();
                int h = posterPreviewFragment.posterLayout.getHeight();
                params.setWidth(w);
                params.setHeight(h);
                params.setOutputPath( MediaFileDirs.getOutputDir(posterPreviewFragment.getContext())+  File.separator + System.currentTimeMillis() + ".jpg");

                List<ImageDescriptor> hdList = new ArrayList<>();

                ImageDescriptor color = new ImageDescriptor();
                color.setCanvasLTRB(new Rect(0,0,w,h));
                color.setCanvasPaddings(new Rect(0, 0, 0, 0));
                color.setImageLTRB(new RectF(0,0,w,h));
                color.setImageAngle(0);
                color.setImageAlpha(1.0f);
                color.setPostProcess(0);
                color.setFullHdCanvas(true);
                // bgColors is passed through as it is. gradientType 1 is left-to-right linear, 2
                // is top-to-bottom linear and 3 is radial, while any other value, including 0,
                // falls back to top-to-bottom linear; without bgColors the background is white.
                if(posterPreviewFragment.bgColors!=null){
                    color.setImageBgColor(posterPreviewFragment.bgColors);
                    if(posterPreviewFragment.gradientType == 1){
                        color.setGradientMode(ImageDescriptor.GradientMode.LINEAR_GRADIENT);
                        color.setOrientation(ImageDescriptor.Orientation.LEFT_RIGHT);
                    }else if(posterPreviewFragment.gradientType == 2){
                        color.setGradientMode(ImageDescriptor.GradientMode.LINEAR_GRADIENT);
                        color.setOrientation(ImageDescriptor.Orientation.TOP_BOTTOM);
                    }else if(posterPreviewFragment.gradientType == 3){
                        color.setGradientMode(ImageDescriptor.GradientMode.RADIAL_GRADIENT);
                    }else {
                     color.setGradientMode(ImageDescriptor.GradientMode.LINEAR_GRADIENT);
                     color.setOrientation(ImageDescriptor.Orientation.TOP_BOTTOM);
                    }
                }else {
                    color.setImageBgColor(new int[]{Color.parseColor("#ffffff")});
                }
                if (posterPreviewFragment.backgroundPath != null&&!posterPreviewFragment.backgroundPath.equals("")) {
                    byte[] bytes = AdTracker.readPatternImage(posterPreviewFragment.getContext(), posterPreviewFragment.backgroundPath);
                    color.setImageByte(bytes);
                    color.setImageTileMode(Shader.TileMode.REPEAT);
                }

                hdList.add(color);

                List<StickerLayout> children = new ArrayList<>();
                List<ImageView> texts = new ArrayList<>();
                ImageView logoNew = null;
                // Sorts the poster's children in one pass: the header view is set aside for last,
                // StickerLayout children become photo layers, and ImageViews with a drawable
                // become text bitmaps; anything else is dropped.
                if (posterPreviewFragment.posterLayout.getChildCount() != 0) {
                    for (int i = 0; i < posterPreviewFragment.posterLayout.getChildCount(); i++) {
                        View view = posterPreviewFragment.posterLayout.getChildAt(i);

                        if (view != null ) {
                            // The header check runs first, so the header view is never treated as
                            // a sticker or a text image.
                            if(posterPreviewFragment.headerView != null && view.equals(posterPreviewFragment.headerView)) {
                                logoNew = posterPreviewFragment.headerView;
                            }else if((posterPreviewFragment.footerView == null || !view.equals(posterPreviewFragment.footerView))
                                    && (posterPreviewFragment.logoView == null || !view.equals(posterPreviewFragment.logoView))){
                                // the footer and logo views are left out of the export
                                if (view instanceof StickerLayout) {
                                    children.add((StickerLayout) view);
                                } else if (view instanceof ImageView && ((ImageView) view).getDrawable() != null) {

                                    texts.add((ImageView) view);
                                }
                            }
                        }
                    }
                }

                // Photo layers enter the list before the text, text-data and header layers, in
                // child order.
                for (int i = 0; i < children.size(); i++) {
                    StickerLayout imgLayout = children.get(i);
                    // As in the collage, child 0 of each StickerLayout is cast to ImageLoader2 and
                    // its tag to MediaItem.
                    ImageLoader2 img = (ImageLoader2) imgLayout.getChildAt(0);

                    ImageDescriptor imageDescriptor = new ImageDescriptor();

                    imageDescriptor.setCanvasLTRB(new Rect(imgLayout.getLeft(), imgLayout.getTop(), imgLayout.getRight(), imgLayout.getBottom()));
                    imageDescriptor.setCanvasPaddings(new Rect(imgLayout.getPaddingLeft(), imgLayout.getPaddingTop(), imgLayout.getPaddingRight(), imgLayout.getPaddingBottom()));
                    imageDescriptor.setImageLTRB(ImageDescriptor.getImageBounds(img));
                    imageDescriptor.setImageAngle(ImageDescriptor.getImageRotation(img));
                    imageDescriptor.setImageAlpha(img.getAlpha());
                    imageDescriptor.setImagePath(((MediaItem) img.getTag()).getPath());
                    imageDescriptor.setPostProcess(1);
                    // The layout's tag must be the SVG markup string; the SVG is laid over the
                    // whole poster area and sized by the SVG data's own canvas width and height.
                    imageDescriptor.setSvgString((String) imgLayout.getTag());
                    imageDescriptor.setSvgLTRB(new RectF(0,0,w,h));
                    imageDescriptor.setSvgCanvasWidth(posterPreviewFragment.svgData.getCanvas_width());
                    imageDescriptor.setSvgCanvasHeight(posterPreviewFragment.svgData.getCanvas_height());
                    // PorterDuff DST_IN keeps destination pixels only where the source is opaque.
                    imageDescriptor.setPorterDuffMode(PorterDuff.Mode.DST_IN);
                    hdList.add(imageDescriptor);
                }

                for(int i = 0; i < texts.size(); i++){
                    ImageView text = texts.get(i);
                    if(text != null ){
                        ImageDescriptor descriptor = new ImageDescriptor();

                        descriptor.setCanvasLTRB(new Rect(text.getLeft(), text.getTop(), text.getRight(), text.getBottom()));
                        descriptor.setCanvasPaddings(new Rect(text.getPaddingLeft(), text.getPaddingTop(), text.getPaddingRight(), text.getPaddingBottom()));
                        descriptor.setImageLTRB(ImageDescriptor.getImageBounds(text));
                        descriptor.setImageAngle(0);
                        descriptor.setImageAlpha(1.0f);
                        // The text bitmap is read from the view's tag and saved as a PNG under
                        // temp/poster, named by its hashCode, so saving the same bitmap again
                        // writes the same file; the directory is created first because
                        // FileOutputStream does not create parent folders.
                        Bitmap textBitmap = (Bitmap) text.getTag();
                        String dir = MediaFileDirs.getTempDir(posterPreviewFragment.getContext())  + "/poster";
                        new File(dir).mkdirs();
                        String key = textBitmap.hashCode() + "";
                        String path = dir + "/" + key + ".png";
                        try {
                            FileOutputStream out = new FileOutputStream(path);
                            textBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                            out.close();
                        } catch (IOException ignored) {}
                        descriptor.setImagePath(path);
                        descriptor.setPostProcess(0);
                        hdList.add(descriptor);
                    }

                }

                // Adds one extra layer carrying the poster's text beans as text data when the text
                // view has any. Its canvas spans the SVG canvas size truncated to int, instead of
                // the view pixels the other layers use.
                if (posterPreviewFragment.textView != null && posterPreviewFragment.textView.getTextBeanList() != null && !posterPreviewFragment.textView.getTextBeanList().isEmpty()) {
                    ImageDescriptor descriptor = new ImageDescriptor();
                    // 文字直接读取数据生成HD图，不使用任何路径、字节数据
                    descriptor.setCanvasLTRB(new Rect(0,0,(int)posterPreviewFragment.svgData.getCanvas_width(),(int)posterPreviewFragment.svgData.getCanvas_height()));
                    descriptor.setCanvasPaddings(new Rect(0,0,0,0));
                    descriptor.setImageLTRB(new RectF(0,0,0,0));
                    descriptor.setImageAngle(0);
                    descriptor.setImageAlpha(1.0f);
                    descriptor.setPostProcess(0);
                    descriptor.setHdTextInfos(TextLayoutUtils.toTextDataList(posterPreviewFragment.textView.getTextBeanList()));
                    hdList.add(descriptor);
                }

                // The header bitmap from the view's tag becomes the final layer, PNG bytes like
                // the watermark; a header without a bitmap tag is skipped.
                if(logoNew != null){
                    Bitmap logo = (Bitmap) logoNew.getTag();
                    if(logo != null){
                        ImageDescriptor descriptor = new ImageDescriptor();
                        descriptor.setCanvasLTRB(new Rect(logoNew.getLeft(), logoNew.getTop(), logoNew.getRight(), logoNew.getBottom()));
                        descriptor.setCanvasPaddings(new Rect(logoNew.getPaddingLeft(), logoNew.getPaddingTop(), logoNew.getPaddingRight(), logoNew.getPaddingBottom()));
                        descriptor.setImageLTRB(new RectF(0,0,logoNew.getWidth(),logoNew.getHeight()));
                        descriptor.setImageAngle(0);
                        descriptor.setImageAlpha(1.0f);
                        ByteArrayOutputStream bytesOut = new ByteArrayOutputStream();
                        logo.compress(Bitmap.CompressFormat.PNG, 100, bytesOut);
                        byte[] watermarkBytes = bytesOut.toByteArray();
                        descriptor.setImageByte(watermarkBytes);
                        descriptor.setPostProcess(0);
                        hdList.add(descriptor);
                    }
                }
                params.setSubHdList(hdList);
            }
            ConstraintLayout canvasLayout = activity.posterPreviewFragment.posterLayout;
        }

        // Null params, from an empty collage, an unready poster or an unknown layoutType, end here
        // with only the button re-enabled.
        if (params == null) {
            activity.shareButton.setEnabled(true);
        } else {
            // The activity's Messenger travels in the Intent so HdService has a channel back to
            // the activity's handler; the layout bundle goes under the hdcanvas extra.
            Messenger messenger = activity.messenger;
            Intent hdService = new Intent(activity, HdService.class);
            hdService.setAction("com.belribex.action.HD");
            hdService.putExtra("com.belribex.extra.messenger", messenger);
            hdService.putExtra("com.belribex.extra.hdcanvas", params);

            // The filter is cloned so the path rewrites below are applied to the copy sent to the
            // service; if cloning throws, a null filter is sent and the rewrites are skipped.
            ColorFilter filter3 = activity.loadingDialog3;
            ColorFilter tvFilterParam = null;
            if (filter3 != null) {
                try {
                    tvFilterParam = filter3.clone();
                } catch (CloneNotSupportedException e1) {
                }
                // When the share dialog names a LUT and the current filter holds a LUT image, the
                // copy drops the image and points at filters/files/ plus the encoded name plus
                // .wf, so the Intent carries a path instead of image data; blend images follow the
                // same rule below.
                String lutImage = activity.shareDialog.getLutImage();
                if (!TextUtils.isEmpty(lutImage) && activity.loadingDialog3.getLutImage() != null) {
                    String path = "filters/files/" + FileNameCodec.encode(lutImage) + ".wf";
                    if (tvFilterParam != null) {
                        tvFilterParam.setLutImage(null);
                        tvFilterParam.setLutImagePath(path);
                    }
                }
                String blendImage = activity.shareDialog.getBlendImage();
                if (!TextUtils.isEmpty(blendImage) && activity.loadingDialog3.getBlendImage() != null) {
                    String path = "filters/files/" + FileNameCodec.encode(blendImage) + ".wf";
                    if (tvFilterParam != null) {
                        tvFilterParam.setBlendImage(null);
                        tvFilterParam.setBlendImagePath(path);
                    }
                }
            }
            hdService.putExtra("com.belribex.extra.filter", tvFilterParam);
            // The adjustment extra is always null, and it is cast to Parcelable so putExtra
            // resolves to a single overload.
            hdService.putExtra("com.belribex.extra.adjustment", (Parcelable) null);
            hdService.putExtra("com.belribex.extra.filtertag", "filter");
            activity.startService(hdService);
        }
        // Cleared on every path through the picture export, including when nothing was sent to the
        // service.
        activity.needsReload = false;
    }

    /**
     * Denial does nothing: onGranted never ran, so the share button was never disabled and the
     * screen is left as it was.
     */
    @Override
    public void onDenied() {
    }
}
