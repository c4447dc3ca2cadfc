/*
 * Draws a filled, anti-aliased circle of a fixed colour in the centre of the view, with a diameter
 * equal to the shorter side. E.g. a 10×16 px view gets a 5 px radius centred at (5, 8). Size and
 * visibility come from the layout.
 */
package com.evdanix.tool_core.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A small red dot that marks something new; its owner only shows or hides it.
 */
public class PromptView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public PromptView(Context context) {
        this(context, null);
    }

    public PromptView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PromptView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setColor(0xFFFF6C6C);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, paint);
    }
}
