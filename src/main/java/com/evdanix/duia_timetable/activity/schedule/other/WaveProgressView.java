/*
 * View that paints a filled wave shape whose height follows progress, then paints the optional
 * mask on top. It drives its own animation: while waterStart is set and wavesHeight is positive,
 * each onDraw advances the wave phase and schedules the next draw. Every setter stores or clamps
 * its value and calls invalidate, so the change shows on the next frame.
 */
package com.evdanix.duia_timetable.activity.schedule.other;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

/**
 * Water filling the view up to the progress (0–100) with a sine wave on top, moving while the
 * water is started; the mask drawable is drawn over it (e.g. a round frame).
 */
public class WaveProgressView extends View {
    /**
     * Delay between animation frames, about 25 frames a second.
     */
    private static final long FRAME_MS = 40;

    private final Paint waterPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private Drawable mask;
    private int progress;
    private int wavesHeight;
    private boolean waterStart;
    private float phase;

    public WaveProgressView(Context context) {
        this(context, null);
    }

    public WaveProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        waterPaint.setColor(Color.parseColor("#8047c88a"));
    }

    public void setProgress(int progress) {
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    /** Wave amplitude in pixels; 0 draws a flat surface. */
    public void setWavesHeight(int wavesHeight) {
        this.wavesHeight = wavesHeight;
        invalidate();
    }

    public void setWaterStart(boolean waterStart) {
        this.waterStart = waterStart;
        invalidate();
    }

    public void setMaskDrawable(Drawable mask) {
        this.mask = mask;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth();
        int h = getHeight();
        // Nothing is filled at progress 0, and the width check skips the path when the view has
        // not been laid out yet.
        if (progress > 0 && w > 0) {
            // level is the water line's y measured from the top: with h 200 and progress 30 it is
            // 200 - 60 = 140.
            float level = h - h * progress / 100f;
            path.reset();
            path.moveTo(0, h);
            // One full sine period across the width, sampled every 2 pixels. The path starts at
            // the bottom-left, runs along the surface and returns through the bottom-right, so
            // only the region below the wave is filled.
            for (int x = 0; x <= w; x += 2) {
                double angle = 2 * Math.PI * x / w + phase;
                // The surface swings wavesHeight/2 above and below level, so wavesHeight 20 gives
                // a wave 20px from trough to crest.
                path.lineTo(x, (float) (level + wavesHeight / 2f * Math.sin(angle)));
            }
            path.lineTo(w, h);
            path.close();
            canvas.drawPath(path, waterPaint);
        }
        if (mask != null) {
            // The mask covers the whole view, padding ignored, and is drawn after the water so it
            // sits on top.
            mask.setBounds(0, 0, w, h);
            mask.draw(canvas);
        }
        if (waterStart && wavesHeight > 0) {
            // At 0.3 rad per 40ms frame, the wave moves one period in about 21 frames, roughly
            // 0.84s. Once waterStart is false or wavesHeight is 0, no further frame is scheduled
            // and the wave stops where it is.
            phase += 0.3f;
            postInvalidateDelayed(FRAME_MS);
        }
    }
}
