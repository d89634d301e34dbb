package com.zenderex.pandora.path;

import android.view.View;

/**
 * Applies one frame to a view. value1 and value2 are the action's parameters, carried over by
 * AnimatorPath.copy.
 */
public abstract class AnimatorAction {
	/**
	 * The scale factor for the target view's scale in the X direction
	 */
	public float value1;

	/**
	 * The scale factor for the target view's scale in the Y direction
	 */
	public float value2;

	public abstract void apply(View v, float percent, AnimatorAction action, boolean revert);

	@Override
	public String toString() {
		return "AnimatorAction{" +
				"value1=" + value1 +
				", value2=" + value2 +
				'}';
	}
}
