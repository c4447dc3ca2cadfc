// Stand-in for ExpectAnim Expectations: the expectations the code asks for (alpha, scale, top of parent, same horizontal centre, original scale).
package com.github.florent37.expectanim.core;

import android.view.View;

import com.github.florent37.expectanim.core.position.PositionAnimExpectation;

public class Expectations {

    public static AnimExpectation alpha(final float alpha) {
        return new AnimExpectation() {
            @Override
            public void fill(View view, Target target) {
                if (target.alpha == null) {
                    target.alpha = alpha;
                }
            }
        };
    }

    public static AnimExpectation scale(final float scaleX, final float scaleY) {
        return new AnimExpectation() {
            @Override
            public void fill(View view, Target target) {
                if (target.scaleX == null) {
                    target.scaleX = scaleX;
                    target.scaleY = scaleY;
                }
            }
        };
    }

    public static AnimExpectation atItsOriginalScale() {
        return scale(1f, 1f);
    }

    public static PositionAnimExpectation topOfParent() {
        return new PositionAnimExpectation() {
            @Override
            public void fill(View view, Target target) {
                if (target.top == null) {
                    View parent = (View) view.getParent();
                    target.top = (parent == null ? 0 : parent.getPaddingTop()) + margin(view);
                }
            }
        };
    }

    public static PositionAnimExpectation sameCenterHorizontalAs(final View other) {
        return new PositionAnimExpectation() {
            @Override
            public void fill(View view, Target target) {
                if (target.left == null) {
                    int[] otherAt = new int[2];
                    int[] viewAt = new int[2];
                    other.getLocationInWindow(otherAt);
                    view.getLocationInWindow(viewAt);
                    float viewLeftInWindow = viewAt[0] - view.getTranslationX();
                    float otherCenter = otherAt[0] + other.getWidth() * other.getScaleX() / 2f;
                    target.left = view.getLeft() + otherCenter - viewLeftInWindow - view.getWidth() / 2f + margin(view);
                }
            }
        };
    }
}
