/*
 * Detects a press-and-hold on a view and then routes the rest of the gesture to a popup. On
 * ACTION_DOWN it posts two delayed callbacks: one asks the parent not to intercept touches, and
 * the other may cancel the view's own touch handling and set handled. Dragging outside the slop
 * area also sets handled when canLongPress() allows it. While handled is set, each event is
 * shifted into the popup content's coordinates and passed to its handleTouch. Once forwarding
 * stops, the popup is dismissed and handled clears. Subclasses supply the popup and the
 * canLongPress() check.
 */
package com.belribex.pins;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;

/**
 * Long-press touch listener.
 */
public abstract class LongPressTouchListener implements View.OnTouchListener, View.OnAttachStateChangeListener {
    public final float touchSlop;
    public final int tapTimeout;
    public final int longPressTimeout;

    public final View view;
    public int pointerId;
    /**
     * True while the gesture belongs to the popup; onTouch reads it first to pick its branch.
     */
    public boolean handled;

    public Runnable disallowInterceptRunnable;
    public Runnable longPressRunnable;

    public final int[] screenLocation = new int[2];

    public LongPressTouchListener( View view ) {
        this.view = view;

        view.setLongClickable(true);
        view.addOnAttachStateChangeListener(this);

        final ViewConfiguration config = ViewConfiguration.get(view.getContext());
        touchSlop = config.getScaledTouchSlop();
        tapTimeout = ViewConfiguration.getTapTimeout();
        // Halfway between the tap and long-press timeouts: with 100 ms and 500 ms it would be 300
        // ms.
        longPressTimeout = (tapTimeout + ViewConfiguration.getLongPressTimeout()) / 2;
    }

    public abstract PressPopup getPopup();

    public abstract boolean canLongPress();

    @Override
    public boolean onTouch( View unusedV, MotionEvent unusedEvent ) {
        final boolean wasHandled = handled;
        // Local result for this event; it shadows the field, which is written only at the end of
        // onTouch.
        boolean handled = false;

        if ( wasHandled ) {
            final View v = view;

            final PressPopup popup = getPopup();
            final boolean hasPopup = popup != null && popup.isShowing();
            final boolean wasForwarded;
            if ( hasPopup ) {
                final PopupContentView content = (PopupContentView) popup.getContentView();
                if ( content != null && content.isShown() ) {
                    // Convert event to popup coordinates.
                    final MotionEvent popupEvent = MotionEvent.obtainNoHistory(unusedEvent);
                    // screenLocation is reused for both lookups, so the view's offset must be
                    // applied before the popup's lookup overwrites the array.
                    final int[] viewLoc = screenLocation;
                    v.getLocationOnScreen(viewLoc);
                    popupEvent.offsetLocation(viewLoc[0], viewLoc[1]);
                    final int[] popupLoc = screenLocation;
                    content.getLocationOnScreen(popupLoc);
                    popupEvent.offsetLocation(-popupLoc[0], -popupLoc[1]);

                    final boolean forwarded = content.handleTouch(popupEvent, pointerId);
                    // The copy is recycled here; the original event still belongs to the caller.
                    popupEvent.recycle();

                    final int action = unusedEvent.getActionMasked();
                    // Up and cancel end forwarding even if the popup consumed them, so the next
                    // step dismisses the popup.
                    wasForwarded = forwarded && (action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL);

                } else {
                    wasForwarded = false;
                }
            } else {
                wasForwarded = false;
            }

            // Keep handling while the popup takes the events; otherwise dismiss it.
            handled = wasForwarded || !dismissPopup();

        } else {
            final View v = view;
            boolean focusOnLongPress = false;
            if ( v.isEnabled() ) {
                switch ( unusedEvent.getActionMasked() ) {
                    case MotionEvent.ACTION_DOWN:
                        // Set up the long press, which fires after the long-press delay.
                        pointerId = unusedEvent.getPointerId(0);

                        if ( disallowInterceptRunnable == null ) {
                            disallowInterceptRunnable = new ParentInterceptRunnable();
                        }
                        // Both runnables are created once and reused; cancelPendingPress removes
                        // them again on up, on cancel or when the touch leaves the slop area.
                        v.postDelayed(disallowInterceptRunnable, tapTimeout);

                        if ( longPressRunnable == null ) {
                            longPressRunnable = new LongPressRunnable();
                        }
                        v.postDelayed(longPressRunnable, longPressTimeout);

                        focusOnLongPress = false;
                        break;

                    case MotionEvent.ACTION_UP:
                        cancelPendingPress();
                        focusOnLongPress = false;
                        break;

                    case MotionEvent.ACTION_MOVE:
                        // findPointerIndex returns -1 once the tracked pointer is gone, so such
                        // moves are ignored.
                        final int index = unusedEvent.findPointerIndex(pointerId);
                        if ( index >= 0 ) {
                            final float x = unusedEvent.getX(index);
                            final float y = unusedEvent.getY(index);

                            // Outside slop bounds cancels pending longclick.
                            final float slop = -touchSlop;
                            // Bounds are in view coordinates, widened by touchSlop on every side:
                            // for a 200 px wide view and a slop of 8, x must lie in [-8, 208).
                            final boolean withinSlopBounds = x >= slop && y >= slop
                                    && x < ((v.getRight() - v.getLeft()) + touchSlop)
                                    && y < ((v.getBottom() - v.getTop()) + touchSlop);
                            if ( !withinSlopBounds ) {
                                cancelPendingPress();
                                // Takes the gesture from the parent straight away instead of
                                // waiting for the posted intercept request.
                                view.getParent().requestDisallowInterceptTouchEvent(true);
                                focusOnLongPress = true;

                            } else {
                                focusOnLongPress = false;
                            }
                        } else {
                            focusOnLongPress = false;
                        }
                        break;

                    case MotionEvent.ACTION_CANCEL:
                        cancelPendingPress();
                        focusOnLongPress = false;
                        break;

                    default:
                        focusOnLongPress = false;
                        break;
                }
            } else {
                focusOnLongPress = false;
            }

            if ( focusOnLongPress && canLongPress() ) {
                final long now = SystemClock.uptimeMillis();
                // A synthetic ACTION_CANCEL makes the view drop its pressed state, so it does not
                // treat the gesture as a click once the popup takes over.
                final MotionEvent event = MotionEvent.obtain(now, now, MotionEvent.ACTION_CANCEL, 0, 0, 0);
                view.onTouchEvent(event);
                event.recycle();
                handled = true;
            }
        }

        this.handled = handled;
        // Returning true when handled was already set also consumes the event that ends popup
        // forwarding.
        return handled || wasHandled;
    }

