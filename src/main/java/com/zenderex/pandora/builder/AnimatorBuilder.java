package com.zenderex.pandora.builder;

import android.view.View;
import android.view.animation.Interpolator;

import com.zenderex.pandora.animcallback.AnimationTarget;
import com.zenderex.pandora.animcallback.PathAnimatable;
import com.zenderex.pandora.impl.PathTimeAnimator;
import com.zenderex.pandora.path.AnimatorListener;
import com.zenderex.pandora.path.AnimatorPath;

/**
 * 动画构建对象
 */
public abstract class AnimatorBuilder implements AnimationTarget {

	/**
	 *
	 * 动画描述对象
	 */
	protected AnimatorPath path;

	/**
	 * createPath runs inside this constructor before subclass fields are initialized, so overrides
	 * must not rely on them.
	 */
	public AnimatorBuilder() {
		path = createPath();
	}

	/**
	 * The animator is kept in the view's tag under animatorType and reused, so progress carries
	 * over between calls. Each call installs a fresh copy of path, then runs onPrepare.
	 */
	private PathAnimatable animatorFor(View target) {
		// The key must be a resource-style id or View.setTag throws. A tag holding another type
		// fails the cast.
		PathAnimatable animator = (PathAnimatable) target.getTag(path.animatorType);
		if (animator == null) {
			animator = new PathTimeAnimator(target);
			target.setTag(path.animatorType, animator);
		}
		// We work on a copy of the animation description
		animator.setPath(AnimatorPath.copy(path));
		// Insert hook here to customize the animation
		onPrepare(target);
		return animator;
	}

	/**
	 * A null view is ignored.
	 */
	public void animate(final View view ,boolean isReverse) {
		if (view == null) {
			return;
		}
		animatorFor(view).animate(isReverse);
	}

	public abstract AnimatorPath createPath();

	/**
	 * Hook to prepare the target view before the animation runs
	 */
	protected void onPrepare(View target) {
		// nothing to do here
	}

	/**
	 * Sets the duration of the animation.
	 */
	public AnimatorBuilder setDuration(int duration) {
		path.duration = duration;
		return this;
	}

	/**
	 * Sets the interpolator of the animation.
	 */
	public AnimatorBuilder setInterpolator(Interpolator interpolator) {
		path.interpolator = interpolator;
		return this;
	}


	public AnimatorBuilder setListener(AnimatorListener listener) {
		path.listener = listener;
		return this;
	}

	/**
	 * Sets the X and Y scale factor of this animation.
	 */
	public AnimatorBuilder setScale(float scale) {
		// Needs createPath to have set an action.
		path.action.value1 = scale;
		path.action.value2 = scale;
		return this;
	}


}
