/*
 * Turns vertical drags on the layout into nested-scroll events: a down starts a vertical nested
 * scroll and is claimed, each move sends the finger's movement since the last event to the parent,
 * and any other action stops it. The NestedScrollingChild methods all forward to one
 * NestedScrollingChildHelper, which holds the parent found by startNestedScroll.
 */
package com.evdanix.qingwa.course.todaydetail.view;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.support.v4.view.NestedScrollingChild;
import android.support.v4.view.NestedScrollingChildHelper;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A ConstraintLayout that is a nested-scroll child: a vertical drag on it is offered to the
 * scrolling parent, so a CoordinatorLayout with TodayDetialBehavior collapses its AppBarLayout
 * when this layout is dragged.
 */
public class MyConstraintLayout extends ConstraintLayout implements NestedScrollingChild {

    private final NestedScrollingChildHelper childHelper = new NestedScrollingChildHelper(this);
    /**
     * Output arrays reused for every move event, so no array is allocated per event.
     */
    private final int[] consumed = new int[2];
    private final int[] offsetInWindow = new int[2];
    private int lastY;

    public MyConstraintLayout(Context context) {
        super(context);
        setNestedScrollingEnabled(true);
    }

    public MyConstraintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setNestedScrollingEnabled(true);
    }

    public MyConstraintLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setNestedScrollingEnabled(true);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Raw screen Y rather than getY, so the delta follows the finger even while the parent
        // moves this layout during the scroll.
        int y = (int) event.getRawY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = y;
                startNestedScroll(ViewCompat.SCROLL_AXIS_VERTICAL);
                // Returning true on down is what makes the layout receive the move events that
                // follow.
                return true;
            case MotionEvent.ACTION_MOVE:
                // Positive when the finger moves up: from y=500 to y=470 deltaY is 30, and lastY
                // becomes 470 for the next move.
                int deltaY = lastY - y;
                lastY = y;
                // If no parent took part of the pre-scroll, the whole delta is offered again as
                // unconsumed scroll; when the parent took some, nothing more is sent for that
                // move.
                if (!dispatchNestedPreScroll(0, deltaY, consumed, offsetInWindow)) {
                    dispatchNestedScroll(0, 0, 0, deltaY, offsetInWindow);
                }
                return true;
            default:
                // Up, cancel and every other action end the nested scroll before the event goes to
                // ConstraintLayout's own handling.
                stopNestedScroll();
                return super.onTouchEvent(event);
        }
    }

    @Override
    public void setNestedScrollingEnabled(boolean enabled) {
        // childHelper is assigned only after the superclass constructor returns, so a call made
        // from inside it finds null and is skipped; each constructor then enables nested scrolling
        // itself.
        if (childHelper != null) {
            childHelper.setNestedScrollingEnabled(enabled);
        }
    }

    @Override
    public boolean isNestedScrollingEnabled() {
        return childHelper.isNestedScrollingEnabled();
    }

    @Override
    public boolean startNestedScroll(int axes) {
        return childHelper.startNestedScroll(axes);
    }

    @Override
    public void stopNestedScroll() {
        childHelper.stopNestedScroll();
    }

    @Override
    public boolean hasNestedScrollingParent() {
        return childHelper.hasNestedScrollingParent();
    }

    @Override
    public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int[] offsetInWindow) {
        return childHelper.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow);
    }

    @Override
    public boolean dispatchNestedPreScroll(int dx, int dy, int[] consumed, int[] offsetInWindow) {
        return childHelper.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow);
    }

    @Override
    public boolean dispatchNestedFling(float velocityX, float velocityY, boolean consumed) {
        return childHelper.dispatchNestedFling(velocityX, velocityY, consumed);
    }

    @Override
    public boolean dispatchNestedPreFling(float velocityX, float velocityY) {
        return childHelper.dispatchNestedPreFling(velocityX, velocityY);
    }
}
