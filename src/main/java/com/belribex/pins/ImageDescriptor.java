/*
 * Carries image rendering settings between components as a Parcelable: canvas and image
 * rectangles, rotation, alpha, mirror and reflection flags, image source, tiling, colours,
 * corners, shadow, border, SVG data, gradient and text styles. writeToParcel and the Parcel
 * constructor must handle the same fields in the same order. Enum fields travel as their ordinal,
 * with -1 standing for null. Two static helpers read the current rotation and drawn bounds from an
 * ImageView's image matrix.
 */
package com.belribex.pins;

import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.Parcel;
import android.os.Parcelable;
import android.widget.ImageView;

import java.util.List;

/**
 * 图片渲染参数传递类.
 *
 */
public class ImageDescriptor implements Parcelable {
    /**
     * The Parcelable system uses this to rebuild instances; createFromParcel reads fields in the
     * order writeToParcel wrote them.
     */
    public static final Creator<ImageDescriptor> CREATOR =
            new Creator<ImageDescriptor>() {
                @Override public ImageDescriptor createFromParcel(Parcel parcel) {
                    return new ImageDescriptor(parcel);
                }

                @Override public ImageDescriptor[] newArray(int i) {
                    return new ImageDescriptor[i];
                }
            };
    public Rect canvasLTRB;//照片画布区域(包含padding,剔除空间，超出区域niu不显示)
    public Rect canvasPaddings;//照片画布留白(照片画布内图片四周暂不填充的边距)
    public RectF imageLTRB;//图片区域
    public float imageAngle; //图片顺时针旋转角度,范围[-180.0f, 180.0f]
    public PointF rotationPoint; //图片旋转中心点
    public float imageAlpha; //图片透明度 范围[0.0f,1.0f]
    public boolean mirror; //是否镜像渐变
    public boolean reflection; //是否反射
    public boolean isFullHdCanvas; //是否所有画布跟字符一起生成，布局都合成一张图
    public String imagePath;
    public int imageId;
    public boolean isEncryptFile;//是否加密文件
    public byte[] imageByte;
    //用native层的值
    public Shader.TileMode imageTileMode;//skia 图片平铺方式
    public int[] imageBgColor; //图片背景色
    public int postProcess;
    public float[] roundCorners;// 圆角半径 { 左上, 右上,右下, 左下},单位0-100
    public float[] shadowLayer;//{阴影半径,x偏移,y偏移}
    public float borderWidth;//边框宽
    public int borderColor;//边框颜色
    public SvgTileMode svgTileMode;//svg 平铺方式
    public PorterDuff.Mode porterDuffMode;//图片的混合模式
    public String svgString;//svg data
    public RectF svgLTRB;
    public float svgCanvasWidth;//svg canvas 拉伸之后的宽
    public float svgCanvasHeight;//svg canvas 拉伸之后的高
    public GradientMode gradientMode;//渐变模式（线性，径向）
    public Orientation orientation;
    /**
     * Parceled with writeTypedList and rebuilt through TextStyle.CREATOR, so every element must be
     * a TextStyle Parcelable.
     */
    public List<TextStyle> hdTextInfos;
    public int imageMaskColor;

    /**
     * Leaves every field at its Java default: imageAlpha and imageAngle start at 0, booleans
     * false, and all objects, arrays and enum fields null.
     */
    public ImageDescriptor() {

    }

    /**
     * 获取图片当前旋转角度.
     */
    public static float getImageRotation(ImageView image) {
        // Requires an image view; the matrix values are read in Android order: 0 scaleX, 1 skewX,
        // 2 transX, 3 skewY, 4 scaleY, 5 transY.
        Matrix matrix = image.getImageMatrix();
        float[] values = new float[9];
        matrix.getValues(values);
        // For a 30 degree rotation, values[0] is about 0.866 and values[1] is -0.5, so atan2 gives
        // -30 degrees.
        float rotation =
                (float) (Math.atan2((double) values[1], (double) values[0]) * (180.0 / Math.PI));
        // The sign flip turns that -30 into 30, matching the matrix's rotation direction.
        rotation = rotation * -1.0F;//取反
        // Because -0.0f == 0.0f is true, any zero result is returned as positive zero.
        rotation = rotation == -0.0f ? 0.0f : rotation;
        return rotation;
    }

