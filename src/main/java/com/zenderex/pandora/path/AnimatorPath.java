/*
 * Holds one animation's settings, and copy gives each run its own instance.
 */
package com.zenderex.pandora.path;

import android.view.View;
import android.view.animation.Interpolator;

/**
 * 动画效果配置
 */
public class AnimatorPath {

	public Interpolator interpolator;//插值器

	public AnimatorListener listener;//动画状态监听器

	public AnimatorUpdateListener updateListener;//动画帧刷新监听器

	/**
	 * Compared with the elapsed time on every frame; 0 finishes on the first frame.
	 */
	public int duration;//动画时长

	/**
	 * Passed to setStartDelay before each run.
	 */
	public int delay;//动画延迟

	public int animatorType;

	public AnimatorAction action;

	/**
	 * Interpolator and listeners are shared references. The action becomes a wrapper that calls
	 * the original's apply but holds its own value1 and value2. PathTimeAnimator passes that
	 * wrapper as the action argument, so ScaleAction reads the copied values.
	 */
	public static AnimatorPath copy(final AnimatorPath other) {
		AnimatorPath dest = new AnimatorPath();
		dest.interpolator = other.interpolator;
		dest.listener = other.listener;
		dest.updateListener = other.updateListener;
		dest.duration = other.duration;
		dest.delay = other.delay;
		dest.animatorType = other.animatorType;
		dest.action = new AnimatorAction() {
			@Override
			public void apply(View v, float percent, AnimatorAction action, boolean revert) {
				other.action.apply(v, percent, action, revert);
			}
		};
		dest.action.value1 = other.action.value1;
		dest.action.value2 = other.action.value2;
		return dest;
	}

	@Override
	public String toString() {
		return "AnimatorPath{" +
				"interpolator=" + interpolator +
				", duration=" + duration +
				", delay=" + delay +
				", animatorType=" + animatorType +
				", animatorAction=" + action +
				'}';
	}
}
