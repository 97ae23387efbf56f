/*
 * Lays out adapter items as horizontal pages and tracks the scroll position as a float
 * currentOffset, where page p sits at p times cellSize, negated in reverse layout.
 * onLayoutChildren measures the first item once, centres it with offsetX and offsetY, and gets the
 * page interval and setup from the subclass through getItemInterval and prepareLayout. It then
 * clamps the offset and calls fillItems. scrollHorizontallyBy moves the offset and the existing
 * children, then calls fillItems, which recycles items that left the bounds and adds ones that
 * entered. Subclasses style each item through setItemViewProperty and may rescale movement through
 * getDistanceRatio, toPixels and getVerticalOffset, while infinite mode wraps positions past
 * either end onto adapter positions.
 */
package com.belribex.pins.ui.custom;

import android.graphics.PointF;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import android.support.v7.widget.LinearSmoothScroller;

public abstract class ViewPagerLayoutManager extends RecyclerView.LayoutManager {
   public ViewPagerLayoutManager.OnPageChangeListener onPageChangeListener;

    /**
     * -1 means no position is pending; onLayoutChildren turns any other value into currentOffset
     * and clears it after a pass that is not a pre-layout.
     */
    public int pendingPosition = -1;
   /**
    * Set by onRestoreInstanceState and used up by the next onLayoutChildren, which takes its
    * reverseLayout and position and then drops it.
    */
   public ViewPagerLayoutManager.SavedState pendingSavedState = null;
   public boolean reverseLayout;

    /**
     * Scroll position in offset units, which are pixels only while getDistanceRatio is 1;
     * scrollHorizontallyBy leaves it unclamped when infinite.
     */
    public float currentOffset;
    /**
     * Distance between neighbouring pages, taken from getItemInterval when the first child is
     * measured; getCurrentPosition and fillItems divide by it.
     */
    public float cellSize;
    /**
     * Only changes how the computeHorizontalScroll methods report offset, range and extent: in
     * pages when false, in offset units when true.
     */
    public boolean scrollable = true;
    public boolean infinite = false;

    /**
     * Margins that centre one item in the padded area; every item is laid out from this slot.
     */
    public int offsetX;
    public int offsetY;
    public int itemWidth;
    public int itemHeight;

   /**
    * Takes an item offset already made relative to currentOffset; a value exactly on either
    * boundary counts as inside.
    */
   public final boolean isOutOfBounds(float f1) {
      return f1 > this.getRightBoundary() || f1 < this.getLeftBoundary();
   }

   public ViewPagerLayoutManager() {
      this(false);
   }

   public ViewPagerLayoutManager(boolean reverseLayout) {
      this.reverseLayout = reverseLayout;
      this.setAutoMeasureEnabled(true);
   }

   @Override
   public void onAdapterChanged(RecyclerView.Adapter oldAdapter, RecyclerView.Adapter newAdapter) {
      // Removing every view leaves getChildCount() at 0, so the next onLayoutChildren measures the
      // new adapter's first item again.
      this.removeAllViews();
      this.currentOffset = 0.0F;
   }

   public abstract void prepareLayout();

   public abstract void setItemViewProperty(View view, float offset);

   public abstract float getItemInterval();

   public final void setPositionAndFill(int i, RecyclerView.Recycler recycler, RecyclerView.State y1) {
      // Reverse layout puts pages at negative offsets, e.g. i = 3 with cellSize 100 gives -300.
      this.currentOffset = (float)i * (this.reverseLayout ? -this.cellSize : this.cellSize);
      this.fillItems(recycler, y1);
   }

   /**
    * An item stays in bounds while its left edge, offsetX plus its offset, does not pass the
    * available width.
    */
   public float getRightBoundary() {
      return (float)this.getAvailableWidth() - this.offsetX;
   }

   public int getAvailableWidth() {
      return this.getWidth() - this.getPaddingRight() - this.getPaddingLeft();
   }

   /**
    * Below this offset the item's right edge lies left of the left padding, e.g. itemWidth 100, no
    * padding and offsetX 100 give -200.
    */
   public float getLeftBoundary() {
      return -this.itemWidth - this.getPaddingLeft() - this.offsetX;
   }

