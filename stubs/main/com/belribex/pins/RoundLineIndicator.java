// Stand-in for the MagicIndicator library (not served): a rounded line under the selected tab that slides with the pager.
package com.belribex.pins;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class RoundLineIndicator extends View implements ThumbnailListener {
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final RectF lineRect = new RectF();
    public List<Thumbnail> positions = new ArrayList<>();
    public float lineHeight;
    public float roundRadius;

    public RoundLineIndicator(Context context) {
        super(context);
        lineHeight = 3 * context.getResources().getDisplayMetrics().density;
    }

    public void setColors(int... colors) {
        if (colors != null && colors.length > 0) {
            // Only the first colour is kept, unlike MagicIndicator's line indicator, which blends
            // the tabs' colours as the pager scrolls.
            paint.setColor(colors[0]);
        }
    }

    public void setRoundRadius(float roundRadius) {
        this.roundRadius = roundRadius;
    }

    @Override
    public void onThumbnailsLoaded(List<Thumbnail> thumbnailList) {
        positions = thumbnailList;
    }

    /** Places the line between the tab at position and the next one, by the pager's offset. */
    @Override
    public void onThumbnailScrolled(int position, float scrollStart, int xVTslop) {
        if (positions == null || positions.isEmpty()) {
            return;
        }
        Thumbnail current = positions.get(Math.min(Math.max(position, 0), positions.size() - 1));
        Thumbnail next = positions.get(Math.min(Math.max(position + 1, 0), positions.size() - 1));
        // The line always spans the title's content, not the full title width that the library's
        // default mode uses.
        lineRect.left = current.contentLeft + (next.contentLeft - current.contentLeft) * scrollStart;
        lineRect.right = current.contentRight + (next.contentRight - current.contentRight) * scrollStart;
        lineRect.bottom = getHeight();
        lineRect.top = getHeight() - lineHeight;
        invalidate();
    }

    @Override
    public void onThumbnailSelected(int thumbnailId) {
    }

    @Override
    public void onThumbnailRemoved(int thumbnailId) {
    }

    @Override
    public void onDraw(Canvas canvas) {
        canvas.drawRoundRect(lineRect, roundRadius, roundRadius, paint);
    }
}
