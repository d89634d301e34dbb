/*
 * Shows one feed row as a horizontal list of comment cards. The constructor builds an inner
 * FocusAdapter with two view types. Type 0 creates a CommentViewHolder and type 1 creates a
 * CommentLinkViewHolder, and both get the same commentAdapter, so their click and bind lookups
 * index the list set here. onPrepare finds this row's feed view model in the outer feed adapter
 * and swaps its comment items into the inner adapter.
 */
package com.dalsaria.health.fitness.ui.detail_ai.comment;

import android.support.annotation.NonNull;
import android.view.ViewGroup;

import com.dalsaria.health.fitness.leanback.AnnounceViewHolder;
import com.dalsaria.health.fitness.leanback.FocusAdapter;
import com.dalsaria.health.fitness.leanback.SeizeHolderTracker;
import com.dalsaria.health.fitness.provider.dal.net.http.entity.detail_ai.item.AIThemeDetailItemComment;
import com.dalsaria.health.fitness.ui.base.BaseHorizontalRecyclerView;
import com.dalsaria.health.fitness.ui.detail_ai.feed.AIThemeDetailFeedAdapter;
import com.dalsaria.health.fitness.ui.detail_ai.vm.AIThemeDetailFeedVM;
import com.wangjie.seizerecyclerview.SeizePosition;

public class CommentListViewHolder extends AnnounceViewHolder {
	private AIThemeDetailFeedAdapter        adapter;
	private FocusAdapter<AIThemeDetailItemComment> commentAdapter;

	public CommentListViewHolder(@NonNull ViewGroup parent,
								 AIThemeDetailFeedAdapter adapter) {
		super(new BaseHorizontalRecyclerView(parent.getContext()));
		this.adapter = adapter;
		BaseHorizontalRecyclerView recyclerView = (BaseHorizontalRecyclerView) itemView;
		recyclerView.setClipToPadding(false);
		recyclerView.setClipChildren(false);
		// Row height is 295 + 20 = 315 GON units.
		recyclerView.setGonHeight(295 + 20);

		commentAdapter = new FocusAdapter<>();
		// Each comment picks its own card type; only types 0 and 1 have an owner registered below.
		commentAdapter.setItemTypeGetter(AIThemeDetailItemComment::getType);
		commentAdapter.registerViewHolderOwner(0, new com.wangjie.seizerecyclerview.adapter.ViewHolderOwner(parent.getContext()) {
			@Override
			public com.wangjie.seizerecyclerview.BaseViewHolder createViewHolder(@NonNull ViewGroup parent) {
				return new CommentViewHolder(parent, commentAdapter);
			}
		});
		commentAdapter.registerViewHolderOwner(1, new com.wangjie.seizerecyclerview.adapter.ViewHolderOwner(parent.getContext()) {
			@Override
			public com.wangjie.seizerecyclerview.BaseViewHolder createViewHolder(@NonNull ViewGroup parent) {
				return new CommentLinkViewHolder(parent, commentAdapter);
			}
		});
		// The recycler receives the tracker wrapper, while attachToRecyclerView ties the bare
		// commentAdapter to the same recycler.
		SeizeHolderTracker tracker = SeizeHolderTracker.wrap(commentAdapter);
		commentAdapter.attachToRecyclerView(recyclerView);
		recyclerView.setAdapter(tracker);
	}

	@Override
	public void onPrepare(@NonNull com.wangjie.seizerecyclerview.BaseViewHolder holder, @NonNull SeizePosition position) {
		// With no view model at this position, the inner list keeps its previous items.
		AIThemeDetailFeedVM feedVM = adapter.getItemAt(position.getSubSourcePosition());
		if (feedVM == null) {
			return;
		}
		// Replaces the whole inner list and redraws all cards, since notifyDataSetChanged carries
		// no range.
		commentAdapter.setList(feedVM.getItemList(AIThemeDetailItemComment.class));
		commentAdapter.notifyDataSetChanged();
	}

	@Override
	public void onExecute(@NonNull com.wangjie.seizerecyclerview.BaseViewHolder holder, @NonNull SeizePosition position) {
	}
}
