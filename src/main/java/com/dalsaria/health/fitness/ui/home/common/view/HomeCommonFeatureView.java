/*
 * A medium home feature card (860 by 398) that shows one resized image with a tag and reports a
 * show event about two seconds after each bind. The pending report lives in reportTask. Each
 * bindData replaces it, and onDetachedFromWindow removes it. Focus gain shows the shadow, runs a
 * pivot animation at scale 1.04, fades the content background from gray toward white and sets the
 * image activated. Focus loss undoes each of these steps. Left and right keys delegate to
 * FocusNavigator edge checks, and a click sends statistics and analytics events before the
 * inherited click handling.
 */
package com.dalsaria.health.fitness.ui.home.common.view;

import android.content.Context;

import com.dalsaria.health.fitness.R;
import com.dalsaria.health.fitness.base.baseview.FitImageView;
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
import com.dalsaria.health.fitness.utils.image.loader.ImageLoader;
import com.dalsaria.health.fitness.utils.image.loader.ImageOptions;

public class HomeCommonFeatureView extends BaseItemView implements BaseItemView.OnBaseItemViewFocusListener {

	private ShadowLayout shadowLayout;
	private FitImageView imageView;
	private FitView contentView;
	/**
	 * The show report waiting to run. Only the task from the latest bindData is kept.
	 */
	private Runnable reportTask;
	private FloatAnimator focusAnimator;

	public HomeCommonFeatureView(Context context) {
		super(context);

		initView();
	}

	private void initView() {
		setGonSize(860, 398);
		inflateLayout(R.layout.view_home_common_feature);
		setOnBaseItemViewListener(this);
		contentView = (FitView) findViewById(R.id.view_home_common_feature_content);
		// Uses the shared ImageOptions corner radius, the same radius both focus callbacks use
		// when they redraw this background.
		contentView.setBackground(ShapeDrawables.solidRoundRect(ResourceUtil.getColorSafe(getContext(), R.color.default_gray_F0F0F0), ImageOptions.getCornerRadius()));
		shadowLayout = (ShadowLayout) findViewById(R.id.view_home_common_feature_shadow_layout);
		shadowLayout.setRect(true);
		imageView = (FitImageView) findViewById(R.id.view_home_common_feature_img);

	}

	/**
	 * The URL is resized to the adapted width of 860 so the request fits the card width. The tag
	 * flags are passed on to the inherited bindTagImage.
	 */
	public void bindData(String imageUrl, String isAI, String courseVip) {
		ImageLoader
				.load(ImageLoader.resizeUrl(imageUrl, ResourceUtil.getAdaptedWidth(860)), imageView, -1);

		bindTagImage(isAI, courseVip);
		// 展示 2 秒后上报统计
		removeCallbacks(reportTask);
		reportTask = () -> {
			// statisticsParams is read when the task runs, not when it is posted, so it reports
			// whatever values the field holds two seconds later.
			StatisticsHttpManagerOut.getInstance().reportShow(statisticsParams);
		};
		postDelayed(reportTask, 2000);
	}

	@Override
	public void onFocusLost() {
		com.zenderex.pandora.builder.PivotAnimatorBuilder pivotAnimatorBuilder = new com.zenderex.pandora.builder.PivotAnimatorBuilder();
		pivotAnimatorBuilder.setPivotMode(1);
		pivotAnimatorBuilder.setInterpolator(AnimationHelper.getInterpolator(false));
		pivotAnimatorBuilder.setDuration(AnimationHelper.getDefaultDuration());
		pivotAnimatorBuilder.setScale(1.04f);
		// Same pivot settings as onFocusGained, with false flags so the animation runs the other
		// way.
		pivotAnimatorBuilder.animate(HomeCommonFeatureView.this, false);

		// The fade is cancelled before the gray is restored so that no later frame can repaint the
		// background.
		if (focusAnimator != null) focusAnimator.cancel();
		contentView.setBackground(ShapeDrawables.solidRoundRect(ResourceUtil.getColorSafe(getContext(), R.color.default_gray_F0F0F0), ImageOptions.getCornerRadius()));
		shadowLayout.showShadow(false);
		// Pairs with setActivated(true) in onFocusGained, so the image is activated only while the
		// card holds focus.
		imageView.setActivated(false);
	}

	@Override
	public boolean onLeftKey() {
		// The boolean from FocusNavigator is returned as this key handler's result.
		return FocusNavigator.shakeIfFirst(this);
	}

	@Override
	public boolean dispatchItemClick() {
		// Click statistics and analytics are sent first; the return value still comes from the
		// inherited dispatchItemClick.
		StatisticsHttpManagerOut.getInstance().reportClick("dbjs_home_nav", statisticsParams);
		AnalyticsHelper.onEvent(statisticsEventName, statisticsEventParams);
		return super.dispatchItemClick();
	}

	@Override
	public boolean onRightKey() {
		return FocusNavigator.shakeIfLast(this);
	}

	@Override
	public void onFocusGained() {
		shadowLayout.showShadow(true);

		com.zenderex.pandora.builder.PivotAnimatorBuilder pivotAnimatorBuilder = new com.zenderex.pandora.builder.PivotAnimatorBuilder();
		pivotAnimatorBuilder.setPivotMode(1);
		pivotAnimatorBuilder.setInterpolator(AnimationHelper.getInterpolator(true));
		pivotAnimatorBuilder.setDuration(AnimationHelper.getDefaultDuration());
		pivotAnimatorBuilder.setScale(1.04f);
		pivotAnimatorBuilder.animate(this, true);

		FloatAnimator animator = FloatAnimator.create(0.2f, 1);
		animator.withDuration(AnimationHelper.getDefaultDuration());
		animator.withUpdateListener(valueAnimator -> {
			// Unlike the notice and poster cards, a frame that arrives after focus is lost resets
			// the background to gray instead of being skipped.
			if (isItemFocused()) {
				float alpha = (float) valueAnimator.getAnimatedValue();
				contentView.setBackground(ShapeDrawables.solidRoundRect(ResourceUtil.withAlpha(alpha, ResourceUtil.getColorSafe(getContext(), R.color.default_white_FFFFFF)), ImageOptions.getCornerRadius()));
			} else {
				contentView.setBackground(ShapeDrawables.solidRoundRect(ResourceUtil.getColorSafe(getContext(), R.color.default_gray_F0F0F0), ImageOptions.getCornerRadius()));
			}

		});
		animator.startNow();
		// Kept so onFocusLost can cancel the running fade.
		focusAnimator = animator;
		imageView.setActivated(true);
	}

	/**
	 * Only clears the loader request. It does not null the drawable the way the poster card's
	 * version does.
	 */
	public void initTagImage() {
		ImageLoader.clear(imageView);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Removing the pending report on detach stops a card that left the screen from reporting a
		// show.
		removeCallbacks(reportTask);
	}
}
