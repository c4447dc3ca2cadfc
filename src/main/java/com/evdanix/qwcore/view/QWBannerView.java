/*
 * Banner subclass that clips its drawing to a rounded rectangle with 9dp corners by default. It
 * sets itself up as an autoplaying banner showing at most five images. Pages come from a
 * BannerImageLoader whose taps are relayed through this view to an optional listener. The clip
 * path is rebuilt whenever the radii or the laid-out size change, and draw clips before the banner
 * draws itself.
 */
package com.evdanix.qwcore.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.blankj.utilcode.util.ConvertUtils;
import com.evdanix.qwcore.entity.ADBannerEntity;
import com.evdanix.qwcore.view.banner.Banner;
import com.evdanix.qwcore.view.banner.BannerAnimation;

import java.util.List;

public class QWBannerView extends Banner implements BannerImageLoader.BannerClickListener {

    private BannerImageLoader.BannerClickListener mBannerClickListener;

    /**
     * Clipping in draw happens only while this is above 0.
     */
    private float roundLayoutRadius = ConvertUtils.dp2px(9.0F);//圆角弧度
    /**
     * Eight values, an x and y radius per corner, clockwise from top-left.
     */
    private float[] radiusArray = new float[]{0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f};
    private Path roundPath;//圆角遮罩
    /**
     * Empty until onLayout, so the clip path has no area before the first layout.
     */
    private RectF rectF;

    public QWBannerView(Context context) {
        super(context);
        init();
    }

    public QWBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public QWBannerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // A software layer makes the clipPath in draw run on a software canvas.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        // Clears the will-not-draw flag so this view's own drawing pass is not skipped.
        setWillNotDraw(false);
        roundPath = new Path();
        rectF = new RectF();
        // Must come after roundPath and rectF are created, because setRadius rebuilds the path
        // from them.
        setRadius(roundLayoutRadius);
        // Auto-plays every 3000 ms and keeps 5 pages offscreen, matching the five-image cap in
        // setImages.
        this.setIndicatorGravity(6)
                .setImageLoader(new BannerImageLoader().setClickListener(this))
                .setBannerAnimation(BannerAnimation.DEFAULT)
                .setOffscreenPageLimit(5)
                .isAutoPlay(true)
                .setDelayTime(3000);
    }

    public void setRadius(float radius) {
        this.setRadius(radius, radius, radius, radius);
    }

    /**
     * The per-corner form does not change roundLayoutRadius, so these radii are clipped only while
     * roundLayoutRadius is above 0.
     */
    public void setRadius(float topLeftRadius, float topRightRadius, float bottomRightRadius,
                          float bottomLeftRadius) {
        radiusArray[0] = topLeftRadius;
        radiusArray[1] = topLeftRadius;
        radiusArray[2] = topRightRadius;
        radiusArray[3] = topRightRadius;
        radiusArray[4] = bottomRightRadius;
        radiusArray[5] = bottomRightRadius;
        radiusArray[6] = bottomLeftRadius;
        radiusArray[7] = bottomLeftRadius;
        setRoundPath();
        // postInvalidate can be called from any thread.
        postInvalidate();
    }

    private void setRoundPath() {
        roundPath.reset();
        roundPath.addRoundRect(rectF, radiusArray, Path.Direction.CW);
    }

    public void fix() {
    }

    public QWBannerView setOnClickBannerListener(BannerImageLoader.BannerClickListener listener) {
        this.mBannerClickListener = listener;
        return this;
    }

    /**
     * This view is the loader's listener and forwards each tap to mBannerClickListener, if one is
     * set.
     */
    @Override
    public void onBannerClick(ADBannerEntity entity) {
        if (mBannerClickListener != null) {
            mBannerClickListener.onBannerClick(entity);
        }
    }

    public void setRoundLayoutRadius(final float roundLayoutRadius) {
        this.roundLayoutRadius = roundLayoutRadius;
        // setRadius rebuilds the path and invalidates as well.
        setRadius(roundLayoutRadius);
        this.postInvalidate();
    }


    @Override
    protected void onLayout(final boolean changed, final int left, final int top, final int right,
                            final int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Matches the clip rectangle to the measured size, then rebuilds the path with the current
        // radii.
        rectF.set(0, 0, getMeasuredWidth(), getMeasuredHeight());
        setRoundPath();

    }

    @Override
    public void draw(final Canvas canvas) {
        if (roundLayoutRadius > 0) {
            canvas.clipPath(roundPath);
        }
        super.draw(canvas);
    }

    @Override
    public Banner setImages(List<?> images) {
        // Only the first five items are kept, so eight images become indices 0 to 4. subList
        // returns a view of the caller's list.
        if (images != null && images.size() > 5) {
            images = images.subList(0, 5);
        }
        return super.setImages(images);
    }

}
