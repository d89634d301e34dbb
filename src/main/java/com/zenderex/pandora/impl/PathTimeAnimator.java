/*
 * Drives an AnimatorPath's action frame by frame with a TimeAnimator that is its own listener.
 * animate picks a target progress and starts from the last applied progress, so an interrupted
 * animation continues from where it stopped. Each frame turns elapsed time into a fraction of
 * path.duration, optionally interpolates it, and applies the resulting progress to the target
 * view. setPath must be called before animate.
 */
package com.zenderex.pandora.impl;

import android.animation.TimeAnimator;
import android.view.View;

import com.zenderex.pandora.animcallback.PathAnimatable;
import com.zenderex.pandora.path.AnimatorPath;

public class PathTimeAnimator extends TimeAnimator implements PathAnimatable,
		TimeAnimator.TimeListener {
	private AnimatorPath path;
	/**
	 * Last applied progress; starts at 0, which for ScaleAction means scale 1.
	 */
	private float currentValue;
	private float startValue;
	private float delta;
	private final View target;
	private boolean reversing;

	public PathTimeAnimator(View target) {
		setTimeListener(this);
		this.target = target;
	}

	@Override
	public void setPath(AnimatorPath path) {
		this.path = path;
	}

	private void notifyUpdate(float value) {
		if (this.path.updateListener != null) {
			this.path.updateListener.onUpdate(value);
		}
	}

	public void notifyStart() {
		if (this.path.listener != null) {
			this.path.listener.onStart(target);
		}
	}

	public void notifyEnd() {
		if (this.path.listener != null) {
			this.path.listener.onEnd(target);
		}
	}

	public void startAnimation() {
		this.start();
	}

	@Override
	public void onTimeUpdate(TimeAnimator animation, long totalTime, long deltaTime) {
		// Example: with duration 180, totalTime 90 gives 0.5, and 180 or more gives 1; with
		// duration 0 the first frame gives 1 without dividing.
		float fraction = totalTime >= path.duration ? 1f : (float) ((double) totalTime / path.duration);
		if (path.interpolator != null) {
			fraction = path.interpolator.getInterpolation(fraction);
		}
		// Example: startValue 0, delta 1 and fraction 0.5 give 0.5.
		float percent = startValue + delta * fraction;
		this.path.action.apply(target, percent, path.action, reversing);
		currentValue = percent;
		notifyUpdate(currentValue);
		// Stops once the elapsed time reaches the duration.
		if (totalTime >= path.duration) {
			this.stopAnimation();
			notifyEnd();
		}
	}

	@Override
	public void animate(boolean revert) {
		// set back the reverse flag
		reversing = false;
		// Reports the end of an interrupted run before a new one starts.
		if (this.isRunning()) {
			notifyEnd();
		}
		this.stopAnimation();
		// revert true targets progress 1 and false targets 0; for a scale of 1.2 these mean 1.2
		// and 1.
		float endValue = revert ? 1f : 0f;
		this.setStartDelay(this.path.delay);
		// Already at the target: no animation runs and no listener is called.
		if (currentValue != endValue) {
			startValue = currentValue;
			delta = endValue - startValue;
			notifyStart();
			this.startAnimation();
		}
	}

	public void stopAnimation() {
		if (this.isRunning()) {
			this.end();
		} else {
			this.cancel();
		}
	}
}
