/*
 * With n > 1 items, n+2 page views are built ahead of time: a copy of the last item, the n items,
 * then a copy of the first. Once scrolling settles on a copy, the pager jumps to the matching real
 * page without animation, so swiping and auto-play seem endless. currentItem holds the adapter
 * position, and toRealPosition maps it to an item index for the dots. Auto-play is a Runnable on a
 * main-thread Handler; start, a touch-up and startAutoPlay post it again, while a touch-down,
 * stopAutoPlay and detaching remove it. setImages only stores the items, and nothing is rebuilt
 * until start().
 */
package com.evdanix.qwcore.view.banner;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.evdanix.qwcore.view.banner.loader.ImageLoader;
import com.evdanix.qwcore.view.banner.view.BannerViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * An endless, optionally auto-playing image pager with a row of dots. Configure it with the
 * chainable setters, give it the items with {@link #setImages} and call {@link #start()}.
 */
public class Banner extends FrameLayout {

    /** Indicator gravity values: 5 = left, 6 = center, 7 = right. */
    public static final int LEFT = 5;
    public static final int CENTER = 6;
    public static final int RIGHT = 7;

    private final BannerViewPager viewPager;
    private final LinearLayout indicator;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Items of any type, passed as they are to the ImageLoader.
     */
    private final List<Object> images = new ArrayList<>();
    /**
     * Built by buildPages and served by Adapter as they are; the adapter itself creates no views.
     */
    private final List<View> pages = new ArrayList<>();
    private ImageLoader imageLoader;
    private boolean autoPlay = true;
    private int delayTime = 2000;
    private int indicatorGravity = CENTER;
    /**
     * Mirrors images.size(), set in setImages.
     */
    private int count;
    /**
     * An adapter position, from 0 to count+1 when count > 1, not an item index.
     */
    private int currentItem;

    private final Runnable task = new Runnable() {
        @Override
        public void run() {
            // Returns without posting again when auto-play is off or there is at most one item, so
            // the loop stops by itself.
            if (count > 1 && autoPlay) {
                // Steps to the next position and wraps after count+1. For count 3 it goes 1, 2, 3,
                // 4 with animation; from 4 (if the idle handler has not yet moved it to 1) or from
                // 0 it gives 1.
                currentItem = currentItem % (count + 1) + 1;
                if (currentItem == 1) {
                    // Position 1 shows the same item as count+1, so this jump cannot be seen. The
                    // task is posted again at once, so the slide to the next item follows without
                    // a second delay.
                    viewPager.setCurrentItem(currentItem, false);
                    handler.post(task);
                } else {
                    viewPager.setCurrentItem(currentItem);
                    handler.postDelayed(task, delayTime);
                }
            }
        }
    };

    public Banner(Context context) {
        this(context, null);
    }

    public Banner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Banner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        viewPager = new BannerViewPager(context);
        // The pager is added first, so the indicator added after it is drawn on top.
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicator = new LinearLayout(context);
        indicator.setOrientation(LinearLayout.HORIZONTAL);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        lp.bottomMargin = dp(8);
        addView(indicator, lp);
    }

    public Banner setIndicatorGravity(int type) {
        indicatorGravity = type;
        return this;
    }

    public Banner setImageLoader(ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
        return this;
    }

    public Banner setBannerAnimation(BannerAnimation animation) {
        viewPager.setPageTransformer(true, null);
        return this;
    }

    public Banner setOffscreenPageLimit(int limit) {
        viewPager.setOffscreenPageLimit(limit);
        return this;
    }

    public Banner isAutoPlay(boolean isAutoPlay) {
        this.autoPlay = isAutoPlay;
        return this;
    }

    public Banner setDelayTime(int delayTime) {
        this.delayTime = delayTime;
        return this;
    }

    public Banner setImages(List<?> imageUrls) {
        images.clear();
        if (imageUrls != null) {
            images.addAll(imageUrls);
        }
        count = images.size();
        return this;
    }

    /** Builds the pages and starts playing. */
    public Banner start() {
        // Removes any pending step first, so it cannot move the pager while the pages are being
        // replaced.
        stopAutoPlay();
        buildPages();
        buildIndicator();
        // With one item the single page is position 0; with more, position 1 is the first real
        // item.
        currentItem = count > 1 ? 1 : 0;
        viewPager.setAdapter(new Adapter());
        // Cleared so that calling start() again does not leave earlier listeners running.
        viewPager.clearOnPageChangeListeners();
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                currentItem = position;
                selectDot(toRealPosition(position));
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Waits for idle, so the jump off a copy comes after the slide ends. For count 3,
                // landing on 0 (a copy of item 2) jumps to 3, and landing on 4 (a copy of item 0)
                // jumps to 1.
                if (count > 1 && state == ViewPager.SCROLL_STATE_IDLE) {
                    if (currentItem == 0) {
                        viewPager.setCurrentItem(count, false);
                    } else if (currentItem == count + 1) {
                        viewPager.setCurrentItem(1, false);
                    }
                }
            }
        });
        // Runs after the listener is added and without animation, so the first item shows
        // directly.
        viewPager.setCurrentItem(currentItem, false);
        viewPager.setScrollable(count > 1);
        // Position 1, or 0 for one item, maps to item 0, so the first dot is lit.
        selectDot(0);
        startAutoPlay();
        return this;
    }

    public void startAutoPlay() {
        // Removing first keeps at most one pending step, however often this is called, for example
        // on every touch-up.
        handler.removeCallbacks(task);
        if (autoPlay && count > 1) {
            handler.postDelayed(task, delayTime);
        }
    }

    public void stopAutoPlay() {
        handler.removeCallbacks(task);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Touch only pauses and resumes auto-play; the event is always passed on, so the pager can
        // still be swiped.
        if (autoPlay) {
            int action = ev.getAction();
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL
                    || action == MotionEvent.ACTION_OUTSIDE) {
                startAutoPlay();
            } else if (action == MotionEvent.ACTION_DOWN) {
                stopAutoPlay();
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Without this the Handler would keep running the task after the banner leaves the window.
        stopAutoPlay();
        super.onDetachedFromWindow();
    }

    private void buildPages() {
        pages.clear();
        // Without items or without a loader no pages are built, and the adapter then reports 0
        // pages.
        if (count == 0 || imageLoader == null) {
            return;
        }
        // With more than one item the pages are last, 1..n, first, so the ends wrap around.
        for (int i = 0; i <= count + 1; i++) {
            // A single item gets a single page and no copies.
            if (count == 1 && i > 0) {
                break;
            }
            int real = count == 1 ? 0 : toRealPosition(i);
            // A new view is made for each position, so the two copies are distinct views from the
            // pages they mirror.
            View view = imageLoader.createView(getContext());
            // Only an ImageView page gets its image loaded; any other view from the loader is
            // added as it is.
            if (view instanceof ImageView) {
                ((ImageView) view).setScaleType(ImageView.ScaleType.FIT_XY);
                imageLoader.displayImage(getContext(), images.get(real), (ImageView) view);
            }
            pages.add(view);
        }
    }

    private void buildIndicator() {
        indicator.removeAllViews();
        LayoutParams lp = (LayoutParams) indicator.getLayoutParams();
        // The cast holds because the constructor gave the indicator FrameLayout params. LEFT and
        // RIGHT map to start and end, and any other value centres the dots.
        lp.gravity = Gravity.BOTTOM | (indicatorGravity == LEFT ? Gravity.START
                : indicatorGravity == RIGHT ? Gravity.END : Gravity.CENTER_HORIZONTAL);
        indicator.setLayoutParams(lp);
        // Hidden for zero or one item; for one item the dot is still added but not shown.
        indicator.setVisibility(count > 1 ? VISIBLE : GONE);
        for (int i = 0; i < count; i++) {
            // A dot has no background until selectDot sets one.
            View dot = new View(getContext());
            LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(dp(6), dp(6));
            p.leftMargin = dp(3);
            p.rightMargin = dp(3);
            indicator.addView(dot, p);
        }
    }

    private void selectDot(int position) {
        for (int i = 0; i < indicator.getChildCount(); i++) {
            GradientDrawable d = new GradientDrawable();
            d.setShape(GradientDrawable.OVAL);
            // 0x88FFFFFF is white at alpha 0x88, which is 136 of 255; a position outside
            // 0..count-1 leaves every dot dim.
            d.setColor(i == position ? Color.WHITE : 0x88FFFFFF);
            indicator.getChildAt(i).setBackground(d);
        }
    }

    private int toRealPosition(int position) {
        if (count == 0) {
            return 0;
        }
        // For count 3: position 0 gives -1, then 2 (the last item); 1 gives 0; 3 gives 2; 4 gives
        // 3 % 3 = 0 (the first item). Java's % keeps the sign of the left operand, hence the
        // adjustment for negatives.
        int real = (position - 1) % count;
        return real < 0 ? real + count : real;
    }

    private int dp(float dp) {
        // Rounds positive values to the nearest pixel, as CommonUtils.dp2px does.
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }

    private class Adapter extends PagerAdapter {

        @Override
        public int getCount() {
            // The adapter serves the prebuilt list, so after start() the page count is count + 2,
            // 1 or 0.
            return pages.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as the key.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Each position has exactly one view, which is added here and removed in destroyItem,
            // so this relies on the pager destroying a position before it is instantiated again.
            View view = pages.get(position);
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
