/*
 * Wraps ValueAnimator with a static factory and chainable setters, so a float animation can be
 * built and started in one expression, for example create(0f,
 * 1f).withDuration(300).withUpdateListener(l).startNow(). The factory sets the keyframes and a
 * fixed start delay, and each with method returns the same instance for further chaining.
 */
package com.dalsaria.health.fitness.base.baseview.anim;

import android.animation.Animator;
import android.animation.ValueAnimator;

public class FloatAnimator extends ValueAnimator {

    private CancelCallback mCancelCallback;

    public interface CancelCallback {
        void onAnimationCancelled();
    }

    public static void cloneAnimator(FloatAnimator animator) {
        if (animator != null) {
            animator.clone();
        }
    }

    /**
     * Builds an animator over the given float keyframes with a 50 ms start delay, so every
     * animator made here begins slightly after start() is called.
     */
    public static FloatAnimator create(float... values) {
        FloatAnimator animator = new FloatAnimator();
        animator.setStartDelay(50);
        animator.setFloatValues(values);
        return animator;
    }

    public FloatAnimator() {
        AnimatorListener mAnimatorListener = new AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                if (mCancelCallback != null) {
                    mCancelCallback.onAnimationCancelled();
                }
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        };
    }

    /**
     * Rejects a negative duration before it reaches setDuration and returns this for chaining; a
     * duration of zero is accepted.
     */
    public FloatAnimator withDuration(long duration) {
        if (duration < 0) {
            throw new IllegalArgumentException("Animators cannot have negative duration: " + duration);
        }
        setDuration(duration);
        return this;
    }

    public FloatAnimator withUpdateListener(AnimatorUpdateListener updateListener) {
        addUpdateListener(updateListener);
        return this;
    }

    /**
     * Starts the animation and returns this, so the running animator can be stored in a field in
     * the same expression.
     */
    public FloatAnimator startNow() {
        start();
        return this;
    }
}
