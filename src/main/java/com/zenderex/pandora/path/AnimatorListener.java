/*
 * Receives the animated view when a path animation starts and ends.
 */
package com.zenderex.pandora.path;

import android.view.View;

public interface AnimatorListener {

	void onStart(View v);

	void onEnd(View v);
}
