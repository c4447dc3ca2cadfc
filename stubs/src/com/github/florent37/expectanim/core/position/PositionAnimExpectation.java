// Stand-in for ExpectAnim PositionAnimExpectation: an expected position, with a margin in px or dp.
package com.github.florent37.expectanim.core.position;

import android.view.View;

import com.github.florent37.expectanim.core.AnimExpectation;

public abstract class PositionAnimExpectation extends AnimExpectation {

    private float margin;
    private boolean marginDp;

    public PositionAnimExpectation withMargin(float margin) {
        this.margin = margin;
        this.marginDp = false;
        return this;
    }

    public PositionAnimExpectation withMarginDp(float margin) {
        this.margin = margin;
        this.marginDp = true;
        return this;
    }

    protected float margin(View view) {
        return marginDp ? margin * view.getResources().getDisplayMetrics().density : margin;
    }
}
