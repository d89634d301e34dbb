/*
 * Scales a view linearly, from 1 at percent 0 to value1 and value2 at percent 1.
 */
package com.zenderex.pandora.builder.action;

import android.view.View;

import com.zenderex.pandora.path.AnimatorAction;

public class ScaleAction extends AnimatorAction {
	@Override
	public void apply(View v, float percent, AnimatorAction action, boolean revert) {
		// Example: value1 1.2 and percent 0.5 give 1 + 0.2 * 0.5 = 1.1.
		float scaleX = 1f + (action.value1 - 1f) * percent;
		float scaleY = 1f + (action.value2 - 1f) * percent;

		v.setScaleX(scaleX);
		v.setScaleY(scaleY);
	}
}
