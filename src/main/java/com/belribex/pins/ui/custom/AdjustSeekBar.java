/*
 * Draws a horizontal slider and handles its touches: a range of values, a highlighted span from a
 * fixed centre value to the current value, a dot at that centre value, a thumb drawable, and an
 * optional value bubble that fades in while the user drags. XML attributes or setters fill the
 * fields. onSizeChanged then works out the centre x, the thumb bounds and the track rectangle, and
 * onDraw and onTouchEvent use these as a coordinate system centred on the track. Touches become
 * progress through setProgressFromX, which also pushes a volume to the listener's panel, and
 * progressToX maps progress back to x for drawing. Both fade animators are cancelled on detach.
 */
package com.belribex.pins.ui.custom;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.belribex.pins.AdjustSeekBarListener;
import com.belribex.pins.AdTracker;
import com.belribex.pins.CropMusicFragment;
import com.belribex.pins.CutpasteActivity;
import com.belribex.pins.ProgressAnimatorListener;
import com.belribex.pins.Styleable;
import com.belribex.pins.VideoPlayer;
import com.belribex.pintu.R;

public class AdjustSeekBar
  extends View
{
  /**
   * Only used after a cast to AdjustSeekBarListener, so any listener set here must be of that type
   * or a touch fails with a ClassCastException.
   */
  public SeekBarChangeListener listener;
  // Baseline offset that vertically centres the progress text
  public float textY;
  public int min;
  public int max;
  /**
   * Kept as a float so animations and drags can land between whole values; getProgress rounds it.
   */
  public float progress;
  /**
   * Cached track gradient; null means it is rebuilt on the next draw.
   */
  public Shader bgShader;
  /**
   * Value the highlighted span starts from and where the centre dot is drawn.
   */
  public int centerProgress;
  public ValueAnimator progressAnimator;
  public int centerHelpColor;
  public int rangeColor;
  public int bgColorStart;
  public int bgColorMid;
  public int bgColorEnd;
  public Drawable thumbDrawable;
  /**
   * Negative means the track is centred vertically in the content area; otherwise its centre sits
   * this far below the top padding.
   */
  public int seekBarMarginTop;
  public int trackHeight;
  public int centerDotRadius;
  public ValueAnimator textAlphaAnimator;
  public int thumbSize;
  public int textBaseLineMarginTop;
  /**
   * Recomputed in every onDraw and also read by onTouchEvent, so touches before the first draw
   * measure y from 0.
   */
  public int seekBarCenterY;
  public int textSize;
  public int textCenterY;
  public int textColor;
  public int bubbleSize;
  public Drawable bubbleDrawable;
  public Paint trackPaint;
  public Paint bubblePaint;
  public TextPaint textPaint;
  /**
   * Set in onSizeChanged to the middle of the content width; it is the x origin for both drawing
   * and touch coordinates.
   */
  public int centerX;
  public int bubbleColor = -419430401;
  /**
   * Centred on the origin; its width is the content width minus centerDotRadius and its height is
   * the content height.
   */
  public final RectF trackRect = new RectF();
  public final RectF drawRect = new RectF();
  /**
   * Opacity of the bubble and text, from 0 to 1; they are drawn only when it is not 0.
   */
  public float textAlpha = 0.0F;

  public AdjustSeekBar(Context context)
  {
    super(context);
    init(context, null);
  }

  public AdjustSeekBar(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    init(context, attrs);
  }

  public AdjustSeekBar(Context context, AttributeSet attrs, int defStyle)
  {
    super(context, attrs, defStyle);
    init(context, attrs);
  }

  public AdjustSeekBar(Context context, AttributeSet set, int i, int i2)
  {
    super(context, set, i, i2);
    init(context, set);
  }

  /**
   * Fades from the current textAlpha, not from 0 or 1, so reversing mid-fade carries on from where
   * it is; the running fade is cancelled first so two animators never write textAlpha at once.
   */
  public final void animateTextAlpha(int toAlpha)
  {
    if ((this.textAlphaAnimator != null) && (this.textAlphaAnimator.isStarted())) {
      this.textAlphaAnimator.cancel();
    }
    this.textAlphaAnimator = ValueAnimator.ofFloat(new float[] { this.textAlpha, toAlpha });
    this.textAlphaAnimator.setDuration(200L);
    this.textAlphaAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
    {
      @Override
      public void onAnimationUpdate(ValueAnimator animation)
      {
        float alpha = ((Float)animation.getAnimatedValue()).floatValue();
        AdjustSeekBar.this.textAlpha = alpha;
        AdjustSeekBar.this.invalidate();
      }
    });
    this.textAlphaAnimator.start();
  }

  public final void cancelProgressAnimator()
  {
    if ((this.progressAnimator != null) && (this.progressAnimator.isStarted())) {
      this.progressAnimator.cancel();
    }
  }

  /**
   * Sets defaults, overrides them from the styled attributes, then builds the paints; drawing and
   * measuring read every field set here.
   */
  public final void init(Context context, AttributeSet set)
  {
    Drawable drawable = null;
    setLayerType(1, null);
    this.min = 0;
    this.max = 100;
    this.progress = 0.0f;
    this.centerProgress = 0;
    this.centerHelpColor = 0;
    this.rangeColor = -1;
    this.bgColorStart = 1291845631;
    this.bgColorMid = 1291845631;
    this.bgColorEnd = 1291845631;
    this.trackHeight = 8;
    this.centerDotRadius = this.trackHeight;
    this.thumbSize = this.centerDotRadius * 7;
    this.seekBarMarginTop = -1;
    this.textBaseLineMarginTop = 0;
    this.textSize = 0;
    this.textColor = -16777216;
    this.bubbleDrawable = null;
    this.bubbleSize = 0;
    if (set != null)
    {
      // Each get call falls back to the default above when that attribute is absent.
      TypedArray typedArray = context.getTheme().obtainStyledAttributes(set, Styleable.AdjustSeekBar, 0, 0);
      this.min = typedArray.getInteger(3, this.min);
      this.max = typedArray.getInteger(2, this.max);
      this.progress = typedArray.getInteger(4, (int)this.progress);
      this.centerProgress = typedArray.getInteger(1, this.centerProgress);
      this.centerHelpColor = typedArray.getColor(0, this.centerHelpColor);
      this.rangeColor = typedArray.getColor(10, this.rangeColor);
      this.bgColorStart = typedArray.getColor(7, this.bgColorStart);
      // Mid and end fall back to the start colour, not to their own defaults, so giving only a
      // start colour yields a flat track.
      this.bgColorMid = typedArray.getColor(5, this.bgColorStart);
      this.bgColorEnd = typedArray.getColor(6, this.bgColorStart);
      this.trackHeight = typedArray.getDimensionPixelOffset(9, this.trackHeight);
      this.centerDotRadius = typedArray.getDimensionPixelOffset(8, this.centerDotRadius);
      // With attributes, the default thumb size follows the possibly overridden track height, e.g.
      // trackHeight 6 gives 42.
      this.thumbSize = typedArray.getDimensionPixelOffset(19, this.trackHeight * 7);
      this.bubbleSize = typedArray.getDimensionPixelOffset(13, this.bubbleSize);
      drawable = typedArray.getDrawable(18);
      this.seekBarMarginTop = typedArray.getDimensionPixelOffset(17, this.seekBarMarginTop);
      this.textBaseLineMarginTop = typedArray.getDimensionPixelOffset(14, this.textBaseLineMarginTop);
      this.textSize = typedArray.getDimensionPixelOffset(16, this.textSize);
      this.textColor = typedArray.getColor(15, this.textColor);
      this.bubbleColor = typedArray.getColor(11, this.bubbleColor);
      this.bubbleDrawable = typedArray.getDrawable(12);
      typedArray.recycle();
    }
    // Without a thumb attribute, a bundled drawable is used instead.
    if (drawable == null) {
      drawable = getResources().getDrawable(R.drawable.ej);
    }
    this.thumbDrawable = drawable;
    this.trackPaint = new Paint();
    this.trackPaint.setAntiAlias(true);
    this.bubblePaint = new Paint();
    this.bubblePaint.setAntiAlias(true);
    // The bubble casts a shadow with a 2 dp blur, offset 2 dp downward.
    this.bubblePaint.setShadowLayer(AdTracker.dpToPx(getContext(), 2.0F), 0.0F, AdTracker.dpToPx(getContext(), 2.0F), 637534208);
    this.textPaint = new TextPaint();
    this.textPaint.setAntiAlias(true);
    this.textPaint.setTextAlign(Paint.Align.CENTER);
    this.textPaint.setTextSize(this.textSize);
    this.textPaint.setColor(this.textColor);
    this.textPaint.setFakeBoldText(true);
    // The baseline offset centres the glyphs on y = 0: with top -30 and bottom 8, textY = 38 / 2 -
    // 8 = 11.
    Paint.FontMetrics fontMetrics = this.textPaint.getFontMetrics();
    float bottom = fontMetrics.bottom;
    this.textY = (bottom - fontMetrics.top) / 2.0F - bottom;
  }

  // Maps a progress value to an x offset relative to the track centre
  public final float progressToX(float progress)
  {
    // Scales the value's share of the range over the track width less one thumb, then shifts it so
    // the middle of the range lands at 0. Example: min 0, max 100, track 200 and thumb 56 give a
    // usable span of 144; progress 25 gives 0.25 * 144 - 72 = -36. max must differ from min, or
    // the division gives no finite x.
    return (progress - this.min) / (this.max - this.min) * (this.trackRect.width() - this.thumbSize) - (this.trackRect.width() - this.thumbSize) / 2.0f;
  }

  public final void setProgressFromX(float x)
  {
    // Clamps x so the thumb centre stays half a thumb inside each track end; thumbSize / 2 uses
    // integer division.
    float f = Math.max(this.trackRect.left + this.thumbSize / 2, Math.min(this.trackRect.right - this.thumbSize / 2, x));
    // Inverse of progressToX: with track 200 and thumb 56, x = -72 gives 0, x = 0 gives 0.5 and x
    // = 72 gives 1, and the next line scales this into min..max.
    f = ((this.trackRect.width() - this.thumbSize) / 2.0f + f) / (this.trackRect.width() - this.thumbSize);
    f = f * (this.max - this.min) + this.min;
    // Skipped when the value is unchanged, so repeated move events at the same x neither redraw
    // nor push the volume again.
    if (this.progress != f)
    {
      this.progress = f;
      if (this.listener != null)
      {
        AdjustSeekBarListener seekBarListener = (AdjustSeekBarListener)this.listener;
        CropMusicFragment fragment = seekBarListener.panel;
        if (fragment.volumeListener != null)
        {
          // The volume is taken from the panel's volumeSeekBar as its progress over its max and
          // applied to both channels.
          float volume = (float)fragment.volumeSeekBar.getProgress() / seekBarListener.panel.volumeSeekBar.getMax();
          VideoPlayer player = seekBarListener.panel.player;
          if (player != null) {
            player.setVolume2(volume, volume, false);
          }
          ((CutpasteActivity.CutpasteEditListener)seekBarListener.panel.volumeListener).activity.needsReload = true;
        }
      }
      invalidate();
    }
  }

  public int getCenterProgress()
  {
    return this.centerProgress;
  }

  public int getMax()
  {
    return this.max;
  }

  public int getMin()
  {
    return this.min;
  }

  public int getProgress()
  {
    // Rounds the fractional progress, e.g. 49.6 returns 50.
    return Math.round(this.progress);
  }

  @Override
  public void onDetachedFromWindow()
  {
    super.onDetachedFromWindow();
    // Both animators are cancelled so no update keeps invalidating a view that is no longer
    // attached.
    if ((this.textAlphaAnimator != null) && (this.textAlphaAnimator.isStarted())) {
      this.textAlphaAnimator.cancel();
    }
    if ((this.progressAnimator != null) && (this.progressAnimator.isStarted())) {
      this.progressAnimator.cancel();
    }
  }

  @Override
  public void onDraw(Canvas canvas)
  {
    super.onDraw(canvas);
    int contentHeight = getHeight() - getPaddingTop() - getPaddingBottom();
    // Vertical placement is worked out again on each draw, so setter changes apply without a new
    // layout.
    if (this.seekBarMarginTop >= 0) {
      this.seekBarCenterY = (getPaddingTop() + this.seekBarMarginTop);
    } else {
      this.seekBarCenterY = (getPaddingTop() + contentHeight / 2);
    }
    this.textCenterY = (getPaddingTop() + this.textBaseLineMarginTop);
    canvas.save();
    // All track, range, dot and thumb drawing below uses coordinates centred on the track.
    canvas.translate(this.centerX, this.seekBarCenterY);
    this.drawRect.left = this.trackRect.left;
    this.drawRect.top = (-this.trackHeight / 2);
    this.drawRect.right = this.trackRect.right;
    this.drawRect.bottom = (this.trackHeight / 2);
    this.trackPaint.setStyle(Paint.Style.FILL);
    this.trackPaint.setAlpha(255);
    // A flat colour is used when all three colours are equal. Otherwise a gradient is used. It is
    // built once and cached until setGradientColors clears it.
    if ((this.bgColorStart != this.bgColorMid) || (this.bgColorStart != this.bgColorEnd))
    {
      if (this.bgShader == null)
      {
        // A zero middle colour is treated as absent, and a two-colour gradient is built instead.
        if (this.bgColorMid == 0) {
          // The gradient's end points are the track ends at the moment it is built.
          this.bgShader = new LinearGradient(this.drawRect.left, 0.0F, this.drawRect.right, 0.0F, new int[] { this.bgColorStart, this.bgColorEnd }, null, Shader.TileMode.CLAMP);
        } else {
          this.bgShader = new LinearGradient(this.drawRect.left, 0.0F, this.drawRect.right, 0.0F, new int[] { this.bgColorStart, this.bgColorMid, this.bgColorEnd }, null, Shader.TileMode.CLAMP);
        }
      }
      this.trackPaint.setShader(this.bgShader);
    }
    else
    {
      this.trackPaint.setColor(this.bgColorStart);
    }
    canvas.drawRoundRect(this.drawRect, this.drawRect.height() / 2.0f, this.drawRect.height() / 2.0f, this.trackPaint);
    // The shader is removed so the range and the dot below paint in solid colours.
    this.trackPaint.setShader(null);
    this.drawRect.top = (-this.trackHeight / 2);
    this.drawRect.bottom = (this.trackHeight / 2);
    // Range between the center progress and the current progress
    float center = this.centerProgress;
    // The span always runs from the lower of the two values to the higher. Example: centre 50 and
    // progress 20 put the left edge at progressToX(20) and the right edge at progressToX(50).
    if (center < this.progress)
    {
      this.drawRect.left = progressToX(center);
      // When the centre is the minimum, the span is stretched half a thumb further left so it
      // reaches the rounded end of the track instead of stopping where the thumb centre is
      // clamped.
      if (this.centerProgress == this.min) {
        this.drawRect.left -= (float)(this.thumbSize / 2);
      }
      this.drawRect.right = progressToX(this.progress);
    }
    else
    {
      this.drawRect.right = progressToX(center);
      // Mirror of the minimum case: the span is stretched half a thumb to the right end.
      if (this.centerProgress == this.max) {
        this.drawRect.right += (float)(this.thumbSize / 2);
      }
      this.drawRect.left = progressToX(this.progress);
    }
    this.trackPaint.setStyle(Paint.Style.FILL);
    this.trackPaint.setColor(this.rangeColor);
    canvas.drawRoundRect(this.drawRect, this.drawRect.height() / 2.0f, this.drawRect.height() / 2.0f, this.trackPaint);
    this.trackPaint.setStyle(Paint.Style.FILL);
    this.trackPaint.setColor(this.centerHelpColor);
    // The centre dot is drawn after the range so it stays visible on top of it.
    canvas.drawCircle(progressToX((float)this.centerProgress), 0.0f, this.centerDotRadius, this.trackPaint);
    canvas.save();
    // The thumb bounds are centred on 0,0 in onSizeChanged, so translating to the progress x
    // centres the thumb on the value.
    canvas.translate(progressToX(this.progress), 0.0F);
    this.thumbDrawable.draw(canvas);
    canvas.restore();
    // Undoes the track translation before the bubble, which sets its own origin.
    canvas.restore();
    if ((this.textSize > 0) && (this.textAlpha != 0.0F))
    {
      // An offscreen layer at textAlpha opacity fades the bubble and text together; e.g. textAlpha
      // 0.5 gives layer alpha 127.
      int i = canvas.saveLayerAlpha(0.0F, 0.0F, getWidth(), getHeight(), (int)(this.textAlpha * 255.0F), Canvas.ALL_SAVE_FLAG);
      canvas.save();
      canvas.translate(this.centerX, this.textCenterY);
      int contentWidth = getWidth() - getPaddingLeft() - getPaddingRight();
      // The left limit keeps the bubble's left edge at the view's left edge, measured from
      // centerX. The right limit on the next lines does the same at the right edge, and between
      // the two the bubble follows the thumb x.
      float f1 = this.bubbleSize / 2 + -contentWidth / 2 - getPaddingLeft();
      int rightLimit = contentWidth / 2 - this.bubbleSize / 2;
      f1 = Math.max(f1, Math.min(getPaddingRight() + rightLimit, progressToX(this.progress)));
      // A circle is painted only when no bubble drawable was set.
      if (this.bubbleDrawable == null)
      {
        this.bubblePaint.setStyle(Paint.Style.FILL);
        this.bubblePaint.setColor(this.bubbleColor);
        canvas.drawCircle(f1, 0.0F, this.bubbleSize / 2, this.bubblePaint);
      }
      // Shows the rounded value, the same one getProgress returns.
      canvas.drawText(String.valueOf(Math.round(this.progress)), f1, this.textY, this.textPaint);
      canvas.restore();
      canvas.restoreToCount(i);
    }
  }

  @Override
  public void onSizeChanged(int w, int h, int oldw, int oldh)
  {
    super.onSizeChanged(w, h, oldw, oldh);
    // i1 and i2 are the content width and height inside the padding.
    int i1 = w - getPaddingLeft() - getPaddingRight();
    int i2 = h - getPaddingTop() - getPaddingBottom();
    this.centerX = (getPaddingLeft() + i1 / 2);
    // Default thumb bounds: a square of side thumbSize centred on the origin.
    int i = -this.thumbSize / 2;
    int j = -this.thumbSize / 2;
    int k = this.thumbSize / 2;
    int m = this.thumbSize / 2;
    if (this.thumbDrawable != null)
    {
      // Fit the thumb drawable into the thumb size keeping its aspect ratio
      float f1 = (float)this.thumbDrawable.getIntrinsicWidth() / this.thumbDrawable.getIntrinsicHeight();
      // Taller than wide: the width shrinks and the height stays thumbSize; e.g. thumbSize 56 and
      // ratio 0.5 give bounds -14..14 by -28..28. Otherwise the height shrinks, e.g. ratio 2 gives
      // -14..14 vertically.
      if (1.0 > f1)
      {
        int width = (int)(this.thumbSize * f1);
        i = -width / 2;
        k = width + i;
      }
      else
      {
        int height = (int)(1.0F / f1 * this.thumbSize);
        j = -height / 2;
        m = height + j;
      }
      this.thumbDrawable.setBounds(i, j, k, m);
    }
    // Narrowing by centerDotRadius leaves half a radius at each end for the centre dot at the
    // extremes.
    int trackWidth = i1 - this.centerDotRadius;
    this.trackRect.set(-trackWidth / 2, -i2 / 2, trackWidth / 2, i2 / 2);
  }

  @Override
  @SuppressLint({"ClickableViewAccessibility"})
  public boolean onTouchEvent(MotionEvent event)
  {
    if (!isEnabled()) {
      return false;
    }
    // Touch positions are converted into the same centred coordinates used for drawing.
    float f1 = event.getX() - this.centerX;
    float f2 = event.getY() - this.seekBarCenterY;
    switch (event.getAction())
    {
    case 0:
      boolean hit = false;
      // A press counts only near the track: horizontally, up to half the larger of the dot
      // diameter and the thumb size past each end; vertically, within half a thumb of the track
      // centre. E.g. thumbSize 56 with track ends at ±100 hits for x from -128 to 128 and y from
      // -28 to 28.
      if ((f1 >= this.trackRect.left - Math.max(this.centerDotRadius * 2, this.thumbSize) / 2) && (f1 <= this.trackRect.right + Math.max(this.centerDotRadius * 2, this.thumbSize) / 2))
      {
        hit = (f2 >= -this.thumbSize / 2) && (f2 <= this.thumbSize / 2);
      }
      // On a hit, the parent may no longer intercept, so scrolling containers cannot take over the
      // drag; a miss returns false and the gesture goes elsewhere.
      if (hit)
      {
        getParent().requestDisallowInterceptTouchEvent(true);
        animateTextAlpha(1);
        setProgressFromX(f1);
        return true;
      }
      return false;
    // Move events keep updating the value; because a missed press returned false, they arrive only
    // after a hit.
    case 2:
      setProgressFromX(f1);
      return true;
    // Release applies the final position, hands interception back, notifies the listener and fades
    // the bubble out.
    case 1:
      setProgressFromX(f1);
      getParent().requestDisallowInterceptTouchEvent(false);
      if (this.listener != null) {
        ((AdjustSeekBarListener)this.listener).onStopTrackingTouch(this);
      }
      animateTextAlpha(0);
      invalidate();
      return true;
    // Cancel ends tracking the same way but keeps the last progress.
    case 3:
      getParent().requestDisallowInterceptTouchEvent(false);
      if (this.listener != null) {
        ((AdjustSeekBarListener)this.listener).onStopTrackingTouch(this);
      }
      animateTextAlpha(0);
      invalidate();
      return true;
    default:
      return true;
    }
  }

  public void setCenterProgress(int centerProgress)
  {
    this.centerProgress = centerProgress;
    invalidate();
  }

  public void setMax(int max)
  {
    this.max = max;
    invalidate();
  }

  public void setMin(int min)
  {
    this.min = min;
    invalidate();
  }

  public void setOnSeekBarChangeListener(SeekBarChangeListener listener)
  {
    this.listener = listener;
  }

  /**
   * Sets the value directly, with no animation and no listener call.
   */
  public void setProgress(int progress)
  {
    this.progress = progress;
    invalidate();
  }

  public void setProgressAndShowAnim(int progress)
  {
    cancelProgressAnimator();
    // Animates from the current fractional value over 200 ms; an equal target starts nothing, and
    // any earlier run has already been cancelled.
    if (this.progress != progress)
    {
      this.progressAnimator = ValueAnimator.ofFloat(new float[] { this.progress, progress });
      this.progressAnimator.setDuration(200L);
      this.progressAnimator.addUpdateListener(new ProgressAnimatorListener(this));
      this.progressAnimator.start();
    }
  }

  public void setProgressBackgroundColor(int backgroundColor)
  {
    // Passing one colour three times makes onDraw take the flat-colour branch.
    setGradientColors(backgroundColor, backgroundColor, backgroundColor);
  }

  public void setProgressCenterHelpColor(int centerHelpColor)
  {
    this.centerHelpColor = centerHelpColor;
    invalidate();
  }

  public void setProgressRangeColor(int rangeColor)
  {
    this.rangeColor = rangeColor;
    invalidate();
  }

  public void setProgressTextBackgroundColor(int textBackgroundColor)
  {
    this.bubbleColor = textBackgroundColor;
    invalidate();
  }

  public void setProgressTextBaseLineMarginTop(int marginTop)
  {
    this.textBaseLineMarginTop = marginTop;
    invalidate();
  }

  public void setSeekBarMarginTop(int marginTop)
  {
    this.seekBarMarginTop = marginTop;
    invalidate();
  }

  public void setGradientColors(int startColor, int midColor, int endColor)
  {
    // The cached gradient is dropped only when a colour really changes, so repeated calls with the
    // same colours keep it.
    if ((this.bgColorStart != startColor) || (this.bgColorMid != midColor) || (this.bgColorEnd != endColor))
    {
      this.bgColorStart = startColor;
      this.bgColorMid = midColor;
      this.bgColorEnd = endColor;
      this.bgShader = null;
      invalidate();
    }
  }

  /**
   * Has no methods; the view casts it to AdjustSeekBarListener to reach the panel and
   * onStopTrackingTouch.
   */
  public interface SeekBarChangeListener
  {
  }
}
