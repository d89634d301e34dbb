/*
 * A small rating tile (410 by 200) that shows a score as text with a row of star images. bindData
 * sets the text, rebuilds the stars and schedules a show report two seconds later. The report is
 * dropped when the tile is detached. On focus gain, the shadow appears when the pivot animation at
 * scale 1.07 starts. At the same time the title color changes, the focus background fades toward
 * white, a delayed focus call is posted on the title and every star turns yellow. onFocusLost
 * cancels the fade and restores the gray background, the 666666 text color, the title state, the
 * hidden shadow and gray stars.
 */
package com.dalsaria.health.fitness.ui.home.common.view;

import android.content.Context;
import android.view.View;

import com.dalsaria.health.fitness.R;
import com.dalsaria.health.fitness.base.baseview.FitImageView;
import com.dalsaria.health.fitness.base.baseview.FitLinearLayout;
import com.dalsaria.health.fitness.base.baseview.FitTextView;
import com.dalsaria.health.fitness.base.baseview.FitView;
import com.dalsaria.health.fitness.base.baseview.anim.FloatAnimator;
import com.dalsaria.health.fitness.base.baseview.ext.shdow.ShadowLayout;
import com.dalsaria.health.fitness.base.event.AnalyticsHelper;
import com.dalsaria.health.fitness.statistics.out.StatisticsHttpManagerOut;
import com.dalsaria.health.fitness.ui.base.BaseItemView;
import com.dalsaria.health.fitness.utils.AnimationHelper;
import com.dalsaria.health.fitness.utils.FocusNavigator;
import com.dalsaria.health.fitness.utils.ResourceUtil;
import com.dalsaria.health.fitness.utils.image.ShapeDrawables;
import com.dalsaria.health.fitness.utils.image.loader.ImageOptions;

/**
 * 首页- 分数区域
 */

public class HomeCommonRatingView extends BaseItemView implements BaseItemView.OnBaseItemViewFocusListener {

	private ShadowLayout shadowLayout;
	private FitLinearLayout starLayout;
	private FitTextView titleView;
	private FitView focusView;
	private FloatAnimator focusAnimator;
	private Runnable reportTask;

	public HomeCommonRatingView(Context context) {
		super(context);
		initView();
	}

	private void initView() {
		setGonSize(410, 200);
		inflateLayout(R.layout.view_home_common_rating);
		setOnBaseItemViewListener(this);
		shadowLayout = (ShadowLayout) findViewById(R.id.view_home_common_rating_shadow_layout);
		shadowLayout.setRect(true);
		starLayout = (FitLinearLayout) findViewById(R.id.view_home_common_rating_star_layout);
		titleView = (FitTextView) findViewById(R.id.view_home_common_rating_title);
		focusView = (FitView) findViewById(R.id.view_home_common_rating_focus_bg);
		// The focus background starts gray; both focus callbacks swap it later.
		focusView.setBackground(ShapeDrawables.solidRoundRect(ResourceUtil.getColorSafe(getContext(), R.color.default_gray_F0F0F0), ImageOptions.getCornerRadius()));

	}

	/**
	 * Has no body; this tile loads no image, so there is nothing to clear.
	 */
	public void initTagImage() {
	}

	/**
	 * 设置星级评分
	 */
	private void setStar(int count) {
		// The old stars are removed first so a rebind replaces the row instead of adding to it. A
		// count of zero or below leaves the row empty, and a count of 3 gives three 40 by 40 stars
		// with 2 on each side.
		starLayout.removeAllViews();
		for (int i = 1; i <= count; i++) {
			FitImageView fitImageView = new FitImageView(getContext());
			starLayout.addView(fitImageView);
			fitImageView.setGonSize(40, 40);
			// New stars always start gray. Only updateStarBackground turns them yellow, and it
			// runs only on focus changes.
			fitImageView.setBackground(ResourceUtil.getDrawableOrEmpty(getContext(), R.drawable.home_rating_star_gray_ic));
			fitImageView.setGonMarginLeft(2);
			fitImageView.setGonMarginRight(2);
		}
	}

	@Override
	public void onFocusLost() {
		com.zenderex.pandora.builder.PivotAnimatorBuilder pivotAnimatorBuilder = new com.zenderex.pandora.builder.PivotAnimatorBuilder();
		pivotAnimatorBuilder.setPivotMode(1);
		pivotAnimatorBuilder.setInterpolator(AnimationHelper.getInterpolator(false));
		pivotAnimatorBuilder.setDuration(AnimationHelper.getDefaultDuration());
		pivotAnimatorBuilder.setScale(1.07f);
		pivotAnimatorBuilder.animate(HomeCommonRatingView.this, false);


		if (focusAnimator != null) focusAnimator.cancel();
		// The fade is cancelled before the gray background and text color are restored, so no
		// frame can overwrite them.
		focusView.setBackground(ShapeDrawables.solidRoundRect(ResourceUtil.getColorSafe(getContext(), R.color.default_gray_F0F0F0), ImageOptions.getCornerRadius()));
		titleView.setTextColor(ResourceUtil.getColorSafe(getContext(), R.color.default_gray_666666));
		// Pairs with postFocusDelayed in onFocusGained, so the title's delayed focus call is
		// withdrawn when focus leaves.
		titleView.cancelFocusDelayed();
		shadowLayout.showShadow(false);
		updateStarBackground(false);
	}

