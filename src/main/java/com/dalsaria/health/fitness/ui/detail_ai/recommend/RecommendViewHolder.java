/*
 * Shows one recommended course as a four-image title card and routes to it on click. Both binding
 * and clicking read the item from the shared recommends adapter at the holder's sub-source
 * position. onPrepare fills the cover, title, description, AI flag and VIP text. A click builds a
 * deep link from the item's id, choosing the route by the AI flag.
 */
package com.dalsaria.health.fitness.ui.detail_ai.recommend;

import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;

import com.dalsaria.health.fitness.leanback.AnnounceViewHolder;
import com.dalsaria.health.fitness.leanback.FocusAdapter;
import com.dalsaria.health.fitness.provider.dal.net.http.entity.detail_ai.item.AIThemeDetailItemRecommend;
import com.dalsaria.health.fitness.ui.base.BaseItemView;
import com.dalsaria.health.fitness.ui.home.common.view.HomeFourImgTitleItemView;
import com.dalsaria.health.fitness.utils.DeepLinkRouter;
import com.wangjie.seizerecyclerview.SeizePosition;

public class RecommendViewHolder extends AnnounceViewHolder implements BaseItemView.OnBaseItemViewClickListener {
	/**
	 * Owned by the recommend list row; this holder reads from it by position.
	 */
	private FocusAdapter<AIThemeDetailItemRecommend> recommends;

	public RecommendViewHolder(@NonNull ViewGroup parent, FocusAdapter<AIThemeDetailItemRecommend> recommends) {
		super(new HomeFourImgTitleItemView(parent.getContext()));
		((HomeFourImgTitleItemView) itemView).setOnBaseItemViewClickListener(this);
		this.recommends = recommends;
	}

	@Override
	public void onItemClick(View view) {
		// Without a seize position, the click does nothing.
		com.dalsaria.xfunc.utils.XFuncUtils.ifNotNull(getSeizePosition(), position -> {
			AIThemeDetailItemRecommend recommend = recommends.getItemAt(position.getSubSourcePosition());
			if (recommend == null) {
				return;
			}
			// Only the exact string "1" takes the AI route; any other value, including null, uses
			// THEME_ROUTE. For example, an isAI of "0" with id 42 is formatted into THEME_ROUTE.
			if ("1".equals(recommend.getIsAI())) {
				DeepLinkRouter.routeTo(view.getContext(), String.format(DeepLinkRouter.AI_THEME_ROUTE, recommend.getId()));
			}else {
				DeepLinkRouter.routeTo(view.getContext(), String.format(DeepLinkRouter.THEME_ROUTE, recommend.getId()));
			}
		});
	}

	@Override
	public void onPrepare(@NonNull com.wangjie.seizerecyclerview.BaseViewHolder holder, @NonNull SeizePosition position) {
		// With no item at this position, both bind calls are skipped and the card keeps its old
		// content.
		AIThemeDetailItemRecommend recommend = recommends.getItemAt(position.getSubSourcePosition());
		if (recommend == null) {
			return;
		}
		((HomeFourImgTitleItemView) itemView).bindData(recommend.getCoverPic(), recommend.getTitle(), recommend
				.getDesc());
		((HomeFourImgTitleItemView) itemView).bindTexts(recommend.getIsAI(), recommend.getCourseVip());
	}

	@Override
	public void onExecute(@NonNull com.wangjie.seizerecyclerview.BaseViewHolder holder, @NonNull SeizePosition position) {
	}

}
