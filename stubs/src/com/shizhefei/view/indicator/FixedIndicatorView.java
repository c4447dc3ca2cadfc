// Stand-in for ViewPagerIndicator FixedIndicatorView: equal-width tabs in a row with a scroll bar under the selected one.
package com.shizhefei.view.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.shizhefei.view.indicator.slidebar.ScrollBar;
import com.shizhefei.view.indicator.transition.OnTransitionTextListener;

public class FixedIndicatorView extends LinearLayout {

    interface OnTabClickListener {
        void onTabClick(int position);
    }

    private OnTransitionTextListener transitionListener;
    private ScrollBar scrollBar;
    private boolean itemClickable = true;
    private OnTabClickListener tabClickListener;
    private int position;
    private float offset;

    public FixedIndicatorView(Context context) {
        this(context, null);
    }

    public FixedIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setWillNotDraw(false);
    }

    public void setOnTransitionListener(OnTransitionTextListener listener) {
        this.transitionListener = listener;
        applyTransition();
    }

    public void setScrollBar(ScrollBar scrollBar) {
        this.scrollBar = scrollBar;
        invalidate();
    }

    public void setItemClickable(boolean clickable) {
        this.itemClickable = clickable;
    }

    void setTabs(View[] tabs, OnTabClickListener listener) {
        removeAllViews();
        tabClickListener = listener;
        for (int i = 0; i < tabs.length; i++) {
            final int index = i;
            tabs[i].setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickable && tabClickListener != null) {
                        tabClickListener.onTabClick(index);
                    }
                }
            });
            addView(tabs[i], new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        }
        applyTransition();
    }

    void onPageScrolled(int position, float offset) {
        this.position = position;
        this.offset = offset;
        applyTransition();
        invalidate();
    }

    private void applyTransition() {
        if (transitionListener == null) {
            return;
        }
        float at = position + offset;
        for (int i = 0; i < getChildCount(); i++) {
            float percent = Math.max(0f, 1f - Math.abs(i - at));
            transitionListener.onTransition(getChildAt(i), i, percent);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (scrollBar == null || getChildCount() == 0 || position >= getChildCount()) {
            return;
        }
        View tab = getChildAt(position);
        View next = position + 1 < getChildCount() ? getChildAt(position + 1) : tab;
        float tabLeft = tab.getLeft() + (next.getLeft() - tab.getLeft()) * offset;
        int tabWidth = tab.getWidth();
        int width = scrollBar.getWidth(tabWidth);
        int height = scrollBar.getHeight(getHeight());
        View bar = scrollBar.getSlideView();
        bar.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        bar.layout(0, 0, width, height);
        canvas.save();
        // The bar is always drawn along the bottom edge, centred under the tab, while the library
        // also places it by the scroll bar's gravity, such as top or centre.
        canvas.translate(tabLeft + (tabWidth - width) / 2f, getHeight() - height);
        bar.draw(canvas);
        canvas.restore();
    }
}
