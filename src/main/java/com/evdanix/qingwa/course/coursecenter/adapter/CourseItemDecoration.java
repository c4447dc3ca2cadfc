/*
 * Spaces RecyclerView items by adding 20dp to the right of every item and 20dp to the left of the
 * item at adapter position 0, so the outer edge gets the same margin as the gaps.
 */
package com.evdanix.qingwa.course.coursecenter.adapter;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.evdanix.base.utils.ScreenUtils2;

public class CourseItemDecoration extends RecyclerView.ItemDecoration {
    public CourseItemDecoration(Context context) {
        this.context = context;
    }

    public Context context;

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                               RecyclerView.State state) {
        outRect.right = ScreenUtils2.dp2px(context, 20f);
        // getChildAdapterPosition returns RecyclerView.NO_POSITION for a view being removed, and
        // such a view gets no left offset.
        if (parent.getChildAdapterPosition(view) == 0){
            outRect.left = ScreenUtils2.dp2px(context, 20f);
        }
    }
}