    /**
     * Removes both pending callbacks; either may still be null before the first down.
     */
    public final void cancelPendingPress( ) {
        if ( longPressRunnable != null ) {
            view.removeCallbacks(longPressRunnable);
        }
        if ( disallowInterceptRunnable != null ) {
            view.removeCallbacks(disallowInterceptRunnable);
        }
    }

    /**
     * Always returns true, so onTouch clears handled whenever forwarding has stopped.
     */
    public boolean dismissPopup( ) {
        PressPopup popup = getPopup();
        if ( popup != null && popup.isShowing() ) {
            popup.dismiss();
        }

        return true;
    }

    @Override
    public void onViewAttachedToWindow( View unusedV ) {
    }

    @Override
    public void onViewDetachedFromWindow( View unusedV ) {
        // Detaching ends any popup gesture, forgets the tracked pointer and drops a pending
        // intercept request.
        handled = false;
        pointerId = -1;

        if ( disallowInterceptRunnable != null ) {
            view.removeCallbacks(disallowInterceptRunnable);
        }
    }

    /**
     * Posted for tapTimeout after a down; the null check covers a view that has no parent by then.
     */
    public class ParentInterceptRunnable implements Runnable {
        @Override
        public void run( ) {
            final ViewParent parent = view.getParent();
            if ( parent != null ) {
                parent.requestDisallowInterceptTouchEvent(true);
            }
        }
    }

    /**
     * Posted for longPressTimeout after a down. It first cancels both pending callbacks, then acts
     * only if the view is enabled, is not long-clickable and canLongPress() agrees.
     */
    public class LongPressRunnable implements Runnable {
        @Override
        public void run( ) {
            cancelPendingPress();

            final View v = view;
            if ( !v.isEnabled() || v.isLongClickable() ) {
                return;
            }

            if ( canLongPress() ) {
                v.getParent().requestDisallowInterceptTouchEvent(true);

                final long now = SystemClock.uptimeMillis();
                final MotionEvent event = MotionEvent.obtain(now, now, MotionEvent.ACTION_CANCEL, 0, 0, 0);
                v.onTouchEvent(event);
                event.recycle();

                handled = true;
            }
        }
    }
}
