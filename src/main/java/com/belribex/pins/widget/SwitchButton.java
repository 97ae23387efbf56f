/*
 * Draws a two-option pill switch and turns a tap into an image-quality choice. The constructor
 * reads labels and colors from XML attributes and builds the three paints. onMeasure and
 * onSizeChanged record the width and height, which onDraw uses to place the track, the thumb under
 * the selected half, and both labels. A press and release on the same half selects that half,
 * stores quality 0 (left) or 1 (right) through PaymentHelper, and redraws. When the owning
 * settings screen is not pro, the press opens the payment screen instead.
 */
package com.belribex.pins.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.belribex.anycam.binding.PaymentActivity;
import com.belribex.pins.Analytics;
import com.belribex.pins.AdTracker;
import com.belribex.pins.PaymentHelper;
import com.belribex.pins.SettingActivity;
import com.belribex.pintu.R;

/**
 * Two-segment toggle that draws a track, a pill-shaped thumb under the selected half, and both
 * labels. Both constructors create the texts and paints that onDraw relies on.
 */
public class SwitchButton extends View {

    /**
     * When set, this must be a SettingActivity.SettingSwitchListener, because onTouchEvent casts
     * it to reach its settingActivity, and any other implementation makes a touch throw
     * ClassCastException. When it is null, touches switch sides without the pro check or saving
     * quality.
     */
    public SwitchCallback callBack;
    public String leftText;
    public String rightText;
    public int width;
    public int height;
    /**
     * True while the left segment is selected; onDraw puts the thumb and the onColor label on that
     * side.
     */
    public boolean isLeft = true;
    public int offColor = Color.parseColor("#4b4e5e");//关闭时文字颜色
    /**
     * Label color of the selected segment, drawn over the thumb; offColor above is used for the
     * other label.
     */
    public int onColor = Color.parseColor("#ffffff");
    /**
     * startColor and endColor are the ends of the thumb gradient; equal values give a solid thumb
     * in startColor.
     */
    public int startColor;
    public int endColor;
    public int trackColor;

    public Paint textPaint;
    public Paint thumbPaint;
    public Paint trackPaint;

    public float textSize;
    /**
     * Only the left thumb's left and top edges are shifted by offsetX and offsetY; the right thumb
     * ignores them.
     */
    public int offsetX = 0;
    public int offsetY = 0;
    /**
     * downState and upState use -1 for no touch, 1 for the left half and 0 for the right half, and
     * both return to -1 after each release.
     */
    public int downState = -1;
    public int upState = -1;

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // A corner radius of half the height turns the track ends into full semicircles.
        RectF track = new RectF(0, 0, width, height);
        canvas.drawRoundRect(track, height / 2, height / 2, trackPaint);

        // Gap in px between the track edge and the thumb.
        int trackpaddingX = AdTracker.dpToPx(getContext(), 4.5f);
        int trackpaddingY = AdTracker.dpToPx(getContext(), 4f);
        RectF rect;
        if (isLeft/*left*/) {
            // The left thumb runs from the left padding to the horizontal centre, so its right
            // edge meets the centre line unpadded.
            rect = new RectF(trackpaddingX + offsetX, trackpaddingY + offsetY, width / 2, height - trackpaddingY);

            // A gradient is set only when the colors differ; otherwise thumbPaint keeps the solid
            // startColor from the constructor. A shader once set stays on the paint for later
            // frames.
            if (startColor != endColor) {
                Shader mShader = new LinearGradient(0, 0, width / 2 - offsetX + trackpaddingX, 0, startColor, endColor, Shader.TileMode.REPEAT);//渐变模式
                thumbPaint.setShader(mShader);
            }
            // Radius is half the thumb height, giving pill ends; with height 60 and padding 8 the
            // radius is (60 - 16) / 2 = 22.
            canvas.drawRoundRect(rect, (height - trackpaddingY * 2) / 2, (height - trackpaddingY * 2) / 2, thumbPaint);

        } else {/*right*/

            rect = new RectF(width / 2, trackpaddingY + offsetY, width - trackpaddingX, height - trackpaddingY);


            if (startColor != endColor) {
                // The gradient starts at the centre so the colors run across the right half as
                // they do across the left.
                Shader mShader = new LinearGradient(width / 2, 0, width + trackpaddingX, 0, startColor, endColor, Shader.TileMode.REPEAT);//渐变模式
                thumbPaint.setShader(mShader);
            }

            canvas.drawRoundRect(rect, (height - trackpaddingY * 2) / 2, (height - trackpaddingY * 2) / 2, thumbPaint);
        }


