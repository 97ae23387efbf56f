/*
 * Darkens the whole view with a translucent overlay and cuts a rounded-corner hole through it at
 * maskRect; nothing is drawn until setRect has been called.
 */
package com.belribex.pins.ui.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.belribex.pins.AdTracker;

public class HollowMaskView extends View
{
  public int cornerRadius;
  public RectF maskRect;
  public Paint maskPaint = new Paint(1);

  public HollowMaskView(Context context)
  {
    this(context, null);
  }

  public HollowMaskView(Context context, AttributeSet attrs)
  {
    this(context, attrs, 0);
  }

  public HollowMaskView(Context context, AttributeSet attrs, int defStyleAttr)
  {
    super(context, attrs, defStyleAttr);
    // DST_OUT erases the overlay already painted wherever the rectangle is drawn, leaving a clear
    // hole.
    this.maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
    this.cornerRadius = AdTracker.dpToPx(getContext(), 4.0F);
  }

  @Override
  public void onDraw(Canvas canvas)
  {
    super.onDraw(canvas);
    if (this.maskRect != null)
    {
      // The overlay is built in its own layer so the erase removes only the overlay, not the
      // content beneath the view.
      int saveCount = canvas.saveLayer(0, 0, getWidth(), getHeight(), null, Canvas.ALL_SAVE_FLAG);
      canvas.drawColor(-1291845632);
      canvas.drawRoundRect(this.maskRect, this.cornerRadius, this.cornerRadius, this.maskPaint);
      canvas.restoreToCount(saveCount);
    }
  }

  public void setRect(Rect r)
  {
    // Copies the rectangle; no redraw is requested here, so the change shows on the next draw.
    this.maskRect = new RectF(r);
  }
}
