/*
 * Builds a watermark as child views of a FrameLayout from a list of PosterElement items and can
 * snapshot the result as a Bitmap. setWatermarkData replaces all children: type 0 items become
 * styled TextViews, and any other type becomes a square RoundImageView loaded by Glide or from a
 * resource. Each child is placed by gravity and margins given in dp. Text, background color and
 * image path are kept as plain properties with getters and setters and are not used when building
 * the children.
 */
package com.belribex.pins.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.belribex.pins.AdTracker;
import com.belribex.pins.PosterElement;
import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class WatermarkLayout extends FrameLayout {
    public List<PosterElement> watermarkItems;
    public String text = "";
    /**
     * Opaque ARGB default.
     */
    public int bgColor = 0xffff5680;

    public WatermarkLayout(Context context) {
        this(context, null);
    }

    public WatermarkLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WatermarkLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public int getBgColor() {
        return bgColor;
    }

    public String imagePath;

    public String getImagePath() {
        return imagePath;
    }

    public String getText() {
        return text;
    }

    /**
     * Needs the view laid out at a nonzero size first; otherwise the drawing cache may be null,
     * and null is returned.
     */
    public Bitmap getWatermarkAsBitmap() {
        // 确保View已经过Measured...
        setDrawingCacheEnabled(true);
        buildDrawingCache();

        Bitmap bitmap = getDrawingCache();
        if (null != bitmap) {
            // A copy is taken because destroyDrawingCache below frees the cache bitmap.
            bitmap = Bitmap.createBitmap(bitmap);
        }

        destroyDrawingCache();

        return bitmap;
    }

    public void setBgColor(int bgColor) {
        this.bgColor = bgColor;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public void setText(String text) {
        this.text = text;
    }

    /**
     * 为WatermarkLayout设置水印数据。
     *
     * @param items 水印元素的List
     */
    public void setWatermarkData(List<PosterElement> items) {
        // The list is created once and reused; the caller's items are copied in, so later changes
        // to the caller's list do not affect it, though the elements themselves are shared.
        if (null == watermarkItems) {
            watermarkItems = new ArrayList<>();
        }
        if (watermarkItems.size() > 0) {
            watermarkItems.clear();
        }
        if (null != items && items.size() > 0) {
            watermarkItems.addAll(items);
        }

        // Every existing child is removed before rebuilding, so null or empty input leaves the
        // watermark blank.
        removeAllViews();

        if (null != watermarkItems && watermarkItems.size() > 0) {
            for (int i = 0; i < watermarkItems.size(); i++) {
                PosterElement item = watermarkItems.get(i);
                // Null elements are skipped.
                if (null != item) {
                    // Type 0 means text; every other value is treated as an image.
                    if (item.getType() == 0) {
                        TextView tv = new TextView(getContext());
                        // Soft shadow with a 1.5dp radius, shifted 0.5dp down, in a translucent
                        // dark gray.
                        tv.setShadowLayer(dpToPx(1.5f), 0, dpToPx(0.5f), 0x4c2c2c2d);
                        tv.setEllipsize(TextUtils.TruncateAt.END);

                        tv.setText(item.getText());
                        tv.setTextSize(item.getTextSize());
                        tv.setTextColor(item.getTextColor());
                        tv.setBackgroundColor(item.getTextBgColor());

                        String fontName = item.getFontType();
                        if (null != fontName) {
                            // The font name is an asset path; createFromAsset throws if that asset
                            // is missing.
                            Typeface typefaceZh = Typeface.createFromAsset(getContext().getAssets(), fontName);
                            tv.setTypeface(typefaceZh);
                        }
                        tv.setGravity(item.getTextGravity());

                        if (item.getMaxLines() > 0) {
                            tv.setMaxLines(item.getMaxLines());
                        }
                        int maxWidth = item.getTxtMaxWidth();
                        if (maxWidth > 0) {
                            tv.setMaxWidth(dpToPx(maxWidth));
                        }
                        tv.setPadding(dpToPx(item.getLeftPadding()), dpToPx(item.getTopPadding()),
                                dpToPx(item.getRightPadding()), dpToPx(item.getBottomPadding()));
                        // Positive sizes are dp and get converted, e.g. 50dp at density 2 becomes
                        // 100px; zero or negative values pass through unchanged, so -1 and -2 act
                        // as MATCH_PARENT and WRAP_CONTENT.
                        int width = item.getTxtWidth();
                        int height = item.getTxtHeight();
                        if (width > 0) {
                            width = dpToPx(width);
                        }
                        if (height > 0) {
                            height = dpToPx(height);
                        }
                        LayoutParams lp = new LayoutParams(width, height);
                        lp.leftMargin = dpToPx(item.getLeftMargin());
                        lp.topMargin = dpToPx(item.getTopMargin());
                        lp.rightMargin = dpToPx(item.getRightMargin());
                        lp.bottomMargin = dpToPx(item.getBottomMargin());
                        lp.gravity = item.getLayoutGravity();
                        addView(tv, lp);
                    }else {

                        RoundImageView iv = new RoundImageView(getContext());

                        iv.setScaleType(ImageView.ScaleType.CENTER_CROP);


                        String imgPath = item.getImgPath();
                        if (null != imgPath) {

                            // Glide loads the path asynchronously with center crop and shows the
                            // resource as a placeholder until the load finishes.
                            DrawableTypeRequest requestBuilder = Glide.with(getContext()).load(imgPath);
                            requestBuilder.centerCrop();
                            requestBuilder.placeholder(item.getImgResId());
                            requestBuilder.into(iv);

                            if (item.isCircle()) {
                                // For circles the corner radius is set to the full image width in
                                // px.
                                iv.setRoundCornerRadius(dpToPx(item.getImgWidth()));
                            }
                        } else {
                            // Without a path the resource is shown directly and the circle flag is
                            // not applied.
                            iv.setImageResource(item.getImgResId());
                        }
                        // The image is square: imgWidth sets both sides.
                        LayoutParams lp = new LayoutParams(dpToPx(item.getImgWidth()), dpToPx(item.getImgWidth()));
                        lp.leftMargin = dpToPx(item.getLeftMargin());
                        lp.topMargin = dpToPx(item.getTopMargin());
                        lp.rightMargin = dpToPx(item.getRightMargin());
                        lp.bottomMargin = dpToPx(item.getBottomMargin());
                        lp.gravity = item.getLayoutGravity();
                        addView(iv, lp);
                    }


                }
            }

        }
        this.invalidate();
    }

    /**
     * 将 dp 转为 px
     *
     * @param dp dp值
     * @return px
     */
    public final int dpToPx(float dp) {
        // Delegates to AdTracker.dpToPx with this view's context.
        return AdTracker.dpToPx(getContext(), dp);
    }

}