        // Glyph bounds are measured each frame so the baseline below can center each label
        // vertically.
        Rect bounds1 = new Rect();
        textPaint.getTextBounds(leftText, 0, leftText.length(), bounds1);

        Rect bounds2 = new Rect();
        textPaint.getTextBounds(rightText, 0, rightText.length(), bounds2);

        if (isLeft/*left*/) {
            textPaint.setColor(onColor);
        } else {
            textPaint.setColor(offColor);
        }
        // With CENTER alignment x is the label's middle: a quarter of the padded width plus the
        // padding, e.g. width 200 and padding 9 give (200 - 18) / 2 / 2 + 9 = 54. The baseline
        // sits half a glyph height below the middle, lifted by 1dp.
        canvas.drawText(leftText, (width - 2 * trackpaddingX) / 2 / 2 + trackpaddingX, height / 2 + bounds1.height() / 2 - AdTracker.dpToPx(getContext(), 1), textPaint);

        if (isLeft/*left*/) {
            textPaint.setColor(offColor);
        } else {
            textPaint.setColor(onColor);
        }
        // The right label uses the same quarter offset from the midpoint plus 1.5dp, e.g. 45 + 100
        // + 3 = 148 at density 2.
        canvas.drawText(rightText, (width - 2 * trackpaddingX) / 2 / 2 + width / 2 + AdTracker.dpToPx(getContext(), 1.5f), height / 2 + bounds2.height() / 2 - AdTracker.dpToPx(getContext(), 1), textPaint);

    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        int widthSpecModel = MeasureSpec.getMode(widthMeasureSpec);
        //获取控件宽的数值
        int widthSpecValue = MeasureSpec.getSize(widthMeasureSpec);

        //获取控件高的测量模式
        int heightSpecModel = MeasureSpec.getMode(heightMeasureSpec);
        //获取控件高的数值
        int heightSpecValue = MeasureSpec.getSize(heightMeasureSpec);
        // Only EXACTLY specs give a size; under any other mode the dimension stays 0, so the view
        // needs fixed or match_parent sizes.
        int measureWidth = 0;
        int measureHeight = 0;
        if (widthSpecModel == MeasureSpec.EXACTLY) {
            //精确模式
            //直接使用测量好的宽
            measureWidth = widthSpecValue;
        }
        if (heightSpecModel == MeasureSpec.EXACTLY) {
            measureHeight = heightSpecValue;
        }
        // Stored so drawing and hit-testing can use the measured size even before onSizeChanged
        // runs.
        this.width = measureWidth;
        this.height = measureHeight;
        setMeasuredDimension(measureWidth, measureHeight);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // Keeps width and height in step with later size changes used by drawing and touch tests.
        width = w;
        height = h;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:

                // The pro check runs on the press, before any side is recorded.
                if (callBack != null) {
                    SettingActivity.SettingSwitchListener listener = (SettingActivity.SettingSwitchListener) callBack;
                    int isPaid = listener.settingActivity.isPro ? 1 : 0;

                    if (isPaid == 0) {

                        if (AdTracker.isPintuPackage()) {
                            Analytics.trackEvent(listener.settingActivity, "pro_introduction", "从设置高清");
                            PaymentActivity.launch(listener.settingActivity, "从设置高清");
                        } else {
                            Analytics.trackEvent(listener.settingActivity, "pro_introduction", "从设置");
                            PaymentActivity.launch(listener.settingActivity, "从设置");
                        }
                        // Returning false on ACTION_DOWN stops further events of this gesture from
                        // reaching the view, so the release branch never runs and the selection
                        // stays.
                        return false;
                    }
                }