	@Override
	public boolean onLeftKey() {
		return FocusNavigator.shakeIfFirst(this);
	}

	@Override
	public boolean dispatchItemClick() {
		StatisticsHttpManagerOut.getInstance().reportClick("dbjs_home_nav", statisticsParams);
		AnalyticsHelper.onEvent(statisticsEventName, statisticsEventParams);
		return super.dispatchItemClick();
	}

	@Override
	public boolean onRightKey() {
		return FocusNavigator.shakeIfLast(this);
	}


	public void onAttach() {

	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Drops the pending show report so a detached tile does not report.
		removeCallbacks(reportTask);
	}

	/**
	 * The score string is shown as given, and star sets how many star views are built. The show
	 * report is then rescheduled from this bind.
	 */
	public void bindData(int star, String score) {
		titleView.setText(score);
		setStar(star);
		// 展示 2 秒后上报统计
		removeCallbacks(reportTask);
		reportTask = () -> {
			StatisticsHttpManagerOut.getInstance().reportShow(statisticsParams);
		};
		postDelayed(reportTask, 2000);
	}


	/**
	 * Children that are not FitImageView are skipped. Every star gets the yellow drawable when
	 * isFocus is true, and the gray one otherwise.
	 */
	private void updateStarBackground(boolean isFocus) {
		int childcount = starLayout.getChildCount();
		for (int i = 0; i < childcount; i++) {
			View view = starLayout.getChildAt(i);
			if (view instanceof FitImageView) {
				FitImageView fitImageView = (FitImageView) view;
				fitImageView.setBackground(ResourceUtil.getDrawableOrEmpty(getContext(), isFocus ? R.drawable.home_rating_star_yellow_ic : R.drawable.home_rating_star_gray_ic));
			}
		}
	}


	@Override
	public void onFocusGained() {
		com.zenderex.pandora.builder.PivotAnimatorBuilder pivotAnimatorBuilder = new com.zenderex.pandora.builder.PivotAnimatorBuilder();
		pivotAnimatorBuilder.setPivotMode(1);
		pivotAnimatorBuilder.setInterpolator(AnimationHelper.getInterpolator(true));
		pivotAnimatorBuilder.setDuration(AnimationHelper.getDefaultDuration());
		pivotAnimatorBuilder.setScale(1.07f);
		pivotAnimatorBuilder.setListener(new com.zenderex.pandora.path.AnimatorListener() {
			@Override
			public void onStart(View view) {
				// The shadow is shown only when the pivot animation starts, unlike the other
				// cards, which show it before animating.
				shadowLayout.showShadow(true);
			}

			@Override
			public void onEnd(View view) {

			}
		});
		pivotAnimatorBuilder.animate(HomeCommonRatingView.this, true);

		FloatAnimator animator = FloatAnimator.create(0.2f, 1);
		animator.withDuration(AnimationHelper.getDefaultDuration());
		animator.withUpdateListener(valueAnimator -> {
			if (isItemFocused()) {
				float alpha = (float) valueAnimator.getAnimatedValue();
				// The focused text color is set again on every frame while focused. If focus is
				// lost mid-fade, the else branch puts back both the gray background and the 666666
				// text.
				titleView.setTextColor(ResourceUtil.getColorSafe(getContext(), R.color.search_title_text_selector_FFFFFF));
				focusView.setBackground(ShapeDrawables.solidRoundRect(ResourceUtil.withAlpha(alpha, ResourceUtil.getColorSafe(getContext(), R.color.default_white_FFFFFF)), ImageOptions.getCornerRadius()));
			} else {
				focusView.setBackground(ShapeDrawables.solidRoundRect(ResourceUtil.getColorSafe(getContext(), R.color.default_gray_F0F0F0), ImageOptions.getCornerRadius()));
				titleView.setTextColor(ResourceUtil.getColorSafe(getContext(), R.color.default_gray_666666));
			}
		});
		animator.startNow();
		focusAnimator = animator;
		titleView.postFocusDelayed();
		// The stars turn yellow at once rather than with the fade.
		updateStarBackground(true);
	}
}
