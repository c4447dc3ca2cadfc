/*
 * ImageView that clips its drawing to a rectangle whose top two corners are rounded by 8 dp while
 * the bottom corners stay square.
 */
package com.evdanix.qingwa.course.todaydetail.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.evdanix.base.utils.ScreenUtils2;

/**
 * 继承于ImageView的上方两角为圆角的图片
 */
@SuppressLint("AppCompatCustomView")
public class UpRoundImageView extends ImageView {

    public UpRoundImageView(Context context) {
        super(context);
    }
    public UpRoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UpRoundImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }



    /**
     * Field initializers run after the super constructor, so getContext() is already set here.
     */
    private float radius = ScreenUtils2.dp2px(getContext(), 8.0f);
    /**
     * Path radii come as x,y pairs for top-left, top-right, bottom-right and bottom-left, so the
     * first four values round only the top corners.
     */
    private float[] rids = { radius,radius,radius,radius,0, 0, 0, 0};

    protected void onDraw(Canvas canvas) {
        Path path = new Path();
        int w = this.getWidth();
        int h = this.getHeight();

        path.addRoundRect(new RectF(0, 0, w, h), rids, Path.Direction.CW);
        canvas.clipPath(path);
        super.onDraw(canvas);
    }

}
