/*
 * Runs a behavior for the collapsing app bar that fades two views as the bar collapses, and also
 * accepts nested scrolls from MyConstraintLayout targets. On the first layout pass it looks up the
 * views tagged "toolbar" and "title_iv" in the coordinator. It then adds one offset listener to
 * the app bar, and each offset change sets both views' alpha from how far the bar has collapsed.
 * The four nested-scroll overrides go through public handle methods that call the base behavior.
 * The start check is the exception: it also accepts any MyConstraintLayout target.
 */
package com.evdanix.qingwa.course.todaydetail.view;

import android.content.Context;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

public class TodayDetialBehavior extends AppBarLayout.Behavior {


    /**
     * Found by tag on the first layout and then cached. The offset listener reads both views, so
     * the lookups must succeed before the first offset change arrives.
     */
    private ViewGroup toolbarView;
    private ImageView titleImageView;
    /**
     * Kept so that the listener is created and added to the app bar only once, even though
     * onLayoutChild runs on every layout pass.
     */
    private AppBarLayout.OnOffsetChangedListener offsetListener;

    @Override
    public boolean onNestedPreFling(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target, float velocityX, float velocityY) {
        return handleNestedPreFling(coordinatorLayout, child,target,velocityX,velocityY);
    }

    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target, int dx, int dy, int[] consumed) {
       handleNestedPreScroll(coordinatorLayout,child,target,dx,dy,consumed);
    }

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout parent, AppBarLayout child, View directTargetChild, View target, int nestedScrollAxes) {
        return handleStartNestedScroll(parent,child,directTargetChild,target,nestedScrollAxes);
    }

    @Override
    public void onStopNestedScroll(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target) {
       handleStopNestedScroll(coordinatorLayout,child,target);
    }

    public TodayDetialBehavior() {
    }

    public TodayDetialBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onLayoutChild(CoordinatorLayout parent, AppBarLayout abl, int layoutDirection) {
        // The base behavior lays out the app bar first. Its result is returned unchanged at the
        // end.
        boolean b = super.onLayoutChild(parent, abl, layoutDirection);

        if (toolbarView == null)
            toolbarView = (ViewGroup) parent.findViewWithTag("toolbar");
        if (titleImageView == null)
            titleImageView = (ImageView) parent.findViewWithTag("title_iv");
        if (offsetListener == null) {
        offsetListener = new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int offset) {
                // The offset is 0 when the bar is fully expanded and grows more negative as it
                // collapses, so its absolute value is the distance collapsed.
                Float verticalOffset = Float.valueOf(Math.abs(offset));
                Float totalScrollRang = Float.valueOf(appBarLayout.getTotalScrollRange());
                //折叠临界值
                Float f = totalScrollRang / 2.f;
                // Example with a scroll range of 400: offset -100 gives the title alpha
                // (400-200)/400 = 0.5 and the toolbar 0. Offset -300 is past the midpoint of 200,
                // so the title goes to 0 and the toolbar gets (300-200)*2/400 = 0.5. At -400 the
                // toolbar reaches 1.
                if (verticalOffset <= f) {
                    titleImageView.setAlpha((totalScrollRang - verticalOffset * 2.f) / totalScrollRang);
                    toolbarView.setAlpha(0f);
                } else {
                    titleImageView.setAlpha(0f);
                    toolbarView.setAlpha(((verticalOffset - f) * 2.f / totalScrollRang));
                }
            }
        };
        abl.addOnOffsetChangedListener(offsetListener);
        }
        return b;
    }


    public boolean handleStartNestedScroll(CoordinatorLayout parent, AppBarLayout child, View directTargetChild, View target, int nestedScrollAxes) {
        // Any MyConstraintLayout target starts a nested scroll, even where the base behavior's own
        // check would return false.
        return target instanceof MyConstraintLayout || super.onStartNestedScroll(parent, child, directTargetChild, target, nestedScrollAxes);
    }


    public void handleNestedPreScroll(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target, int dx, int dy, int[] consumed) {
        super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed);
    }


    public boolean handleNestedPreFling(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target, float velocityX, float velocityY) {
        return super.onNestedPreFling(coordinatorLayout, child, target, velocityX, velocityY);
    }


    public void handleStopNestedScroll(CoordinatorLayout coordinatorLayout, AppBarLayout abl, View target) {
        super.onStopNestedScroll(coordinatorLayout, abl, target);
    }


}
