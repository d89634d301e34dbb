/*
 * Shows one comment as an image card and opens its detail page on click. Both onPrepare and the
 * click handler read the comment from the shared comments adapter at the holder's sub-source
 * position. onPrepare fills the card with the logo, name, content and images. A click copies those
 * same four fields into a ThemeDetailCommentItem and starts CommentDetailActivity with it.
 */
package com.dalsaria.health.fitness.ui.detail_ai.comment;

import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;

import com.dalsaria.health.fitness.ui.detail.comment.CommentDetailActivity;
import com.dalsaria.health.fitness.leanback.AnnounceViewHolder;
import com.dalsaria.health.fitness.leanback.FocusAdapter;
import com.dalsaria.health.fitness.provider.dal.net.http.entity.detail.comment.ThemeDetailCommentItem;
import com.dalsaria.health.fitness.provider.dal.net.http.entity.detail_ai.item.AIThemeDetailItemComment;
import com.dalsaria.health.fitness.ui.base.BaseItemView;
import com.dalsaria.health.fitness.ui.detail_ai.view.AIThemeDetailImageCardView;
import com.wangjie.seizerecyclerview.SeizePosition;

public class CommentViewHolder extends AnnounceViewHolder implements BaseItemView.OnBaseItemViewClickListener {
	/**
	 * Owned by the comment list row; this holder only reads from it.
	 */
	private FocusAdapter<AIThemeDetailItemComment> comments;

	public CommentViewHolder(@NonNull ViewGroup parent, FocusAdapter<AIThemeDetailItemComment> comments) {
		super(new AIThemeDetailImageCardView(parent.getContext()));
		this.comments = comments;
		((AIThemeDetailImageCardView) itemView).setOnBaseItemViewClickListener(this);
	}

	@Override
	public void onItemClick(View view) {
		// Without a seize position, the click is ignored.
		com.dalsaria.xfunc.utils.XFuncUtils.ifNotNull(getSeizePosition(), position -> {
			AIThemeDetailItemComment comment = comments.getItemAt(position.getSubSourcePosition());
			if (comment == null) {
				return;
			}
			// Copies only the four shown fields, and the VIP name is set to an empty string.
			ThemeDetailCommentItem commentItem = new ThemeDetailCommentItem();
			commentItem.setLogo(comment.getLogo());
			commentItem.setName(comment.getName());
			commentItem.setContent(comment.getContent());
			commentItem.setImageList(comment.getImageList());
			commentItem.setVipName("");
			CommentDetailActivity.start(view.getContext(), commentItem);
		});
	}

	@Override
	public void onPrepare(@NonNull com.wangjie.seizerecyclerview.BaseViewHolder holder, @NonNull SeizePosition position) {
		// If no comment exists at this position, the card keeps the data from its previous
		// binding.
		AIThemeDetailItemComment comment = comments.getItemAt(position.getSubSourcePosition());
		if (comment == null) {
			return;
		}
		((AIThemeDetailImageCardView) itemView).setCardData(comment.getLogo(),
				comment.getName(),
				comment.getContent(),
				comment.getImageList());
	}

	@Override
	public void onExecute(@NonNull com.wangjie.seizerecyclerview.BaseViewHolder holder, @NonNull SeizePosition position) {
	}
}
