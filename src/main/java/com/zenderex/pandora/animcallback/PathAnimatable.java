/*
 * Runs an AnimatorPath on a view: call setPath, then animate.
 */
package com.zenderex.pandora.animcallback;

import com.zenderex.pandora.path.AnimatorPath;

public interface PathAnimatable {

	public void animate(boolean revert);

	public void setPath(AnimatorPath path);
}
