/*
 * Shows one feed row as a horizontal list of header cards. The constructor builds an inner
 * FocusAdapter that maps every item to a single view type, -214340, so each card is a
 * HeadViewHolder sharing headAdapter. onPrepare finds this row's feed view model in the outer feed
 * adapter and swaps its head items into that adapter.
 */
package com.dalsaria.health.fitness.ui.detail_ai.head;

import android.support.annotation.NonNull;
import android.view.ViewGroup;

import com.dalsaria.health.fitness.leanback.AnnounceViewHolder;
import com.dalsaria.health.fitness.leanback.FocusAdapter;
import com.dalsaria.health.fitness.leanback.SeizeHolderTracker;
import com.dalsaria.health.fitness.provider.dal.net.http.entity.detail_ai.item.AIThemeDetailItemHead;
import com.dalsaria.health.fitness.ui.base.BaseHorizontalRecyclerView;
import com.dalsaria.health.fitness.ui.detail_ai.feed.AIThemeDetailFeedAdapter;
import com.dalsaria.health.fitness.ui.detail_ai.vm.AIThemeDetailFeedVM;
import com.wangjie.seizerecyclerview.SeizePosition;

public class HeadListViewHolder extends AnnounceViewHolder {
	private AIThemeDetailFeedAdapter        adapter;
	private FocusAdapter<AIThemeDetailItemHead> headAdapter;

	public HeadListViewHolder(@NonNull ViewGroup parent,
							  AIThemeDetailFeedAdapter adapter) {
		super(new BaseHorizontalRecyclerView(parent.getContext()));
		this.adapter = adapter;
		BaseHorizontalRecyclerView recyclerView = (BaseHorizontalRecyclerView) itemView;
		recyclerView.setClipToPadding(false);
		recyclerView.setClipChildren(false);
		// Row height is 570 + 20 + 28 = 618 GON units.
		recyclerView.setGonHeight(570 + 20 + 28);

		headAdapter = new FocusAdapter<>();
		// Returns the same constant for every item, and this must equal the key registered on the
		// next line or no owner would match.
		headAdapter.setItemTypeGetter(feedHead -> -214340);
		headAdapter.registerViewHolderOwner(-214340, new com.wangjie.seizerecyclerview.adapter.ViewHolderOwner(parent.getContext()) {
			@Override
			public com.wangjie.seizerecyclerview.BaseViewHolder createViewHolder(@NonNull ViewGroup parent) {
				return new HeadViewHolder(parent, headAdapter);
			}
		});
		// The recycler gets the tracker wrapper as its adapter, and the inner adapter is attached
		// to that same recycler.
		SeizeHolderTracker tracker = SeizeHolderTracker.wrap(headAdapter);
		headAdapter.attachToRecyclerView(recyclerView);
		recyclerView.setAdapter(tracker);
	}

	@Override
	public void onPrepare(@NonNull com.wangjie.seizerecyclerview.BaseViewHolder holder, @NonNull SeizePosition position) {
		// With no view model at this position, the previous head list stays on screen.
		AIThemeDetailFeedVM feedVM = adapter.getItemAt(position.getSubSourcePosition());
		if (feedVM == null) {
			return;
		}
		// The whole list is replaced and then fully redrawn.
		headAdapter.setList(feedVM.getItemList(AIThemeDetailItemHead.class));
		headAdapter.notifyDataSetChanged();
	}

	@Override
	public void onExecute(@NonNull com.wangjie.seizerecyclerview.BaseViewHolder holder, @NonNull SeizePosition position) {
	}

}