                // Halves are split at width / 2; with width 200, a press at x 80 gives downState 1
                // (left).
                if (event.getX() < width / 2) {
                    downState = 1;
                } else {
                    downState = 0;
                }
                invalidate();
                break;
            case MotionEvent.ACTION_MOVE:
                break;
            case MotionEvent.ACTION_UP:

                if (event.getX() < width / 2) {
                    upState = 1;
                } else {
                    upState = 0;
                }

                // Only a press and release on the same half changes the selection; a drag across
                // the centre just resets the states.
                if (downState == 1 && upState == 1) {
                    setIsLeft(true);
                    if (null != callBack) {
                        SettingActivity.SettingSwitchListener listener = (SettingActivity.SettingSwitchListener) callBack;
                        // Quality 0 is saved for the left side here and 1 for the right side
                        // below.
                        PaymentHelper.setImageQuality(listener.settingActivity, 0);
                    }
                } else if (downState == 0 && upState == 0) {
                    setIsLeft(false);
                    if (null != callBack) {
                        SettingActivity.SettingSwitchListener listener = (SettingActivity.SettingSwitchListener) callBack;
                        PaymentHelper.setImageQuality(listener.settingActivity, 1);
                    }
                }
                downState = -1;
                upState = -1;

                invalidate();
                break;
        }
        // Returning true keeps the MOVE and UP events of the gesture coming to this view.
        return true;
    }

    public SwitchButton(Context context) {
        this(context, null);
    }

    /**
     * Has no methods; it only gives setSwitchCallBack a type to hold the settings listener.
     */
    public interface SwitchCallback {

    }

    /**
     * Toggles only when the side differs, so setting the current side causes no redraw.
     */
    public void setIsLeft(boolean left) {
        if (isLeft != left) {
            toggleLeft();
        }
    }

    public void setLeftString(String leftString) {
        leftText = leftString;
    }

    public void setRightString(String rightString) {
        rightText = rightString;
    }


    public void setSwitchCallBack(SwitchCallback callBack) {
        this.callBack = callBack;
    }

    /**
     * Flips the selection to the other side and schedules a redraw.
     */
    public void toggleLeft() {
        isLeft = !isLeft;
        invalidate();

    }

    public void toggleRight() {
        isLeft = !isLeft;
        invalidate();

    }

    /**
     * 自定义属性的使用
     *
     * @param context
     * @param attrs
     */
    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);


        // 从构造方法中的属性集合中获取 自定义属性集合
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SwitchButton);

        // Attribute 0 is the left label, falling back to string resource cf when absent; attribute
        // 1 below falls back to ce.
        if (null == typedArray.getString(0)) {
            leftText = context.getString(R.string.cf);
        } else {
            leftText = typedArray.getString(0);
        }
        rightText = typedArray.getString(1);
        if (null == rightText) {
            rightText = context.getString(R.string.ce);
        }
        // Both gradient ends default to the same blue, which with the check in onDraw gives a
        // solid thumb.
        startColor = typedArray.getColor(4, Color.parseColor("#4a89ff"));
        endColor = typedArray.getColor(3, Color.parseColor("#4a89ff"));
        trackColor = typedArray.getColor(5, Color.parseColor("#f1f1f1"));

        textSize = typedArray.getColor(2, 10);
        // Recycled only after every attribute has been read; the array must not be touched
        // afterwards.
        typedArray.recycle();

        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setStyle(Paint.Style.STROKE);
        textPaint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        // textSize is treated as sp and converted to px for this display.
        int tYPX = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSize, getResources().getDisplayMetrics());
        textPaint.setTextSize(tYPX);

        thumbPaint = new Paint();
        thumbPaint.setAntiAlias(true);
        thumbPaint.setStyle(Paint.Style.FILL);
        thumbPaint.setColor(startColor);

        trackPaint = new Paint();
        trackPaint.setAntiAlias(true);
        trackPaint.setStyle(Paint.Style.FILL);
        trackPaint.setColor(trackColor);
    }
}