    /**
     * Needs a drawable on the view, since its bounds give the unscaled width and height. The
     * result starts at the matrix translation and extends by the drawable size times a single
     * scale.
     */
    public static RectF getImageBounds(ImageView image) {
        Matrix m = image.getImageMatrix();
        Rect rect = image.getDrawable().getBounds();
        float[] values = new float[9];
        m.getValues(values);
        float scaleX = 1;
        float translateX = values[2];
        float translateY = values[5];

        // For a plain scale of 1 on both axes, scaleX stays 1 and the drawable size is used as is.
        if (values[0] != 1 || values[0] != values[4]) {
            // The length of the first matrix column gives the x scale even when the matrix also
            // rotates. For a 2x scale with no rotation, this is sqrt(4) = 2.
            scaleX = (float) Math.sqrt(values[0] * values[0] + values[3] * values[3]);
        }
        float left = translateX;
        float top = translateY;
        // The same scale is applied to height. For a 100x50 drawable at translation (10, 20) with
        // scale 2, the result is (10, 20, 210, 120).
        float right = rect.width() * scaleX + left;
        float bottom = rect.height() * scaleX + top;
        return new RectF(left, top, right, bottom);
    }

    public int getBorderColor() {
        return borderColor;
    }

    public void setBorderColor(int borderColor) {
        this.borderColor = borderColor;
    }

    public float getBorderWidth() {
        return borderWidth;
    }

