/*
 * Maps animation progress from 0 to 1, either overshooting past 1 before settling or easing out,
 * depending on the flag given to the constructor.
 */
package com.dalsaria.userprovider.utils;

import android.view.animation.Interpolator;

/**
 * (动画)
 */
public class LoginInterpolator implements Interpolator{
    private static final float mTension = 3.0f;
    private boolean focus = false;

    public LoginInterpolator(boolean focus) {
        this.focus = focus;
    }

    @Override
    public float getInterpolation(float input) {
        // Overshoot curve with tension 3. At input 0.75, t is -0.25, and 0.0625 × 2 + 1 gives
        // 1.125; the ends still map 0 to 0 and 1 to 1.
        if (this.focus) {
            input -= 1.0f;
            return input * input * ((4.0f * input) + 3.0f) + 1.0f;
        }
        // Decelerating curve; input 0.5 gives 1 − 0.25 = 0.75.
        float f = 1.0f - input;
        return 1.0f - (f * f);
    }
}
