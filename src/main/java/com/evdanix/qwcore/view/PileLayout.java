/*
 * ViewGroup that lays children out left to right and wraps to a new row when the next child would
 * pass the width inside the padding. Each child after the first in a row overlaps the one before
 * it by pileWidth, and rows are separated by verticalSpace. onMeasure walks the children to find
 * the widest row and the summed row heights. onLayout repeats the same wrap walk to place them, so
 * a change to the wrap rule must be made in both.
 */
package com.evdanix.qwcore.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import com.evdanix.qwcore.AppResources;

public class PileLayout extends ViewGroup {

    /**
     * Gap in px added between rows.
     */
    protected float verticalSpace;
    /**
     * Overlap in px: each child after the first in a row starts this far left of the previous
     * child's right edge.
     */
    protected float pileWidth;

    public PileLayout(Context context) {
        this(context, null);
    }

    public PileLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PileLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray a = context.obtainStyledAttributes(attrs, AppResources.styleable.PileLayout);
        // The attribute defaults are converted from dp to px: 4dp here and 10dp below.
        verticalSpace = a.getDimension(AppResources.styleable.PileLayout_PileLayout_vertivalSpace, dpToPx(4));
        pileWidth = a.getDimension(AppResources.styleable.PileLayout_PileLayout_pileWidth, dpToPx(10));
        // A TypedArray must be recycled once its values are read.
        a.recycle();

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent's measurement is replaced by the setMeasuredDimension call at the end.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        //测量规则：子控件水平排布，换行，水平排布，换行，以此类推。
        int maxW = 0;//最大行宽
        // Sum of finished row heights plus the verticalSpace after each finished row.
        int cumulateH = 0;
        int cumulateW = 0;//累计的宽度
        int singleLH = 0;//单行的高度
        // Number of children in the current row. The overlap is subtracted only when this is above
        // 0.
        int sinLCount = 0;

        int cc = getChildCount();
        for (int i = 0; i < cc; i++) {
            View childV = getChildAt(i);
            // A GONE child takes no space. If it is the last child, the open row is closed here,
            // because the last-child block below is skipped by continue.
            if (childV.getVisibility() == View.GONE) {
                if (i == cc - 1) {
                    maxW = Math.max(maxW, cumulateW);
                    cumulateH += singleLH;
                }
                continue;
            }
            // Needs MarginLayoutParams, which the generateLayoutParams overrides guarantee.
            measureChildWithMargins(childV, widthMeasureSpec, 0, heightMeasureSpec, 0);

            MarginLayoutParams lp = (MarginLayoutParams) childV.getLayoutParams();
            int childW = childV.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int childH = childV.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            //单行不填满
            if ((cumulateW + childW - ((sinLCount > 0) ? pileWidth : 0)) > (widthSize - getPaddingLeft() - getPaddingRight())) {
                //换行
                maxW = Math.max(maxW, cumulateW);
                // Closes the current row. The overflowing child then starts the new row, keeping
                // its own childW and childH. The float verticalSpace is truncated to int by the
                // compound assignment.
                cumulateH += (singleLH + verticalSpace);
                //新行的子控件个数
                sinLCount = 0;
            } else {
                // Example: row width 100, child 60, pile 10 gives 100 + 60 - 10 = 150, which fits
                // if the inner width is 150 or more, so the row becomes 150 wide.
                childW = cumulateW + childW;
                if (sinLCount > 0) {
                    childW -= pileWidth;
                }
                // Row height is the tallest child in the row so far.
                childH = Math.max(singleLH, childH);
            }
            // The last visible child closes its row, adding that row's height and width.
            if (i == cc - 1) {//如果是最后一个，进行处理
                maxW = Math.max(childW, maxW);
                cumulateH += childH;
            }
            // singleLH and cumulateW carry the open row's state into the next iteration.
            singleLH = childH;
            cumulateW = childW;

            sinLCount += 1;
        }

        // EXACTLY keeps the given size. AT_MOST and UNSPECIFIED use the content size plus padding,
        // which is not limited to the AT_MOST size.
        setMeasuredDimension(widthMode == MeasureSpec.EXACTLY ? widthSize : getPaddingLeft() + maxW + getPaddingRight(),
                heightMode == MeasureSpec.EXACTLY ? heightSize : getPaddingTop() + cumulateH + getPaddingBottom());
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Available width comes from the assigned bounds, not from the measure spec.
        int parentW = r - l;

        int curX = getPaddingLeft();
        int curY = getPaddingTop();
        int singleH = 0;
        int sigleLineIndex = 0;
        int childCount = getChildCount();

        for (int i = 0; i < childCount; i++) {
            View childV = getChildAt(i);
            if (childV.getVisibility() == GONE) {
                continue;
            }

            MarginLayoutParams lp = (MarginLayoutParams) childV.getLayoutParams();
            int childW = childV.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;

            // Wraps when this child, with its margins, would reach past the right padding.
            if ((curX + childW + getPaddingRight()) > parentW) {
                //换行
                curX = getPaddingLeft();
                // Moves down by the previous row's tallest child plus verticalSpace; the float sum
                // is truncated to int.
                curY += (verticalSpace + singleH);
                singleH = 0;
                sigleLineIndex = 0;
            }
            // The child's box starts inside its left and top margins.
            childV.layout(lp.leftMargin + curX, lp.topMargin + curY, lp.leftMargin + curX + childV.getMeasuredWidth(),
                    lp.topMargin + curY + childV.getMeasuredHeight());
            curX += childW;
            int childH = childV.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            if (sigleLineIndex != childCount - 1) {
                // Steps back by pileWidth so the next child overlaps this one, matching the
                // subtraction in onMeasure.
                curX -= pileWidth;
            }

            singleH = Math.max(singleH, childH);
            sigleLineIndex += 1;
        }
    }

    /**
     * All three overrides produce MarginLayoutParams, so the casts in onMeasure and onLayout hold.
     */
    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    /**
     * 转为px
     *
     * @param dpValue dp
     * @return px
     */
    public float dpToPx(float dpValue) {
        // Converts using the display density; at density 2.0, 4dp gives 8 px.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, getResources().getDisplayMetrics());
    }
}
