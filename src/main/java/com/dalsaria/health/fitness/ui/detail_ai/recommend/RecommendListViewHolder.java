/*
 * Shows one feed row as a horizontal list of recommendation cards. The constructor builds an inner
 * FocusAdapter that maps every item to view type -214340, so each card is a RecommendViewHolder
 * sharing recommendAdapter. onPrepare looks up this row's feed view model in the outer adapter and
 * loads its recommend items. Unlike the comment and head rows, it also passes the row's absolute
 * position as a string. clearReferences lets a caller drop the cast recycler field while the inner
 * adapter stays usable.
 */
package com.dalsaria.health.fitness.ui.detail_ai.recommend;

import android.support.annotation.NonNull;
import android.view.ViewGroup;

import com.dalsaria.health.fitness.leanback.AnnounceViewHolder;
import com.dalsaria.health.fitness.leanback.FocusAdapter;
import com.dalsaria.health.fitness.leanback.SeizeHolderTracker;
import com.dalsaria.health.fitness.provider.dal.net.http.entity.detail_ai.item.AIThemeDetailItemRecommend;
import com.dalsaria.health.fitness.ui.base.BaseHorizontalRecyclerView;
import com.dalsaria.health.fitness.ui.detail_ai.feed.AIThemeDetailFeedAdapter;
import com.dalsaria.health.fitness.ui.detail_ai.vm.AIThemeDetailFeedVM;
import com.wangjie.seizerecyclerview.SeizePosition;

public class RecommendListViewHolder extends AnnounceViewHolder {
	/**
	 * The outer feed adapter; onPrepare reads this row's view model from it.
	 */
	private AIThemeDetailFeedAdapter              adapter;
	/**
	 * The inherited itemView cast to the list type. clearReferences nulls only this field, not the
	 * inherited itemView.
	 */
	private BaseHorizontalRecyclerView            recyclerView;
	/**
	 * Created once per row holder and reused across every bind of the row.
	 */
	private FocusAdapter<AIThemeDetailItemRecommend> recommendAdapter;

	public RecommendListViewHolder(@NonNull ViewGroup parent,
								   AIThemeDetailFeedAdapter adapter) {
		super(new BaseHorizontalRecyclerView(parent.getContext()));
		this.adapter = adapter;
		recyclerView = (BaseHorizontalRecyclerView) super.itemView;
		recyclerView.setClipToPadding(false);
		recyclerView.setClipChildren(false);
		// Row height is 600 + 20 + 26 = 646 GON units.
		recyclerView.setGonHeight(600 + 20 + 26);

		recommendAdapter = new FocusAdapter<>();
		// This constant must match the key registered on the next line.
		recommendAdapter.setItemTypeGetter(recommend -> -214340);
		recommendAdapter.registerViewHolderOwner(-214340, new com.wangjie.seizerecyclerview.adapter.ViewHolderOwner(parent.getContext()) {
			@Override
			public com.wangjie.seizerecyclerview.BaseViewHolder createViewHolder(@NonNull ViewGroup parent) {
				return new RecommendViewHolder(parent, recommendAdapter);
			}
		});
		// The recycler gets the tracker wrapper, and attachToRecyclerView links the inner adapter
		// to that recycler.
		SeizeHolderTracker tracker = SeizeHolderTracker.wrap(recommendAdapter);
		recommendAdapter.attachToRecyclerView(recyclerView);
		recyclerView.setAdapter(tracker);
	}

	@Override
	public void onPrepare(@NonNull com.wangjie.seizerecyclerview.BaseViewHolder holder, @NonNull SeizePosition position) {
		// With no view model at this position, the inner list keeps its previous items.
		AIThemeDetailFeedVM feedVM = adapter.getItemAt(position.getSubSourcePosition());
		if (feedVM == null) {
			return;
		}
		// getItemList also takes the absolute row position, passed as a string, not the sub-source
		// index used for the lookup.
		recommendAdapter.setList(feedVM.getItemList(AIThemeDetailItemRecommend.class, String.valueOf(position.getPosition())));
		recommendAdapter.notifyDataSetChanged();
	}

	@Override
	public void onExecute(@NonNull com.wangjie.seizerecyclerview.BaseViewHolder holder, @NonNull SeizePosition position) {
	}

	/**
	 * Drops the recycler. The adapter stays: the feed's recycler may bind this row again (a detail
	 * that another course reopens), and onPrepare fills it.
	 */
	public void clearReferences() {
		// onPrepare uses only recommendAdapter, never this field, so binding still works after the
		// field is cleared.
		if (recyclerView != null) {
			recyclerView = null;
		}
	}
}
