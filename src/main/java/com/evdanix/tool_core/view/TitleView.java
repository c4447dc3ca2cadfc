/*
 * Builds its three children in code in the constructor. The left ImageView and the right TextView
 * start hidden and fill the height against their edges, and a single-line title is centred in the
 * bar. Each setter updates one child; setting the left image or right text also makes that child
 * visible, and no setter hides them again. Colour arguments are resource ids resolved through
 * ContextCompat, and dp sizes are converted by dp.
 */
package com.evdanix.tool_core.view;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Title bar: back image on the left, title in the middle, text button on the right. Every setter
 * returns the view, so calls chain.
 */
public class TitleView extends RelativeLayout {

    public interface OnTitleClickListener {
        void onClick(View view);
    }

    private final ImageView leftView;
    private final TextView middleView;
    private final TextView rightView;

    public TitleView(Context context) {
        this(context, null);
    }

    public TitleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        leftView = new ImageView(context);
        leftView.setVisibility(GONE);
        // 12 dp of side padding widens the back image's tap area without needing a margin.
        int pad = dp(12);
        leftView.setPadding(pad, 0, pad, 0);
        LayoutParams left = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        left.addRule(ALIGN_PARENT_LEFT);
        left.addRule(CENTER_VERTICAL);
        addView(leftView, left);

        middleView = new TextView(context);
        middleView.setGravity(Gravity.CENTER);
        middleView.setSingleLine(true);
        LayoutParams middle = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Centring is relative to the whole bar, not to the space between the side views.
        middle.addRule(CENTER_IN_PARENT);
        addView(middleView, middle);

        rightView = new TextView(context);
        rightView.setGravity(Gravity.CENTER);
        rightView.setVisibility(GONE);
        LayoutParams right = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        right.addRule(ALIGN_PARENT_RIGHT);
        right.addRule(CENTER_VERTICAL);
        addView(rightView, right);
    }

    public TitleView setBgColor(int colorRes) {
        setBackgroundColor(ContextCompat.getColor(getContext(), colorRes));
        return this;
    }

    public TitleView setMiddleTv(String text, int colorRes) {
        middleView.setText(text);
        middleView.setTextColor(ContextCompat.getColor(getContext(), colorRes));
        return this;
    }

    /**
     * Sets the size first and then delegates, so text and colour go through the two-argument
     * overload.
     */
    public TitleView setMiddleTv(String text, int textSizeSp, int colorRes) {
        middleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSp);
        return setMiddleTv(text, colorRes);
    }

    public TitleView setLeftImageView(int drawableRes, final OnTitleClickListener listener) {
        leftView.setImageResource(drawableRes);
        leftView.setVisibility(VISIBLE);
        // A null listener clears the click handler, but the image still becomes visible.
        leftView.setOnClickListener(listener == null ? null : new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(v);
            }
        });
        return this;
    }

    /**
     * @param marginRightDp space between the text and the right edge
     */
    public TitleView setRightTv(String text, int colorRes, int textSizeSp, int marginRightDp,
                                final OnTitleClickListener listener) {
        rightView.setText(text);
        rightView.setTextColor(ContextCompat.getColor(getContext(), colorRes));
        rightView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSp);
        // The value is applied as padding on both sides, so it also spaces the text from the left
        // and widens the tap area.
        rightView.setPadding(dp(marginRightDp), 0, dp(marginRightDp), 0);
        rightView.setVisibility(VISIBLE);
        rightView.setOnClickListener(listener == null ? null : new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(v);
            }
        });
        return this;
    }

    public String getRightTvStr() {
        // Gives an empty string while no right text has been set.
        return rightView.getText().toString();
    }

    public TitleView setRightTvStr(String text) {
        // Changes only the text; colour, size and visibility stay as they were, so a right view
        // that was never shown stays hidden.
        rightView.setText(text);
        return this;
    }

    private int dp(int value) {
        // Rounds to the nearest pixel: e.g. 5 dp at density 1.5 is 7.5 + 0.5 = 8.0, giving 8 px.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }
}
