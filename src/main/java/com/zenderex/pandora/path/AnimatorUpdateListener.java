package com.zenderex.pandora.path;

/**
 * Gets the progress value of each frame, the same value passed to the action.
 */
public interface AnimatorUpdateListener {

	/**
	 * Notifies upon each frame in the animation
	 */
	void onUpdate(float value);
}
