package com.zenderex.pandora.builder;

import android.view.View;

import com.zenderex.pandora.builder.action.ScaleAction;
import com.zenderex.pandora.path.AnimatorPath;

public class PivotAnimatorBuilder extends AnimatorBuilder {

	private Integer pivotX;
	private Integer pivotY;

	private int pivotMode;


	/**
	 * Defaults: duration 180, full scale 1.2.
	 */
	public PivotAnimatorBuilder() {
		setDuration(180);
		setScale(1.2f);
	}

	/**
	 * Creates a new {@link AnimatorPath} instance with the default animator'
	 * properties.
	 */
	@Override
	public AnimatorPath createPath() {
		AnimatorPath path = new AnimatorPath();
		// Tag key under which each view keeps its animator.
		path.animatorType = 33656848;
		path.action = new ScaleAction();
		return path;
	}

	public PivotAnimatorBuilder setPivotMode(int pivotMode) {
		this.pivotMode = pivotMode;
		return this;
	}

	@Override
	protected void onPrepare(View view) {
		super.onPrepare(view);
		// Other modes leave the pivot unchanged.
		switch (pivotMode) {
			// top-left corner
			case 0:
				view.setPivotX(0);
				view.setPivotY(0);
				break;
			// center of the view
			case 1:
				// Integer division: a width of 101 puts the pivot at 50.
				view.setPivotX((view.getWidth() / 2));
				view.setPivotY(view.getHeight() / 2);
				break;
			// left edge, vertically centered
			case 2:
				view.setPivotX(0);
				view.setPivotY(view.getHeight() / 2);
				break;
			// custom pivot, only where set
			case 3:
				if (pivotX != null) {
					view.setPivotX(pivotX);
				}
				if (pivotY != null) {
					view.setPivotY(pivotY);
				}
				break;
		}
	}

}
