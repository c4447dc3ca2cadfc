/*
 * Shows one of four states by toggling child visibility and adding at most one generated overlay
 * view. Each show method builds its overlay (a centred progress bar, an icon with texts, or a
 * tappable retry text) and passes it to switchState. switchState records the state, removes the
 * previous overlay and hides every child not listed in skipIds unless the state is content. It
 * then adds the new overlay filling the layout. Because the old overlay is removed before the
 * loop, it is never shown or hidden as content.
 */
package com.evdanix.tool_core.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.List;

/**
 * A FrameLayout whose children are the content, with a loading, empty or retry state shown over
 * them in place of the content.
 */
public class ProgressFrameLayout extends FrameLayout {
    private static final String CONTENT = "type_content";
    private static final String LOADING = "type_loading";
    private static final String EMPTY = "type_empty";
    private static final String ERROR = "type_error";

    /**
     * Starts as content with no overlay, so children declared in XML stay visible until a show
     * method runs.
     */
    private String state = CONTENT;
    /**
     * The one overlay currently added, or null; switchState removes it before adding the next.
     */
    private View stateView;

    public ProgressFrameLayout(Context context) {
        super(context);
    }

    public ProgressFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ProgressFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void showContent() {
        switchState(CONTENT, null, null);
    }

    public void showLoading() {
        ProgressBar progressBar = new ProgressBar(getContext());
        switchState(LOADING, wrap(progressBar), null);
    }

    public void showEmpty() {
        // Icon 0 and null texts give an empty column, yet the state still becomes empty and the
        // children are hidden.
        showEmpty(0, null, null, null);
    }

    public void showEmpty(String title) {
        showEmpty(0, title, null, null);
    }

    /**
     * @param icon        drawable resource, 0 for none
     * @param skipIds     ids of content children that stay visible
     */
    public void showEmpty(int icon, String title, String description, List<Integer> skipIds) {
        LinearLayout box = column();
        if (icon != 0) {
            ImageView imageView = new ImageView(getContext());
            imageView.setImageResource(icon);
            box.addView(imageView);
        }
        // A null or empty title or description adds no view, so the column holds only what was
        // supplied.
        addText(box, title);
        addText(box, description);
        switchState(EMPTY, box, skipIds);
    }

    public void showRetry(View.OnClickListener listener) {
        LinearLayout box = column();
        // Only this text takes the retry tap, not the whole overlay.
        TextView retry = addText(box, "加载失败，点击重试");
        retry.setOnClickListener(listener);
        switchState(ERROR, box, null);
    }

    public boolean isContent() {
        return CONTENT.equals(state);
    }

    public boolean isEmpty() {
        return EMPTY.equals(state);
    }

    public boolean isError() {
        return ERROR.equals(state);
    }

    private void switchState(String newState, View newStateView, List<Integer> skipIds) {
        state = newState;
        if (stateView != null) {
            removeView(stateView);
            stateView = null;
        }
        boolean content = CONTENT.equals(newState);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Matches child ids; a child without an id is hidden unless its NO_ID value is itself
            // listed.
            boolean skip = skipIds != null && skipIds.contains(child.getId());
            // The content state makes every child visible, overriding any visibility set on them
            // elsewhere.
            child.setVisibility(content || skip ? View.VISIBLE : View.GONE);
        }
        if (newStateView != null) {
            stateView = newStateView;
            addView(stateView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    private LinearLayout column() {
        LinearLayout box = new LinearLayout(getContext());
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        return box;
    }

    private View wrap(View view) {
        LinearLayout box = column();
        box.addView(view);
        return box;
    }

    private TextView addText(LinearLayout box, String text) {
        TextView textView = new TextView(getContext());
        textView.setGravity(Gravity.CENTER);
        // The view is returned even when empty text keeps it out of the box, so callers can still
        // set it up.
        if (text != null && !text.isEmpty()) {
            textView.setText(text);
            box.addView(textView);
        }
        return textView;
    }
}
