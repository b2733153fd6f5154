/*
 * Eases animation progress along a quintic ease-out curve, so motion starts fast and settles
 * slowly; TouchScrollView's scroller uses it.
 */
package com.brilaro.android.mottolocker.widgets;

import android.view.animation.Interpolator;

final class EaseOutQuintInterpolator implements Interpolator {
    @Override
    public float getInterpolation(float input) {
        input -= 1.0f;
        // With t shifted down by one this is (t-1)^5+1, so 0 maps to 0, 0.5 to 0.96875, and 1 to
        // 1.
        return input * input * input * input * input + 1.0f;
    }
}
