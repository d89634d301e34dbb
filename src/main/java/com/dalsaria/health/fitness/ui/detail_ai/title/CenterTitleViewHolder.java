/*
 * Shows the centered section title as a full-width text row. The text row starts hidden on its
 * first bind, and setCollapsed later shows or hides it. The text comes from the first center-title
 * item of the row's feed view model. needsInit is public and set false after the first bind, so
 * later rebinds keep whatever state setCollapsed last applied.
 */
package com.dalsaria.health.fitness.ui.detail_ai.title;

import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.ViewGroup;

import com.dalsaria.health.fitness.R;
import com.dalsaria.health.fitness.base.baseview.FitTextView;
import com.dalsaria.health.fitness.provider.dal.net.http.entity.detail_ai.item.AIThemeDetailItemCenterTitle;
import com.dalsaria.health.fitness.provider.dal.util.collection.CollectionUtils;
import com.dalsaria.health.fitness.ui.detail_ai.feed.AIThemeDetailFeedAdapter;
import com.dalsaria.health.fitness.ui.detail_ai.vm.AIThemeDetailFeedVM;
import com.dalsaria.health.fitness.utils.ResourceUtil;
import com.wangjie.seizerecyclerview.SeizePosition;
import com.wangjie.seizerecyclerview.BaseViewHolder;

public class CenterTitleViewHolder extends BaseViewHolder {
	private AIThemeDetailFeedAdapter adapter;
	private FitTextView titleView;
	/**
	 * Cleared after the first successful bind. A bind that returns early because there is no view
	 * model leaves it true.
	 */
	public      boolean           needsInit = true;

	public CenterTitleViewHolder(ViewGroup parent, AIThemeDetailFeedAdapter adapter) {
		super(new FitTextView(parent.getContext()));
		this.adapter = adapter;
		titleView = (FitTextView) itemView;

		titleView.setGonWidth(1920);
		titleView.setGravity(Gravity.CENTER);
		titleView.setGonHeight(100);
		titleView.setGonTextSize(60);
		titleView.setGonPaddingTop(20);
		titleView.setGonMarginTop(20);
		// A bottom margin of -20 - 20 = -40 pulls the following row up by 40 GON units.
		titleView.setGonMarginBottom(-20 - 20);
		titleView.setTextColor(ResourceUtil.getColorSafe(parent.getContext(), R.color.detail_title_text));
	}

	@Override
	public void onBindViewHolder(@NonNull BaseViewHolder holder, @NonNull SeizePosition position) {
		AIThemeDetailFeedVM feedVM = adapter.getItemAt(position.getSubSourcePosition());
		if (feedVM == null) {
			return;
		}
		// Hides the row only on the first bind, so a recycled rebind does not undo a later
		// setCollapsed(false).
		if (needsInit) {
			titleView.setAlpha(0);
			titleView.setGonHeight(0);
			needsInit = false;
		}
		// Only the first center-title item is used; if the lookup yields null, the previously set
		// text stays.
		AIThemeDetailItemCenterTitle titleItem = CollectionUtils.get(feedVM.getItemList(AIThemeDetailItemCenterTitle.class), 0);
		if (titleItem != null) {
			titleView.setText(titleItem.getTitle());
		}
	}

	/**
	 * Collapsed means alpha 0 and height 0. Expanded restores alpha 1 and the constructor's height
	 * of 100. requestLayout makes the new height take effect.
	 */
	public void setCollapsed(int position, boolean collapsed) {
		if (titleView == null) {
			return;
		}
		if (collapsed) {
			titleView.setAlpha(0);
			titleView.setGonHeight(0);
		}else {
			titleView.setAlpha(1);
			titleView.setGonHeight(100);
		}
		titleView.requestLayout();
	}
}
