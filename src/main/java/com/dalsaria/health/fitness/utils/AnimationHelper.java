/*
 * Runs property animations on views, for zoom effects and shakes. expand animates scale from 1 up
 * to a factor and translation from 0 to an offset; shrink runs the reverse, from the factor back
 * to 1 and from the offset back to 0. Both go through animateScaleWithOffset, which uses 320 ms
 * and the entering LoginInterpolator for expand, and 160 ms and the exiting one for shrink.
 * Offsets are given in design pixels and converted with ResourceUtil's adapted width and height.
 * The two shake methods move a view back and forth along one axis for 450 ms.
 */
package com.dalsaria.health.fitness.utils;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;

import com.dalsaria.userprovider.utils.LoginInterpolator;

public class AnimationHelper {
    private static int slowDuration = 320;
    private static int fastDuration = 160;
    private static int defaultDuration = 300;
    /**
     * The 1.15 factor used by expandDefault and shrinkDefault.
     */
    private static float defaultScale = 1.15f;
    private static Interpolator enterInterpolator;
    private static Interpolator exitInterpolator;

    static {
        new AccelerateDecelerateInterpolator();
    }


    public static int getDefaultDuration() {
        return defaultDuration;
    }

    /**
     * Starts at the enlarged scale and offset and returns to scale 1 and translation 0, undoing
     * expandWithOffset called with the same arguments.
     */
    public static void shrinkWithOffset(View v, float scale, int offsetXPx, int offsetYPx) {
        animateScaleWithOffset(v, scale, 1, offsetXPx, 0, offsetYPx, 0, false);
    }

    public static void shrink(View v, float scale) {
        shrinkWithOffset(v, scale, 0, 0);
    }

    /**
     * 水平抖动
     */
    public static void shakeHorizontal(View v) {
        if (v == null) {
            return;
        }
        // The amplitude is 10 design pixels, scaled by ResourceUtil to the screen.
        int amplitude = ResourceUtil.getAdaptedWidth(10);
        // The keyframes go center, left, center, right twice and end at 0, so the view finishes
        // where it started. ObjectAnimator spreads the nine values evenly over 450 ms, about 56 ms
        // per step.
        float[] direction = new float[]{0f, -amplitude, 0f, amplitude, 0f, -amplitude, 0f, amplitude, 0f};
        ObjectAnimator animator = ObjectAnimator.ofFloat(v, "translationX", direction);
        animator.setDuration(450).start();
    }

    /**
     * 垂直抖动
     */
    public static void shakeVertical(View v) {
        if (v == null) {
            return;
        }
        int amplitude = ResourceUtil.getAdaptedWidth(10);
        float[] direction = new float[]{0f, -amplitude, 0f, amplitude, 0f, -amplitude, 0f, amplitude, 0f};
        ObjectAnimator animator = ObjectAnimator.ofFloat(v, "translationY", direction);
        animator.setDuration(450).start();
    }

    public static void shrinkDefault(View v) {
        shrink(v, defaultScale);
    }

    /**
     * Translation animators are built only for an axis whose start and end differ, so a zero
     * offset animates scale alone. For example, expandWithOffset(v, 1.2f, 20, 0) plays scaleX and
     * scaleY from 1 to 1.2 together with translationX from 0 to the adapted 20 px. The four
     * playTogether branches keep a null animator out of the set.
     */
    private static void animateScaleWithOffset(View v, float startScale, float endScale, int startXPx, int endXPx,
            int startYPx, int endYPx, boolean magnify) {
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(v, "scaleX", startScale, endScale), scaleY = ObjectAnimator
                .ofFloat(v, "scaleY", startScale, endScale), transX = null, transY = null;
        if (startXPx != endXPx) {
            transX = ObjectAnimator
                    .ofFloat(v, "translationX", ResourceUtil.getAdaptedWidth(startXPx), ResourceUtil.getAdaptedWidth(endXPx));
        }
        if (startYPx != endYPx) {
            transY = ObjectAnimator
                    .ofFloat(v, "translationY", ResourceUtil.getAdaptedHeight(startYPx), ResourceUtil.getAdaptedHeight(endYPx));
        }
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(magnify ? slowDuration : fastDuration);
        animatorSet.setInterpolator(getInterpolator(magnify));

        if (null == transX && null == transY) {
            animatorSet.playTogether(scaleX, scaleY);
        } else if (null == transX) {
            animatorSet.playTogether(scaleX, scaleY, transY);
        } else if (null == transY) {
            animatorSet.playTogether(scaleX, scaleY, transX);
        } else {
            animatorSet.playTogether(scaleX, scaleY, transX, transY);
        }
        animatorSet.start();
    }

    public static void expandWithOffset(View v, float scale, int offsetXPx, int offsetYPx) {
        animateScaleWithOffset(v, 1, scale, 0, offsetXPx, 0, offsetYPx, true);
    }

    public static void expand(View v, float scale) {
        expandWithOffset(v, scale, 0, 0);
    }

    public static void expandDefault(View v) {
        expand(v, defaultScale);
    }


    /**
     * Creates one interpolator per direction on first use and keeps it in a static field, so later
     * calls reuse the same instance; true gives the entering variant.
     */
    public static Interpolator getInterpolator(boolean zoomIn) {
        if (zoomIn) {
            if (null == enterInterpolator) {
                enterInterpolator = new LoginInterpolator(true);
            }
            return enterInterpolator;
        }
        if (null == exitInterpolator) {
            exitInterpolator = new LoginInterpolator(false);
        }
        return exitInterpolator;
    }

}