    public void setBorderWidth(float borderWidth) {
        this.borderWidth = borderWidth;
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

    public GradientMode getGradientMode() {
        return gradientMode;
    }

    public void setGradientMode(GradientMode gradientMode) {
        this.gradientMode = gradientMode;
    }

    public List<TextStyle> getHdTextInfos() {
        return hdTextInfos;
    }

    public void setHdTextInfos(List<TextStyle> hdTextInfos) {
        this.hdTextInfos = hdTextInfos;
    }

    public float getImageAlpha() {
        return imageAlpha;
    }

    public void setImageAlpha(float imageAlpha) {
        this.imageAlpha = imageAlpha;
    }

    public float getImageAngle() {
        return imageAngle;
    }

    public void setImageAngle(float imageAngle) {
        this.imageAngle = imageAngle;
    }

    public int[] getImageBgColor() {
        return imageBgColor;
    }

    /**
     * Stores the caller's array reference, so later edits to that array show through this
     * descriptor; the same holds for the other array and object setters.
     */
    public void setImageBgColor(int[] imageBgColor) {
        this.imageBgColor = imageBgColor;
    }

    public byte[] getImageByte() {
        return imageByte;
    }

    public void setImageByte(byte[] imageByte) {
        this.imageByte = imageByte;
    }

    public int getImageId() {
        return imageId;
    }

    public void setImageId(int imageId) {
        this.imageId = imageId;
    }

    public RectF getImageLTRB() {
        return imageLTRB;
    }

    public void setImageLTRB(RectF imageLTRB) {
        this.imageLTRB = imageLTRB;
    }

    public int getImageMaskColor() {
        return imageMaskColor;
    }

    public void setImageMaskColor(int imageMaskColor) {
        this.imageMaskColor = imageMaskColor;
    }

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

    public Orientation getOrientation() {
        return orientation;
    }

    public void setOrientation(Orientation orientation) {
        this.orientation = orientation;
    }

    public PorterDuff.Mode getPorterDuffMode() {
        return porterDuffMode;
    }

    public void setPorterDuffMode(PorterDuff.Mode porterDuffMode) {
        this.porterDuffMode = porterDuffMode;
    }

    public int getPostProcess() {
        return postProcess;
    }

    public void setPostProcess(int postProcess) {
        this.postProcess = postProcess;
    }

    public PointF getRotationPoint() {
        return rotationPoint;
    }

    public void setRotationPoint(PointF rotationPoint) {
        this.rotationPoint = rotationPoint;
    }

    public float[] getRoundCorners() {
        return roundCorners;
    }

    public void setRoundCorners(float[] roundCorners) {
        this.roundCorners = roundCorners;
    }

    public float[] getShadowLayer() {
        return shadowLayer;
    }

    public void setShadowLayer(float[] shadowLayer) {
        this.shadowLayer = shadowLayer;
    }

    public float getSvgCanvasHeight() {
        return svgCanvasHeight;
    }

    public void setSvgCanvasHeight(float svgCanvasHeight) {
        this.svgCanvasHeight = svgCanvasHeight;
    }

    public float getSvgCanvasWidth() {
        return svgCanvasWidth;
    }

    public void setSvgCanvasWidth(float svgCanvasWidth) {
        this.svgCanvasWidth = svgCanvasWidth;
    }

    public RectF getSvgLTRB() {
        return svgLTRB;
    }

    public void setSvgLTRB(RectF svgLTRB) {
        this.svgLTRB = svgLTRB;
    }

    public String getSvgString() {
        return svgString;
    }

    public void setSvgString(String svgString) {
        this.svgString = svgString;
    }

    public SvgTileMode getSvgTileMode() {
        return svgTileMode;
    }

    public void setSvgTileMode(SvgTileMode svgTileMode) {
        this.svgTileMode = svgTileMode;
    }

    public boolean isEncryptFile() {
        return isEncryptFile;
    }

    public void setEncryptFile(boolean encryptFile) {
        isEncryptFile = encryptFile;
    }

    public boolean isFullHdCanvas() {
        return isFullHdCanvas;
    }

    public void setFullHdCanvas(boolean fullHdCanvas) {
        isFullHdCanvas = fullHdCanvas;
    }

    public boolean isMirror() {
        return mirror;
    }

    public void setMirror(boolean mirror) {
        this.mirror = mirror;
    }

    public boolean isReflection() {
        return reflection;
    }

    public void setReflection(boolean reflection) {
        this.reflection = reflection;
    }

    /**
     * Returns 0 to declare no special contents such as file descriptors in the parcel.
     */
    @Override public int describeContents() {
        return 0;
    }

    /**
     * Each write here must have a matching read at the same position in the Parcel constructor.
     * Adding, removing or reordering one side alone shifts every later field.
     */
    @Override public void writeToParcel(Parcel parcel, int i) {
        parcel.writeParcelable(this.canvasLTRB, i);
        parcel.writeParcelable(this.canvasPaddings, i);
        parcel.writeParcelable(this.imageLTRB, i);
        parcel.writeFloat(this.imageAngle);
        parcel.writeParcelable(this.rotationPoint, i);
        parcel.writeFloat(this.imageAlpha);
        // Booleans travel as one byte, 1 or 0, and the constructor treats any non-zero byte as
        // true.
        parcel.writeByte(mirror ? (byte) 1 : (byte) 0);
        parcel.writeByte(reflection ? (byte) 1 : (byte) 0);
        parcel.writeByte(isFullHdCanvas ? (byte) 1 : (byte) 0);
        parcel.writeString(this.imagePath);
        parcel.writeInt(this.imageId);
        parcel.writeByte(isEncryptFile ? (byte) 1 : (byte) 0);
        parcel.writeByteArray(this.imageByte);
        // Enums are written as their ordinal, or -1 for null, rather than as nativeInt or name.
        parcel.writeInt(this.imageTileMode == null ? -1 : this.imageTileMode.ordinal());
        parcel.writeIntArray(this.imageBgColor);
        parcel.writeInt(this.postProcess);
        parcel.writeFloatArray(this.roundCorners);
        parcel.writeFloatArray(this.shadowLayer);
        parcel.writeFloat(this.borderWidth);
        parcel.writeInt(this.borderColor);
        parcel.writeInt(this.svgTileMode == null ? -1 : this.svgTileMode.ordinal());
        parcel.writeInt(this.porterDuffMode == null ? -1 : this.porterDuffMode.ordinal());
        parcel.writeString(this.svgString);
        parcel.writeParcelable(this.svgLTRB, i);
        parcel.writeFloat(this.svgCanvasWidth);
        parcel.writeFloat(this.svgCanvasHeight);
        parcel.writeInt(this.gradientMode == null ? -1 : this.gradientMode.ordinal());
        parcel.writeInt(this.orientation == null ? -1 : this.orientation.ordinal());
        // The text style list is written after all scalar fields, and imageMaskColor comes last;
        // the constructor reads them in that order.
        parcel.writeTypedList(this.hdTextInfos);
        parcel.writeInt(this.imageMaskColor);
    }

    /**
     * Rebuilds a descriptor from a parcel filled by writeToParcel, reading each field back in the
     * same sequence.
     */
    public ImageDescriptor(Parcel in) {
        // Rect, RectF and PointF are framework classes, so their own class loaders are used to
        // unparcel them.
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
        this.imageId = in.readInt();
        this.isEncryptFile = in.readByte() != 0;
        this.imageByte = in.createByteArray();
        int tmpImageTileMode = in.readInt();
        // An ordinal of -1 restores null; any other value indexes values(), so reordering an
        // enum's constants would decode a different constant.
        this.imageTileMode =
                tmpImageTileMode == -1 ? null : Shader.TileMode.values()[tmpImageTileMode];
        this.imageBgColor = in.createIntArray();
        this.postProcess = in.readInt();
        this.roundCorners = in.createFloatArray();
        this.shadowLayer = in.createFloatArray();
        this.borderWidth = in.readFloat();
        this.borderColor = in.readInt();
        int tmpSvgTileMode = in.readInt();
        this.svgTileMode = tmpSvgTileMode == -1 ? null : SvgTileMode.values()[tmpSvgTileMode];
        int tmpPorterDuffMode = in.readInt();
        this.porterDuffMode =
                tmpPorterDuffMode == -1 ? null : PorterDuff.Mode.values()[tmpPorterDuffMode];
        this.svgString = in.readString();
        this.svgLTRB = in.readParcelable(RectF.class.getClassLoader());
        this.svgCanvasWidth = in.readFloat();
        this.svgCanvasHeight = in.readFloat();
        int tmpGradientMode = in.readInt();
        this.gradientMode = tmpGradientMode == -1 ? null : GradientMode.values()[tmpGradientMode];
        int tmpOrientation = in.readInt();
        this.orientation = tmpOrientation == -1 ? null : Orientation.values()[tmpOrientation];
        // Rebuilds the list as an ArrayList using TextStyle.CREATOR, matching writeTypedList.
        this.hdTextInfos = in.createTypedArrayList(TextStyle.CREATOR);
        this.imageMaskColor = in.readInt();
    }

    /**
     * nativeInt equals each constant's declared position here, but parceling uses only the
     * ordinal.
     */
    public enum SvgTileMode {
        FITXY(0),
        REPEAT(1);

        public final int nativeInt;

        SvgTileMode(int ni) {
            nativeInt = ni;
        }
    }

    /**
     * As with SvgTileMode, only the ordinal is parceled, and nativeInt is not used by this class.
     */
    public enum GradientMode {
        LINEAR_GRADIENT(0),
        RADIAL_GRADIENT(1);

        public final int nativeInt;

        GradientMode(int ni) {
            nativeInt = ni;
        }
    }

    /**
     * Has no native value; only its ordinal is parceled, so its constant order is part of the
     * parcel format.
     */
    public enum Orientation {
        TOP_BOTTOM,
        TR_BL,
        RIGHT_LEFT,
        BR_TL,
        BOTTOM_TOP,
        BL_TR,
        LEFT_RIGHT,
        TL_BR,
    }
}
