/*
 * Describes one piece of an HD composite: where its ImageView sits and its padding, where and how
 * the image is drawn inside it (bounds, angle, rotation point, alpha), mirror, reflection and
 * full-canvas flags, source path, tile mode, background colors and a post-process code.
 * fromImageView captures most of this from a laid-out ImageView by reading its image matrix, and
 * the remaining members are accessors, some declared native. The Parcel constructor reads fields
 * in a fixed order that writeToParcel has to match, so HdCanvas can carry these pieces in its
 * list.
 */
package com.belribex.pins.hd;

import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.Parcel;
import android.os.Parcelable;
import android.widget.ImageView;

import com.ali.fixHelper;

/**
 * 子画板 高清大图
 */

public class SubHdCanvas implements Parcelable {

    private Rect canvasLTRB;
    private Rect canvasPaddings;

    private RectF imageLTRB;
    /**
     * Degrees, with the same sign as the rotation applied to the view's image matrix, as derived
     * in fromImageView.
     */
    private float imageAngle;
    /**
     * fromImageView never sets this, so it stays null unless setRotationPoint is called.
     */
    private PointF rotationPoint;
    private float imageAlpha;

    private boolean mirror;
    private boolean reflection;
    private boolean isFullHdCanvas;
    private String imagePath;
    private Shader.TileMode imageTileMode;
    /**
     * The array reference is stored and returned as is.
     */
    private int[] imageBgColor;

    private int postProcess;

    static {
        fixHelper.fixfunc(new int[]{3394, 3395, 3396, 3397, 3398, 3399});
    }

    // 由ImageView生成SubHdCanvas对象
    public static SubHdCanvas fromImageView(ImageView imageView, String imagePath) {

        SubHdCanvas itemsElement = new SubHdCanvas();
        // View edges come from getLeft, getTop, getRight and getBottom, which are relative to the
        // parent, so the view must already be laid out or all four are 0.
        itemsElement.setCanvasLTRB(new Rect(
                imageView.getLeft(),
                imageView.getTop(),
                imageView.getRight(),
                imageView.getBottom()
        ));
        itemsElement.setCanvasPaddings(new Rect(
                imageView.getPaddingLeft(),
                imageView.getPaddingTop(),
                imageView.getPaddingRight(),
                imageView.getPaddingBottom()
        ));

        RectF boundsRectF = null;

        // The view must hold a drawable, because its bounds are read next; a view without one
        // throws NullPointerException there.
        Matrix matrix = imageView.getImageMatrix();

        // 原图尺寸
        Rect boundsRect = imageView.getDrawable().getBounds();

        // 变换矩阵
        float[] value = new float[9];
        // Android's Matrix values run row by row: [0] scale X, [1] skew X, [2] translate X, [3]
        // skew Y, [4] scale Y, [5] translate Y.
        matrix.getValues(value);

        // 缩放比例
        float widthScale = 0;
        float heightScale = 0;

        float scale = value[0];
        // Only a matrix with both scales exactly 1 takes the shortcut; a rotated matrix holds
        // cos(angle) in [0], so it goes to the else branch.
        if (scale == 1F && scale == value[4]) {
            // scale为X射影和Y射影的缩放
            widthScale = 1F;
            heightScale = 1F;
        } else {
            // 缩放比例，勾股定理
            widthScale = (float) Math.sqrt(scale * scale + value[3] * value[3]);
            // Column lengths give each axis scale whatever the rotation: a 2x scale rotated 90
            // degrees has [0]=0, [3]=2, [1]=-2, [4]=0, so both scales come out as sqrt(4) = 2.
            heightScale = (float) Math.sqrt(value[1] * value[1] + value[4] * value[4]);
        }

        // 如果不存在形变，直接用矩阵映射原图区域
        if (widthScale == 1F && value[1] == 0 && value[3] == 0) {
            // Only widthScale and the two skews are checked, so a matrix scaled on Y alone still
            // lands here and mapRect applies that scale; with scale 1 and translation (10, 20), a
            // 400x300 drawable maps to (10, 20, 410, 320).
            boundsRectF = new RectF(0, 0, boundsRect.width(), boundsRect.height());
            matrix.mapRect(boundsRectF);
        } else {
            // Otherwise the box starts at the raw translation and spans the drawable size times
            // each axis scale, unrotated: 400x300 at scale 2 from (50, 60) gives (50, 60, 850,
            // 660), with rotation carried separately in imageAngle.
            float ltX = value[2];
            float ltY = value[5];
            boundsRectF = new RectF(ltX, ltY, ltX + boundsRect.width() * widthScale,
                    ltY + boundsRect.height() * heightScale);
        }

        itemsElement.setImageLTRB(boundsRectF);

        Matrix matrix2 = imageView.getImageMatrix();

        // 可以设置不带偏移因子的原始角度
        float[] matrixValues = new float[9];
        matrix2.getValues(matrixValues);
        // Takes atan2 of skew X over scale X, in degrees, then negates it; for a 30 degree
        // rotation, skew X is -sin30 and scale X is cos30, so atan2 gives -30 and the result is
        // 30, whatever the uniform scale.
        float degrees = (float) (Math.atan2(matrixValues[1], matrixValues[0]) * (180.0f / Math.PI)) * -1.0f;

        // Negating an angle of 0 yields -0.0, and since 0.0f == -0.0f is true, both zeros end up
        // as positive 0.
        degrees = degrees == -0.0f ? 0.0f : degrees;

        itemsElement.setImageAngle(degrees);
        // Only the view's own alpha, from 0 to 1, is copied.
        itemsElement.setImageAlpha(imageView.getAlpha());

        itemsElement.setImagePath(imagePath);
        // Pieces built from a view always get postProcess 1.
        itemsElement.setPostProcess(1);
        return itemsElement;
    }

