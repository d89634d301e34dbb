/*
 * A view holder whose item view is a 16 by 16 focusable round dot, filled from a color resource,
 * with focus changes sent to the given BannerView. Binding looks up an entry by its sub-source
 * position.
 */
package com.dalsaria.health.fitness.ui.home.common.view;

import android.content.Context;

import com.dalsaria.health.fitness.R;
import com.dalsaria.health.fitness.base.baseview.FitView;
import com.dalsaria.health.fitness.provider.dal.net.http.entity.home.common.HomeCommonRollImageItem;
import com.dalsaria.health.fitness.utils.ResourceUtil;
import com.dalsaria.health.fitness.utils.image.ShapeDrawables;
import com.wangjie.seizerecyclerview.SeizePosition;
import com.wangjie.seizerecyclerview.BaseViewHolder;

public class HomeCommonRollImageHolder extends BaseViewHolder {

	private com.wangjie.seizerecyclerview.f.c<HomeCommonRollImageItem> dataSource;

	public HomeCommonRollImageHolder(Context context, com.wangjie.seizerecyclerview.f.c<HomeCommonRollImageItem> dataSource, BannerView bannerView) {
		// A new FitView is created for each holder and becomes itemView, which the constructor
		// then sizes and styles.
		super(new FitView(context));
		this.dataSource = dataSource;

		FitView currentItemView = (FitView) itemView;
		currentItemView.setGonHeight(16);
		currentItemView.setGonWidth(16);
		currentItemView.setFocusable(true);
		// Each dot's focus change is delivered to the shared bannerView instead of being handled
		// here.
		currentItemView.setOnFocusChangeListener(bannerView);
		currentItemView.setBackground(ShapeDrawables.solidOvalDrawable(ResourceUtil.getColorSafe(context, R.color.default_item_text_selector_F8AA02)));
	}

	@Override
	public void onBindViewHolder(BaseViewHolder holder, SeizePosition seizePosition) {
		// The lookup uses the position within the sub-source, not the adapter-wide position.
		dataSource.getItem(seizePosition.getSubSourcePosition());
	}
}
