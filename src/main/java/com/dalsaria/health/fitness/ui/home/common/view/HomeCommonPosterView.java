/*
 * A home poster card whose size is given by the caller. It loads an image resized to that width
 * and reports a show event two seconds after each scheduleShowReport call. Unlike the feature
 * card, the report task is built once and reused, and binding does not schedule it. Focus gain
 * shows the shadow, runs a pivot animation at scale 1.1 and fades the content background (radius
 * 17) from gray toward white. Focus loss runs the reverse pivot, restores gray, cancels the fade
 * and hides the shadow. Left and right keys and clicks behave as in the feature card.
 */
package com.dalsaria.health.fitness.ui.home.common.view;

import android.content.Context;
import android.view.View;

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

/**
 * 首页- 海报
 */

public class HomeCommonPosterView extends BaseItemView implements BaseItemView.OnBaseItemViewFocusListener {

	private FitView contentView;
	private FitImageView imageView;
	private ShadowLayout shadowLayout;
	private Runnable reportTask;
	/**
	 * Width and height are stored before initView runs, because initView sizes the view from them
	 * and bindData resizes the image from width.
	 */
	private int width;
	private int height;
	/**
	 * Fade from the latest focus gain, cancelled in onFocusLost; null until the first focus.
	 */
	FloatAnimator focusAnimator;

	public HomeCommonPosterView(Context context, int width, int height) {
		super(context);
		this.width = width;
		this.height = height;
		initView();
	}

	private void initView() {
		setGonSize(width, height);
		inflateLayout(R.layout.view_home_common_poster);
		contentView = (FitView) findViewById(R.id.view_home_common_poster_content);
		// Radius 17.0 is passed as a raw number here and in both focus callbacks, not through
		// ResourceUtil adaptation.
		contentView.setBackground(ShapeDrawables.solidRoundRect(ResourceUtil.getColorSafe(getContext(), R.color.default_gray_F0F0F0), 17.0f));
		shadowLayout = (ShadowLayout) findViewById(R.id.view_home_common_poster_shadow_layout);
		shadowLayout.setRect(true);
		imageView = (FitImageView) findViewById(R.id.view_home_common_poster_img);
		setOnBaseItemViewListener(this);
	}

	public void bindData(String imageUrl, String isAI, String courseVip) {

		// For example, a poster built with width 400 asks for the image resized to the adapted
		// width of 400.
		ImageLoader.load(ImageLoader.resizeUrl(imageUrl, ResourceUtil.getAdaptedWidth(width)), imageView);
		bindTagImage(isAI, courseVip);
	}

	@Override
	public void onFocusLost() {
		com.zenderex.pandora.builder.PivotAnimatorBuilder pivotAnimatorBuilder = new com.zenderex.pandora.builder.PivotAnimatorBuilder();
		pivotAnimatorBuilder.setPivotMode(1);
		pivotAnimatorBuilder.setInterpolator(AnimationHelper.getInterpolator(false));
		pivotAnimatorBuilder.setDuration(AnimationHelper.getDefaultDuration());
		// Same scale and pivot mode as onFocusGained; the false flags select the reverse run.
		pivotAnimatorBuilder.setScale(1.1f);
		pivotAnimatorBuilder.setListener(new com.zenderex.pandora.path.AnimatorListener() {
			@Override
			public void onStart(View view) {
			}

			@Override
			public void onEnd(View view) {

			}
		});
		pivotAnimatorBuilder.animate(HomeCommonPosterView.this, false);


		contentView.setBackground(ShapeDrawables.solidRoundRect(ResourceUtil.getColorSafe(getContext(), R.color.default_gray_F0F0F0), 17.0f));
		// The null check covers focus being lost before the first focus gain.
		if (focusAnimator != null) focusAnimator.cancel();
		shadowLayout.showShadow(false);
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

	public void initTagImage() {
		// Both calls run, so the old picture is dropped at once and any request still loading is
		// cancelled.
		imageView.setImageDrawable(null);
		ImageLoader.clear(imageView);

	}

	/**
	 * The callback is built only on the first call. Each call posts it once more and removes no
	 * earlier post, so the caller decides when and how often to schedule.
	 */
	public void scheduleShowReport() {
		// 展示 2 秒后上报统计
		if (reportTask == null) {
			reportTask = () -> {
				StatisticsHttpManagerOut.getInstance().reportShow(statisticsParams);
			};
		}
		postDelayed(reportTask, 2000);
	}


	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Removes every pending post of the shared task, however many scheduleShowReport calls
		// queued it.
		removeCallbacks(reportTask);
	}

	@Override
	public void onFocusGained() {
		shadowLayout.showShadow(true);

		com.zenderex.pandora.builder.PivotAnimatorBuilder pivotAnimatorBuilder = new com.zenderex.pandora.builder.PivotAnimatorBuilder();
		pivotAnimatorBuilder.setPivotMode(1);
		pivotAnimatorBuilder.setInterpolator(AnimationHelper.getInterpolator(true));
		pivotAnimatorBuilder.setDuration(AnimationHelper.getDefaultDuration());
		pivotAnimatorBuilder.setScale(1.1f);
		pivotAnimatorBuilder.setListener(new com.zenderex.pandora.path.AnimatorListener() {
			@Override
			public void onStart(View view) {


			}

			@Override
			public void onEnd(View view) {


			}
		});
		pivotAnimatorBuilder.animate(HomeCommonPosterView.this, true);

		FloatAnimator animator = FloatAnimator.create(0.2f, 1);
		animator.withDuration(AnimationHelper.getDefaultDuration());
		animator.withUpdateListener(animation -> {
			// There is no else branch here, so frames after focus loss are skipped and onFocusLost
			// alone restores the gray.
			if (isItemFocused()) {
				float alpha = (float) animation.getAnimatedValue();
				contentView.setBackground(ShapeDrawables.solidRoundRect(ResourceUtil.withAlpha(alpha, ResourceUtil.getColorSafe(getContext(), R.color.default_white_FFFFFF)), 17.0f));
			}
		});
		animator.startNow();
		focusAnimator = animator;
	}
}
