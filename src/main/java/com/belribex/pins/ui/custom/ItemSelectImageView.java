/*
 * Clips its image to a rounded rectangle and, when selected, draws a stroked rounded border over
 * it. onSizeChanged resets the clip path and sets the border rectangle. onDraw creates the border
 * paint on first use, rebuilds the path when it is empty, then clips, draws the image and adds the
 * border.
 */
package com.belribex.pins.ui.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.belribex.pins.AdTracker;
import android.support.v7.widget.AppCompatImageView;

public class ItemSelectImageView extends AppCompatImageView
{
  public Path clipPath = new Path();
  public int cornerRadius = 0;
  public boolean selected;
  public Paint strokePaint;
  public RectF strokeRect = new RectF();
  public int strokeWidth = 0;

  public ItemSelectImageView(Context context)
  {
    this(context, null);
  }

  public ItemSelectImageView(Context context, AttributeSet attrs)
  {
    this(context, attrs, 0);
  }

  public ItemSelectImageView(Context context, AttributeSet attrs, int defStyleAttr)
  {
    super(context, attrs, defStyleAttr);
    // The stroke width is fixed here, before onDraw creates the paint that uses it.
    this.strokeWidth = AdTracker.dpToPx(getContext(), 3.0F);
  }

  @Override
  public void onDraw(Canvas canvas)
  {
    // The paint and corner radius are created on the first draw, so cornerRadius is 0 until then.
    if (this.strokePaint == null)
    {
      this.strokePaint = new Paint(1);
      this.strokePaint.setStyle(Paint.Style.STROKE);
      this.strokePaint.setColor(-10775814);
      this.cornerRadius = AdTracker.dpToPx(getContext(), 4.0F);
      this.strokePaint.setStrokeWidth(this.strokeWidth);
    }
    int w;
    int h;
    // The path is built while it is still empty; a size change resets it so it is rebuilt.
    // Until the view is big enough the path stays empty, and clipping to it hides
    // everything.
    if ((this.clipPath.isEmpty()) && (getWidth() >= this.cornerRadius) && (getHeight() > this.cornerRadius))
    {
      w = getWidth();
      h = getHeight();
      // Each corner is a quadratic curve whose control point is the rectangle's corner.
      this.clipPath.moveTo(this.cornerRadius, 0.0F);
      this.clipPath.lineTo(w - this.cornerRadius, 0.0F);
      this.clipPath.quadTo(w, 0.0F, w, this.cornerRadius);
      this.clipPath.lineTo(w, h - this.cornerRadius);
      this.clipPath.quadTo(w, h, w - this.cornerRadius, h);
      this.clipPath.lineTo(this.cornerRadius, h);
      this.clipPath.quadTo(0.0F, h, 0.0F, h - this.cornerRadius);
      this.clipPath.lineTo(0.0F, this.cornerRadius);
      this.clipPath.quadTo(0.0F, 0.0F, this.cornerRadius, 0.0F);
    }
    // Clipping before super.onDraw trims the image to the rounded shape.
    canvas.clipPath(this.clipPath);
    super.onDraw(canvas);
    // Drawn after the image so the border lies on top; the border is clipped to the same path.
    if (this.selected) {
      canvas.drawRoundRect(this.strokeRect, this.cornerRadius, this.cornerRadius, this.strokePaint);
    }
  }

  @Override
  public void onSizeChanged(int w, int h, int oldw, int oldh)
  {
    super.onSizeChanged(w, h, oldw, oldh);
    this.clipPath.reset();
    // The border is inset by a quarter of the stroke width. E.g. stroke 12 gives an inset of 3, so
    // the stroke's outer half reaches 3 past the view edge and is clipped.
    this.strokeRect.set(this.strokeWidth / 4, this.strokeWidth / 4, w - this.strokeWidth / 4, h - this.strokeWidth / 4);
  }

  public void setSelect(boolean selected)
  {
    // Only stores the flag; the border appears or disappears on the next draw.
    this.selected = selected;
  }
}
