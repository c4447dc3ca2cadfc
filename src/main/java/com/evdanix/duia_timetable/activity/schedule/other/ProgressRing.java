/*
 * Custom View that draws a progress ring. setProgress clamps the value and asks for a redraw, and
 * onDraw paints a full track circle and then a round-capped arc sized by the stored progress, both
 * with the stroke width set up in the constructor.
 */
package com.evdanix.duia_timetable.activity.schedule.other;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring showing a percentage (0–100): a grey track with a green arc from the top, clockwise.
 */
public class ProgressRing extends View {
    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private int progress;

    public ProgressRing(Context context) {
        this(context, null);
    }

    public ProgressRing(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 4dp converted to pixels, so density 2.0 gives an 8px stroke; both paints share it, so
        // the arc lies exactly over the track.
        float stroke = 4 * getResources().getDisplayMetrics().density;
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(stroke);
        trackPaint.setColor(Color.parseColor("#e5e5e5"));
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(stroke);
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
        arcPaint.setColor(Color.parseColor("#47c88a"));
    }

    public void setProgress(int progress) {
        // Out-of-range input is clamped, so 130 becomes 100 and -5 becomes 0, which keeps the
        // sweep within one full turn.
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float half = trackPaint.getStrokeWidth() / 2;
        // Inset by half the stroke because a stroke is centred on its path; without the inset, the
        // outer half would be cut off at the padding edge. A view that is not square gives an
        // oval.
        bounds.set(getPaddingLeft() + half, getPaddingTop() + half,
                getWidth() - getPaddingRight() - half, getHeight() - getPaddingBottom() - half);
        canvas.drawArc(bounds, 0, 360, false, trackPaint);
        // A start angle of -90 is the top, since 0 points right and angles grow clockwise. The
        // sweep is progress times 3.6 degrees in float, so 33 gives 118.8 degrees rather than a
        // truncated value.
        canvas.drawArc(bounds, -90, progress * 360f / 100, false, arcPaint);
    }
}
