/*
 * Gives a view scale-down press feedback and click delivery, driven by key and touch events that
 * are passed in from outside. A press shrinks the target to 95% of its current scale and a release
 * animates it back. The click listener then runs after the same duration, so the bounce is visible
 * first. pressed and savedScale are shared between down and up handling, so a down must be
 * accepted before an up produces a click. Both handlers always return false, leaving the event to
 * normal processing.
 */
package com.dalsaria.health.fitness.base.baseview.ext.click;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

//附加点击功能
public class ScaleClickHelper implements Touchable, Animator.AnimatorListener {
    private final View view; // 附加控件


    /**
     * Defaults to view itself; the scale is read from and animated on this view, while clicks
     * still report view.
     */
    private View target; //需要缩放的控件

    private View.OnClickListener clickListener;
    private View.OnLongClickListener longClickListener;

    /**
     * Scale read when a press is accepted; a view at scale 2.0 shrinks to 1.9 and is released back
     * to 2.0.
     */
    private float savedScale;   //保存的缩放值

    /**
     * True from an accepted down until its up or cancel, which blocks a second down from
     * restarting the press.
     */
    private boolean pressed;
    private boolean animationDisabled;

    private ClickCallback callback;

    /**
     * Milliseconds used for each scale animation and also as the delay before onClick, so the
     * click fires as the release ends.
     */
    private int duration = 80;  //缩放时间

    /**
     * Kept so the handlers can check isRunning and cancel the press on ACTION_CANCEL; each new
     * press replaces it.
     */
    private ObjectAnimator pressAnimator;
    private ObjectAnimator releaseAnimator;

    public ScaleClickHelper(View view) {
        this.view = view;
        this.target = view;
    }

    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * 按钮缩放到目标Scale
     *
     */
    private void animatePress(View target, float startValue, float scale, int duration) {
        // scaleX and scaleY are animated together from startValue to scale.
        pressAnimator = ObjectAnimator.ofPropertyValuesHolder(target,
                PropertyValuesHolder.ofFloat("scaleX", startValue, scale),
                PropertyValuesHolder.ofFloat("scaleY", startValue, scale)
        );
        pressAnimator.setDuration(duration).start();
    }

    /**
     * 释放按钮 回到本身缩放值
     *
     */
    private void animateRelease(View target, float startValue, float scale, int duration) {
        releaseAnimator = ObjectAnimator.ofPropertyValuesHolder(target,
                PropertyValuesHolder.ofFloat("scaleX", startValue, scale),
                PropertyValuesHolder.ofFloat("scaleY", startValue, scale)
        );
        releaseAnimator.setDuration(duration).start();
    }


    /**
     * Handles only DPAD center and ENTER without repeats, and only while a click or long-click
     * listener is set.
     */
    public boolean handleKeyEvent(KeyEvent event) {
        int action = event.getAction();
        int keyCode = event.getKeyCode();
        if (longClickListener == null && clickListener == null) {
            return false;
        }

        if (keyCode != KeyEvent.KEYCODE_DPAD_CENTER && keyCode != KeyEvent.KEYCODE_ENTER) {
            return false;
        }
        if (event.getRepeatCount() > 0) {  //不支持重复事件
            return false;
        }
        //处理按下事件
        if (action == KeyEvent.ACTION_DOWN && !pressed
                && (releaseAnimator == null || !releaseAnimator.isRunning())
                && (pressAnimator == null || !pressAnimator.isRunning())) {

            // A down is accepted only when neither animation is running, so a second press during
            // the release bounce is ignored.
            pressed = true;
            if (!animationDisabled) {
                savedScale = target.getScaleX();
                animatePress(target, savedScale, 0.95f * savedScale, duration);
            }
        }
        //处理抬起事件
        if (pressed && action == KeyEvent.ACTION_UP
                && (releaseAnimator == null || !releaseAnimator.isRunning())) {

            // The up is handled only when no release is already running; otherwise pressed stays
            // true until a later up.
            if (!animationDisabled) {
                animateRelease(target, 0.95f * savedScale, savedScale, duration);
            }
            pressed = false;

            // When a long-click listener is set, the up ends the press without calling any
            // listener.
            if (longClickListener != null) {

            } else {
                if (clickListener != null) {
                    // The callback is told about the click immediately, before the delayed
                    // onClick.
                    if (callback != null) {
                        callback.onViewClicked(view);
                    }
                    if (animationDisabled) {
                        clickListener.onClick(view);
                    } else {
                        // The listener is read again when the delay ends, so clearing it in
                        // between drops the click.
                        view.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (clickListener != null) {
                                    clickListener.onClick(view);
                                }
                            }
                        }, duration);
                    }
                }
            }
        }
        return false;
    }


    /**
     * Unlike key handling, a long-click listener turns touch handling off entirely, and a click
     * listener is required.
     */
    public boolean handleTouchEvent(MotionEvent event) {
        int action = event.getAction();
        if (longClickListener != null) {
            return false;
        }
        if (clickListener == null) {
            return false;
        }

        if (action == MotionEvent.ACTION_DOWN && !pressed
                && (releaseAnimator == null || !releaseAnimator.isRunning())
                && (pressAnimator == null || !pressAnimator.isRunning())) {

            pressed = true;
            if (!animationDisabled) {
                savedScale = target.getScaleX();
                animatePress(target, savedScale, 0.95f * savedScale, duration);
            }
        }

        // Same release and delayed click delivery as the key up path.
        if (pressed && action == MotionEvent.ACTION_UP
                && (releaseAnimator == null || !releaseAnimator.isRunning())) {

            if (!animationDisabled) {
                animateRelease(target, 0.95f * savedScale, savedScale, duration);
            }
            pressed = false;

            if (longClickListener != null) {

            } else {
                if (clickListener != null) {
                    if (callback != null) {
                        callback.onViewClicked(view);
                    }
                    if (animationDisabled) {
                        clickListener.onClick(view);
                    } else {
                        view.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (clickListener != null) {
                                    clickListener.onClick(view);
                                }
                            }
                        }, duration);
                    }
                }
            }
        }
        // A cancelled gesture stops the shrink, animates back to savedScale and clears pressed
        // without delivering any click.
        if (pressed && action == MotionEvent.ACTION_CANCEL) {
            if (!animationDisabled) {
                if (pressAnimator != null) {
                    pressAnimator.cancel();
                }
                animateRelease(target, 0.95f * savedScale, savedScale, duration);
            }
            pressed = false;
        }
        return false;
    }

    /**
     * When disabled, no scale is read or animated, and onClick runs synchronously on the up event.
     */
    public void setAnimationDisabled(boolean disable) {
        this.animationDisabled = disable;
    }


    @Override
    public void onAnimationStart(Animator animation) {

    }

    @Override
    public void onAnimationEnd(Animator animation) {

    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }
}