   public final float getMaxOffset() {
      // Upper clamp for currentOffset, which is 0 in reverse layout. With getItemCount() = 5 and cellSize 100
      // this is 400, or 600 when infinite, because of the two extra slots.
      return !this.reverseLayout?(this.infinite?(float)this.getItemCount() + 1.0F:(float)this.getItemCount() - 1.0F) * this.cellSize:0.0F;
   }

   /**
    * Mirror of getMaxOffset: 0 normally, and in reverse layout the negated span, e.g. -400 for 5
    * items with cellSize 100.
    */
   public final float getMinOffset() {
      return !this.reverseLayout?0.0F:-(this.infinite?(float)this.getItemCount() + 1.0F:(float)this.getItemCount() - 1.0F) * this.cellSize;
   }

   public int getRealPosition() {
      // Folds the page back into adapter range when infinite, e.g. with 5 items page 6 gives 1 and
      // page 5 gives 0.
      int position = getCurrentPosition();
      if (this.infinite && position >= this.getItemCount()) {
         return position - this.getItemCount();
      } else if (this.infinite && position < 0) {
         return this.getItemCount() + position;
      } else {
         return position;
      }
   }

   @Override
   public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State y1) {
      // With no items, all views are recycled and the offset is reset, so no division by cellSize
      // happens.
      if(this.getItemCount() == 0) {
         this.removeAndRecycleAllViews(recycler);
         this.currentOffset = 0.0F;
      } else {

         // The first view is measured only when getChildCount() is 0, so every item is assumed to share its
         // size and cellSize.
         if(this.getChildCount() == 0) {
            View view = recycler.getViewForPosition(0);
            this.measureChildWithMargins(view, 0, 0);
            this.itemWidth = this.getDecoratedMeasuredWidth(view);
            this.itemHeight = this.getDecoratedMeasuredHeight(view);
            // Centres the item, e.g. available width 1080 and itemWidth 600 give offsetX 240.
            this.offsetX = (this.getAvailableWidth() - itemWidth) / 2;
            this.offsetY = (this.getAvailableHeight() - itemHeight) / 2;
            // cellSize is set before prepareLayout runs and before the offset math below uses it.
            this.cellSize = getItemInterval();
            this.prepareLayout();
         }

         // Restored state overrides both the layout direction and the target page.
         if(this.pendingSavedState != null) {
            this.reverseLayout = this.pendingSavedState.reverseLayout;
            this.pendingPosition = this.pendingSavedState.position;
         }

         if(this.pendingPosition != -1) {
            this.currentOffset = (float)this.pendingPosition * (this.reverseLayout?-this.cellSize:this.cellSize);
         }

         // Every attached view is scrapped so that fillItems rebuilds the children for the clamped
         // offset.
         this.detachAndScrapAttachedViews(recycler);
         if(this.currentOffset < this.getMinOffset()) {
            this.currentOffset = this.getMinOffset();
         }

         if(this.currentOffset > this.getMaxOffset()) {
            this.currentOffset = this.getMaxOffset();
         }

         this.fillItems(recycler, y1);
         // pendingPosition is kept while y1.isPreLayout() is set, so the next pass applies it again.
         if(!y1.isPreLayout()) {
            this.pendingPosition = -1;
         }

         this.pendingSavedState = null;
      }
   }

   /**
    * Does nothing during pre-layout. Otherwise it recycles children whose page offset has left the
    * bounds, then walks a window of positions around the current page and adds a view for each
    * in-bounds position that has none.
    */
   public final void fillItems(RecyclerView.Recycler t, RecyclerView.State y) {
      if (!y.isPreLayout()) {
         int i;
         int i1;

         for(i = 0; i < this.getChildCount(); ++i) {
            View child = this.getChildAt(i);
            if(this.isOutOfBounds(this.getOffsetForPosition(this.getPosition(child)) - this.currentOffset)) {
               this.removeAndRecycleView(child, t);
               // Removing a child shifts the later ones down one index, so the index steps back so
               // that no child is skipped.
               --i;
            }
         }

         int curPosition = this.getCurrentPosition();
         float offset = this.getOffsetForPosition(curPosition) - this.currentOffset;
         // A window of positions that could be visible, widened by one on each side. It is clamped
         // to the range 0 to getItemCount() only when not infinite.
         int startPosition = (int)((float)curPosition - Math.abs((offset - this.getLeftBoundary()) / this.cellSize)) - 1;
         i1 = this.getItemCount();
         // E.g. with cellSize 100, currentOffset 0, leftBoundary -200 and rightBoundary 200, the
         // window runs from -3 (clamped to 0) to 3, and positions 0, 1 and 2, at offsets 0, 100
         // and 200, are all in bounds.
         int endPosition = (int)((float)curPosition + Math.abs((offset - this.getRightBoundary()) / this.cellSize)) + 1;
         if (startPosition < 0 && !this.infinite) {
            startPosition = 0;
         }

         if (endPosition > i1 && !this.infinite) {
            endPosition = i1;
         }

         while(true) {
            while(startPosition < endPosition) {
               if (!this.isOutOfBounds(this.getOffsetForPosition(startPosition) - this.currentOffset)) {
                  i = startPosition;
                  // Maps a wrapped position onto the adapter: with 5 items, 7 gives 2, -1 gives 4
                  // and -5 gives 0, because a remainder of 0 becomes 5 so the result stays in 0 to
                  // 4.
                  if (startPosition >= i1) {
                     i = startPosition % i1;
                  } else if (startPosition < 0) {
                     curPosition = -startPosition % i1;
                     if (curPosition == 0) {
                        curPosition = i1;
                     }

                     i = i1 - curPosition;
                  }

                  // Views already shown stay where scrollHorizontallyBy put them; only missing
                  // positions get a new view.
                  if (this.findViewByPosition(startPosition) == null) {
                     View view = t.getViewForPosition(i);
                     this.measureChildWithMargins(view, 0, 0);
                     this.addView(view);
                     // A recycled view may still carry rotation, scale or alpha from
                     // setItemViewProperty, so these are reset before layoutItem applies the ones
                     // for its new offset.
                     view.setRotation(0.0F);
                     view.setRotationY(0.0F);
                     view.setRotationX(0.0F);
                     view.setScaleX(1.0F);
                     view.setScaleY(1.0F);
                     view.setAlpha(1.0F);
                     this.layoutItem(view, this.getOffsetForPosition(startPosition) - this.currentOffset);
                  }
               }

               ++startPosition;
            }

            // Page 0 shows the same adapter items as page count, and page count + 1 the same as
            // page 1, so the offset jumps there and scrolling can go on in either direction.
            if(this.infinite) {
               if(this.getCurrentPosition() == 0) {
                  this.removeAndRecycleAllViews(t);
                  this.setPositionAndFill(i1, t, y);
               } else if(this.getCurrentPosition() == i1 + 1) {
                  this.removeAndRecycleAllViews(t);
                  this.setPositionAndFill(1, t, y);
               }
            }

            return;
         }
      }
   }

   public final float getOffsetForPosition(int position) {
      return (float)position * (!this.reverseLayout?this.cellSize:-this.cellSize);
   }

   public float getViewLeftOffset(View view) {
      return (float)view.getLeft() - this.offsetX;
   }

   /**
    * Converts the offset with toPixels, places the item that far from the centred slot, then lets
    * the subclass transform it for the same offset.
    */
   public final void layoutItem(View child, float offset) {
      int offset2 = this.toPixels(offset);
      int verticalOffset = this.getVerticalOffset();
      this.layoutDecorated(child, this.offsetX + offset2, this.offsetY + verticalOffset, this.offsetX + offset2 + this.itemWidth, this.offsetY + verticalOffset + this.itemHeight);
      this.setItemViewProperty(child, offset);
   }

   public int toPixels(float offset) {
      return (int)offset;
   }

   public int getVerticalOffset() {
      return 0;
   }

   public int getAvailableHeight() {
      return this.getHeight() - this.getPaddingTop() - this.getPaddingBottom();
   }

   @Override
   public View findViewByPosition(int position) {
      // The fast path assumes the children hold consecutive positions starting at child 0; if the
      // guessed child's position does not match, the superclass search is used.
      int childCount = this.getChildCount();
      if(childCount == 0) {
         return null;
      }

      int index = position - this.getPosition(this.getChildAt(0));
      if(index >= 0 && index < childCount) {
         View view = this.getChildAt(index);
         if(this.getPosition(view) == position) {
            return view;
         }
      }

      return super.findViewByPosition(position);
   }

   public final int getCurrentPosition() {
      // Rounds to the nearest page from the absolute offset, so reverse layout gives the same
      // page, e.g. 240 or -240 with cellSize 100 gives 2, and 250 gives 3.
      return Math.round(Math.abs(this.currentOffset) / this.cellSize);
   }

   public int getRemainingScrollDistance() {
      // Signed distance from currentOffset to the nearest page, scaled to pixels by
      // getDistanceRatio, e.g. offset 240 with cellSize 100 gives 200 - 240 = -40.
      float needScrollDistance = this.getCurrentPosition() * (!this.reverseLayout?this.cellSize:-this.cellSize);
      float remainingScrollDistance = needScrollDistance - this.currentOffset;
      return (int)(remainingScrollDistance * this.getDistanceRatio());
   }

   @Override
   public void scrollToPosition(int toPosition) {
      // Setting pendingPosition as well makes the next onLayoutChildren apply and clamp this
      // offset again.
      this.pendingPosition = toPosition;
      this.currentOffset = (float)toPosition * (this.reverseLayout?-this.cellSize:this.cellSize);
      this.requestLayout();
   }

   @Override
   public RecyclerView.LayoutParams generateDefaultLayoutParams() {
      // -2 is WRAP_CONTENT for both width and height.
      return new RecyclerView.LayoutParams(-2, -2);
   }

   @Override
   public boolean canScrollHorizontally() {
      return true;
   }

   @Override
   public void onRestoreInstanceState(Parcelable savedState) {
      if(savedState instanceof ViewPagerLayoutManager.SavedState) {
         // Other Parcelable types are ignored; the state is copied and applied on the next layout.
         this.pendingSavedState = new ViewPagerLayoutManager.SavedState((ViewPagerLayoutManager.SavedState)savedState);
         this.requestLayout();
      }

   }

   @Override
   public Parcelable onSaveInstanceState() {
      ViewPagerLayoutManager.SavedState savedState = new ViewPagerLayoutManager.SavedState();
      savedState.position = this.getCurrentPosition();
      savedState.reverseLayout = this.reverseLayout;
      return savedState;
   }

   @Override
   public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State y, int position) {
      // The scroller takes its direction from computeScrollVectorForPosition and scrolls until the
      // target view is laid out.
      RecyclerView.SmoothScroller pageSmoothScroller = new LinearSmoothScroller(recyclerView.getContext()) {
         @Override
         public PointF computeScrollVectorForPosition(int targetPosition) {
            return ViewPagerLayoutManager.this.computeScrollVectorForPosition(targetPosition);
         }
      };
      pageSmoothScroller.setTargetPosition(position);
      startSmoothScroll(pageSmoothScroller);
   }

   public PointF computeScrollVectorForPosition(int position) {
      if(this.getChildCount() == 0) {
         return null;
      } else {
         // Points left (-1) when the target comes before the first child in normal layout, or not
         // before it in reverse layout, and right (1) otherwise, scaled by 1 / getDistanceRatio.
         float direction = (position < this.getPosition(this.getChildAt(0)) == !this.reverseLayout?-1.0F:1.0F) / this.getDistanceRatio();
         return new PointF(direction, 0.0F);
      }
   }

   @Override
   public int computeHorizontalScrollOffset(RecyclerView.State state) {
      int value;
      if (this.getChildCount() == 0) {
         value = 0;
      } else if (!this.scrollable) {
         // In pages, e.g. 5 items at page 1 in reverse layout report offset 3, range 5 and extent
         // 1.
         value = !this.reverseLayout?this.getCurrentPosition():this.getItemCount() - this.getCurrentPosition() - 1;
      } else {
         // Reverse layout shifts the negative offset up by the span, so the reported offset counts
         // from 0.
         value = (int)(!this.reverseLayout?this.currentOffset:this.currentOffset + Math.abs(this.getMinOffset()));
      }

      return value;
   }

   @Override
   public int computeHorizontalScrollRange(RecyclerView.State state) {
      if(this.getChildCount() == 0) {
         return 0;
      } else {
         return !this.scrollable?this.getItemCount():(int)(!this.reverseLayout ?this.getMaxOffset():Math.abs(this.getMinOffset()));
      }
   }

   @Override
   public int computeHorizontalScrollExtent(RecyclerView.State state) {
      // Extent is one item's share of the span, e.g. a span of 400 over 5 items gives 80.
      return this.getChildCount() == 0?0:(!this.scrollable?1:(int)(!this.reverseLayout?this.getMaxOffset() / (float)this.getItemCount():Math.abs(this.getMinOffset() / (float)this.getItemCount())));
   }

   @Override
   public int scrollHorizontallyBy(int delta, RecyclerView.Recycler recycler, RecyclerView.State state) {
      if (this.getChildCount() == 0 || delta == 0) {
         return 0;
      }

      // delta is in pixels; dividing by getDistanceRatio turns it into offset units.
      float distance = delta / getDistanceRatio();
      float newOffset = currentOffset + distance;

      // Limit scroll
      if (!infinite && newOffset < getMinOffset()) {
         // Past the start, the scroll is cut to what remains, truncated to int.
         float availableDistance = getMinOffset() - currentOffset;
         delta = (int) (availableDistance * getDistanceRatio());
      } else if (!infinite && newOffset > getMaxOffset()) {
         float availableDistance = getMaxOffset() - currentOffset;
         // E.g. with ratio 1, currentOffset 390, max 400 and delta 30, newOffset 420 is past the
         // end, so only 10 is consumed and returned.
         delta = (int) (availableDistance * getDistanceRatio());
      }

      // Recomputed from the possibly cut delta, so the offset moves as far as the returned pixels
      // say.
      distance = delta / getDistanceRatio();
      currentOffset += distance;

      for (int i = 0; i < getChildCount(); i++) {
         View view = getChildAt(i);
         // Each existing child is shifted by the same distance from its current left edge, which
         // also applies setItemViewProperty again for the new offset.
         float offset = getViewLeftOffset(view) - distance;
         layoutItem(view, offset);
      }

      fillItems(recycler, state);

      // Returning less than the requested delta tells RecyclerView the edge was reached.
      return delta;
   }

   public float getDistanceRatio() {
      return 1.0F;
   }

   public interface OnPageChangeListener {
      void onPageSelected(int position);

      void onPageScrollStateChanged(int state);
   }

   public static class SavedState implements Parcelable {
      public static final Parcelable.Creator<ViewPagerLayoutManager.SavedState> CREATOR = new Parcelable.Creator() {
         @Override
         public ViewPagerLayoutManager.SavedState createFromParcel(Parcel parcel) {
            return new ViewPagerLayoutManager.SavedState(parcel);
         }

         @Override
         public ViewPagerLayoutManager.SavedState[] newArray(int size) {
            return new ViewPagerLayoutManager.SavedState[size];
         }
      };
      public int position;
      public boolean reverseLayout;

      public SavedState() {
      }

      public SavedState(Parcel in) {
         // Reads in the order writeToParcel writes: the position, then the flag as 1 or 0.
         this.position = in.readInt();
         this.reverseLayout = in.readInt() == 1;
      }

      public SavedState(ViewPagerLayoutManager.SavedState other) {
         this.position = other.position;
         this.reverseLayout = other.reverseLayout;
      }

      @Override
      public int describeContents() {
         return 0;
      }

      @Override
      public void writeToParcel(Parcel out, int flags) {
         out.writeInt(this.position);
         out.writeInt(this.reverseLayout ? 1 : 0);
      }
   }
}
