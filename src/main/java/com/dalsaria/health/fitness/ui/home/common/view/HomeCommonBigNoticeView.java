/*
 * A large home-screen notice card. It inflates a fixed-size layout and fills its image from the
 * picture of a HomeCommonBigNoticeItem. Its two focus callbacks work as a pair. onFocusGained
 * shows the shadow, runs a pivot animation at scale 1.03 and starts a fade of the content
 * background toward white. onFocusLost runs the same pivot settings with false flags, restores the
 * gray background, cancels the fade and hides the shadow. The fade started by one focus gain is
 * kept in focusAnimator, which is the only state the two callbacks share.
 */
package com.dalsaria.health.fitness.ui.home.common.view;

import android.content.Context;
import android.view.View;

import com.dalsaria.health.fitness.R;
import com.dalsaria.health.fitness.base.baseview.FitImageView;
import com.dalsaria.health.fitness.base.baseview.FitView;
import com.dalsaria.health.fitness.base.baseview.anim.FloatAnimator;
import com.dalsaria.health.fitness.base.baseview.ext.shdow.ShadowLayout;
import com.dalsaria.health.fitness.provider.dal.net.http.entity.home.common.HomeCommonBigNoticeItem;
import com.dalsaria.health.fitness.ui.base.BaseItemView;
import com.dalsaria.health.fitness.utils.AnimationHelper;
import com.dalsaria.health.fitness.utils.ResourceUtil;
import com.dalsaria.health.fitness.utils.image.ShapeDrawables;
import com.dalsaria.health.fitness.utils.image.loader.ImageLoader;

/**
 * Description：首页-公告view
 */

public class HomeCommonBigNoticeView extends BaseItemView implements BaseItemView.OnBaseItemViewFocusListener {

	private FitView focusView;
	private FitView contentView;
	private ShadowLayout shadowLayout;
	private FitImageView imageView;

	/**
	 * Fade started by the latest onFocusGained, kept so onFocusLost can cancel it; it stays null
	 * until the card is first focused.
	 */
	private FloatAnimator focusAnimator;

	public HomeCommonBigNoticeView(Context context) {
		super(context);
		initViews();
	}

	private void initViews() {
		setGonSize(1760, 770);
		inflateLayout(R.layout.view_home_common_notice_item);
		// Turning off clipping of children and padding lets child content draw beyond this view's
		// bounds and padding.
		setClipChildren(false);
		setClipToPadding(false);
		setFocusable(true);
		setGonMarginLeft(80);

		contentView = (FitView) findViewById(R.id.view_home_common_notice_content);
		// Starts with the same gray rounded background (adapted radius 40) that onFocusLost
		// restores, so the unfocused look matches before and after any focus change.
		contentView.setBackground(ShapeDrawables.solidRoundRect(ResourceUtil.getColorSafe(getContext(), R.color.default_gray_F0F0F0), ResourceUtil.getAdaptedWidth(40)));
		shadowLayout = (ShadowLayout) findViewById(R.id.view_home_common_notice_shadow);
		shadowLayout.setRect(true);
		imageView = (FitImageView) findViewById(R.id.view_home_common_notice_img);

		// The focus background is set once here, and neither focus callback changes it again.
		focusView = (FitView) findViewById(R.id.view_home_common_notice_focus_bg);
		focusView.setBackground(ShapeDrawables.strokeDrawable(ResourceUtil.getAdaptedWidth(12),
				ResourceUtil.getColorSafe(getContext(), R.color.default_gray_CFCFCF),
				ResourceUtil.getColorSafe(getContext(), R.color.default_white_FFFFFF_a_100),
				ResourceUtil.getAdaptedWidth(40)));
		// Registers this view for its own onFocusGained and onFocusLost callbacks; without this,
		// none of the focus effects below would run.
		setOnBaseItemViewListener(this);

	}

	/**
	 * Only the picture URL of the item is read, and the item must not be null. The image is loaded
	 * with the same adapted radius of 40 used for the card backgrounds.
	 */
	public void bindNotice(HomeCommonBigNoticeItem item) {
		ImageLoader.load(item.getPic(), imageView, ResourceUtil.getAdaptedWidth(40), true, true, true, true);

	}

	@Override
	public void onFocusLost() {
		com.zenderex.pandora.builder.PivotAnimatorBuilder pivotAnimatorBuilder = new com.zenderex.pandora.builder.PivotAnimatorBuilder();
		// Uses the same pivot mode, duration and scale as onFocusGained; only the interpolator
		// flag and the animate flag differ (false here, true there).
		pivotAnimatorBuilder.setPivotMode(1);
		pivotAnimatorBuilder.setInterpolator(AnimationHelper.getInterpolator(false));
		pivotAnimatorBuilder.setDuration(AnimationHelper.getDefaultDuration());
		pivotAnimatorBuilder.setScale(1.03f);
		pivotAnimatorBuilder.setListener(new com.zenderex.pandora.path.AnimatorListener() {
			@Override
			public void onStart(View view) {
			}

			@Override
			public void onEnd(View view) {
			}
		});
		pivotAnimatorBuilder.animate(HomeCommonBigNoticeView.this, false);

		// Restoring gray here matters because the fade's update listener skips frames once the
		// item is no longer focused, so nothing would repaint the background otherwise.
		contentView.setBackground(ShapeDrawables.solidRoundRect(ResourceUtil.getColorSafe(getContext(), R.color.default_gray_F0F0F0), ResourceUtil.getAdaptedWidth(40)));
		// The null check covers focus being lost before it was ever gained.
		if (focusAnimator != null) focusAnimator.cancel();
		shadowLayout.showShadow(false);
	}

	/**
	 * Clears both the shown drawable and any loader request for imageView, so a recycled card does
	 * not briefly show the old picture.
	 */
	public void initTagImage() {
		if (imageView != null) {
			imageView.setImageDrawable(null);
			ImageLoader.clear(imageView);
		}
	}

	@Override
	public void onFocusGained() {
		shadowLayout.showShadow(true);

		com.zenderex.pandora.builder.PivotAnimatorBuilder pivotAnimatorBuilder = new com.zenderex.pandora.builder.PivotAnimatorBuilder();
		pivotAnimatorBuilder.setPivotMode(1);
		pivotAnimatorBuilder.setInterpolator(AnimationHelper.getInterpolator(true));
		pivotAnimatorBuilder.setDuration(AnimationHelper.getDefaultDuration());
		pivotAnimatorBuilder.setScale(1.03f);
		pivotAnimatorBuilder.animate(HomeCommonBigNoticeView.this, true);

		// The animated value runs from 0.2 to 1 and is used as the alpha of white, so the
		// background goes from faint white to solid white over the default duration.
		FloatAnimator animator = FloatAnimator.create(0.2f, 1);
		animator.withDuration(AnimationHelper.getDefaultDuration());
		animator.withUpdateListener(animation -> {
			// Frames that arrive after focus is lost are ignored, so they cannot overwrite the
			// gray that onFocusLost set.
			if (isItemFocused()) {
				float alpha = (float) animation.getAnimatedValue();
				contentView.setBackground(ShapeDrawables.solidRoundRect(ResourceUtil.withAlpha(alpha, ResourceUtil.getColorSafe(getContext(), R.color.default_white_FFFFFF)), ResourceUtil.getAdaptedWidth(40)));
			}
		});
		animator.startNow();
		// Stored after it starts so that the next onFocusLost can cancel this fade.
		focusAnimator = animator;
	}
}
