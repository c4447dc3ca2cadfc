// Stand-in for ViewPagerIndicator LayoutBar: a bar inflated from a layout, sized by its layout params.
package com.shizhefei.view.indicator.slidebar;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class LayoutBar implements ScrollBar {

    private final View view;
    private final Gravity gravity;

    public LayoutBar(Context context, int layoutId, Gravity gravity) {
        FrameLayout holder = new FrameLayout(context);
        this.view = LayoutInflater.from(context).inflate(layoutId, holder, false);
        this.gravity = gravity;
    }

    @Override
    public View getSlideView() {
        return view;
    }

    @Override
    public Gravity getGravity() {
        return gravity;
    }

    @Override
    public int getWidth(int tabWidth) {
        return size(view.getLayoutParams().width, tabWidth, true);
    }

    @Override
    public int getHeight(int tabHeight) {
        return size(view.getLayoutParams().height, tabHeight, false);
    }

    private int size(int param, int tabSize, boolean horizontal) {
        if (param == ViewGroup.LayoutParams.MATCH_PARENT) {
            return tabSize;
        }
        if (param >= 0) {
            return param;
        }
        int spec = View.MeasureSpec.makeMeasureSpec(tabSize, View.MeasureSpec.AT_MOST);
        view.measure(spec, spec);
        return horizontal ? view.getMeasuredWidth() : view.getMeasuredHeight();
    }
}
