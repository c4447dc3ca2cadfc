// Stand-in for ExpectAnim: moves views from their current state to the expected one, by a percentage (setPercent).
package com.github.florent37.expectanim;

import android.view.View;

import com.github.florent37.expectanim.core.AnimExpectation;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ExpectAnim {

    private static class ViewExpectation {
        final View view;
        final List<AnimExpectation> expectations = new ArrayList<>();
        boolean computed;
        float fromX, fromY, fromAlpha, fromScaleX, fromScaleY;
        float toX, toY, toAlpha, toScaleX, toScaleY;

        ViewExpectation(View view) {
            this.view = view;
        }

        boolean compute() {
            if (computed) {
                return true;
            }
            if (view.getWidth() == 0 && view.getHeight() == 0) {
                return false;
            }
            fromX = view.getTranslationX();
            fromY = view.getTranslationY();
            fromAlpha = view.getAlpha();
            fromScaleX = view.getScaleX();
            fromScaleY = view.getScaleY();
            AnimExpectation.Target target = new AnimExpectation.Target();
            for (AnimExpectation expectation : expectations) {
                expectation.fill(view, target);
            }
            toScaleX = target.scaleX != null ? target.scaleX : fromScaleX;
            toScaleY = target.scaleY != null ? target.scaleY : fromScaleY;
            toAlpha = target.alpha != null ? target.alpha : fromAlpha;
            // The view scales about its centre, so its visible edge moves in by half the lost size.
            toX = target.left != null ? target.left - view.getLeft() - view.getWidth() * (1 - toScaleX) / 2f : fromX;
            toY = target.top != null ? target.top - view.getTop() - view.getHeight() * (1 - toScaleY) / 2f : fromY;
            computed = true;
            return true;
        }

        void apply(float p) {
            if (!compute()) {
                return;
            }
            view.setTranslationX(fromX + (toX - fromX) * p);
            view.setTranslationY(fromY + (toY - fromY) * p);
            view.setAlpha(fromAlpha + (toAlpha - fromAlpha) * p);
            view.setScaleX(fromScaleX + (toScaleX - fromScaleX) * p);
            view.setScaleY(fromScaleY + (toScaleY - fromScaleY) * p);
        }
    }

    private final List<ViewExpectation> viewExpectations = new ArrayList<>();

    public ExpectAnim expect(View view) {
        viewExpectations.add(new ViewExpectation(view));
        return this;
    }

    public ExpectAnim toBe(AnimExpectation... expectations) {
        viewExpectations.get(viewExpectations.size() - 1).expectations.addAll(Arrays.asList(expectations));
        return this;
    }

    public ExpectAnim toAnimation() {
        return this;
    }

    public void setPercent(float percent) {
        float p = Math.max(0f, Math.min(1f, percent));
        for (ViewExpectation viewExpectation : viewExpectations) {
            viewExpectation.apply(p);
        }
    }
}
