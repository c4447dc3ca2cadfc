// Stand-in for ExpectAnim AnimExpectation: one expected end state of a view (position, alpha or scale).
package com.github.florent37.expectanim.core;

import android.view.View;

public abstract class AnimExpectation {

    /** Fills the end values it knows into target, leaving the ones already set by an earlier expectation. */
    public abstract void fill(View view, Target target);

    /** End values of one view; null means "not expected, keep as is". Positions are in the parent's coordinates. */
    public static class Target {
        public Float left;
        public Float top;
        public Float alpha;
        public Float scaleX;
        public Float scaleY;
    }
}