    /**
     * References start null, angle and alpha start at 0 and flags start false, so a piece built
     * this way without setImageAlpha has alpha 0.
     */
    public SubHdCanvas() {

    }

    public Rect getCanvasLTRB() {
        return canvasLTRB;
    }

    public void setCanvasLTRB(Rect canvasLTRB) {
        this.canvasLTRB = canvasLTRB;
    }

    public Rect getCanvasPaddings() {
        return canvasPaddings;
    }

    public void setCanvasPaddings(Rect canvasPaddings) {
        this.canvasPaddings = canvasPaddings;
    }

    public RectF getImageLTRB() {
        return imageLTRB;
    }

    public void setImageLTRB(RectF imageLTRB) {
        this.imageLTRB = imageLTRB;
    }

    public float getImageAngle() {
        return imageAngle;
    }

    public void setImageAngle(float imageAngle) {
        this.imageAngle = imageAngle;
    }

    public PointF getRotationPoint() {
        return rotationPoint;
    }

    public void setRotationPoint(PointF rotationPoint) {
        this.rotationPoint = rotationPoint;
    }

    public float getImageAlpha() {
        return imageAlpha;
    }

    public void setImageAlpha(float imageAlpha) {
        this.imageAlpha = imageAlpha;
    }

    public native boolean isMirror();

    public void setMirror(boolean mirror) {
        this.mirror = mirror;
    }

    public native boolean isReflection();

    public void setReflection(boolean reflection) {
        this.reflection = reflection;
    }

    public native boolean isFullHdCanvas();

    public native void setFullHdCanvas(boolean fullHdCanvas);

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public Shader.TileMode getImageTileMode() {
        return imageTileMode;
    }

    public void setImageTileMode(Shader.TileMode imageTileMode) {
        this.imageTileMode = imageTileMode;
    }

    public int[] getImageBgColor() {
        return imageBgColor;
    }

    public void setImageBgColor(int[] imageBgColor) {
        this.imageBgColor = imageBgColor;
    }

    public int getPostProcess() {
        return postProcess;
    }

    public void setPostProcess(int postProcess) {
        this.postProcess = postProcess;
    }

    @Override
    public native int describeContents();

    public native void writeToParcel(Parcel dest, int flags);

    /**
     * The read order must match writeToParcel exactly; each boolean arrives as one byte, and any
     * nonzero byte means true.
     */
    protected SubHdCanvas(Parcel in) {
        this.canvasLTRB = in.readParcelable(Rect.class.getClassLoader());
        this.canvasPaddings = in.readParcelable(Rect.class.getClassLoader());
        this.imageLTRB = in.readParcelable(RectF.class.getClassLoader());
        this.imageAngle = in.readFloat();
        this.rotationPoint = in.readParcelable(PointF.class.getClassLoader());
        this.imageAlpha = in.readFloat();
        this.mirror = in.readByte() != 0;
        this.reflection = in.readByte() != 0;
        this.isFullHdCanvas = in.readByte() != 0;
        this.imagePath = in.readString();
        int tmpImageTileMode = in.readInt();
        // -1 stands for a null tile mode; any other value is an index into
        // Shader.TileMode.values(), so an out-of-range value throws
        // ArrayIndexOutOfBoundsException.
        this.imageTileMode = tmpImageTileMode == -1 ? null : Shader.TileMode.values()[tmpImageTileMode];
        // createIntArray returns null when a null array was written.
        this.imageBgColor = in.createIntArray();
        this.postProcess = in.readInt();
    }

    /**
     * Android finds the creator through this public static field named CREATOR when it rebuilds
     * HdCanvas's list items.
     */
    public static Parcelable.Creator<SubHdCanvas> CREATOR = new SubHdCanvas$1();
}
