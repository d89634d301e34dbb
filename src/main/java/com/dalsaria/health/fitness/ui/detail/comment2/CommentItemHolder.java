/*
 * Shows one comment card (logo, name, text and images) in a horizontal comment row, and opens the
 * comment's detail screen when clicked. Binding and clicking both read the comment from the
 * FocusAdapter shared with CommentListHolder, using the position's sub-source index.
 */
package com.dalsaria.health.fitness.ui.detail.comment2;

import android.view.View;
import android.view.ViewGroup;

import com.dalsaria.health.fitness.leanback.AnnounceViewHolder;
import com.dalsaria.health.fitness.leanback.FocusAdapter;
import com.dalsaria.health.fitness.provider.dal.net.http.entity.detail.comment.ThemeDetailCommentItem;
import com.dalsaria.health.fitness.ui.base.BaseItemView;
import com.dalsaria.health.fitness.ui.detail.comment.CommentDetailActivity;
import com.dalsaria.health.fitness.ui.detail.view.ThemeDetailImageItemView;
import com.wangjie.seizerecyclerview.SeizePosition;
import com.wangjie.seizerecyclerview.BaseViewHolder;

public class CommentItemHolder extends AnnounceViewHolder implements BaseItemView.OnBaseItemViewClickListener {

    /**
     * Adapter owned by CommentListHolder and shared with CommentLinkHolder. Items here are the
     * ones whose type is 0.
     */
    private FocusAdapter<ThemeDetailCommentItem> commentList;

    public CommentItemHolder(ViewGroup parent, FocusAdapter<ThemeDetailCommentItem> dataFocusAdapter) {
        super(new ThemeDetailImageItemView(parent.getContext()));
        this.commentList = dataFocusAdapter;
        ((ThemeDetailImageItemView) itemView).setOnBaseItemViewClickListener(this);
    }

    @Override
    public void onPrepare(BaseViewHolder holder, SeizePosition position) {
        ThemeDetailCommentItem detailItemAction = commentList.getItemAt(position.getSubSourcePosition());
        // When no comment is found at this index, the card keeps its previous content.
        if (detailItemAction == null) {
            return;
        }
        ((ThemeDetailImageItemView) itemView).setData(detailItemAction.getLogo(),
                detailItemAction.getName(), detailItemAction.getContent(), detailItemAction.getImageList());
    }

    @Override
    public void onExecute(BaseViewHolder holder, SeizePosition position) {

    }

    @Override
    public void onItemClick(View view) {
        // The click does nothing if getSeizePosition returns null or if no comment exists at that
        // index.
        com.dalsaria.xfunc.utils.XFuncUtils.ifNotNull(getSeizePosition(), position -> {
            ThemeDetailCommentItem commentItem = commentList.getItemAt(position.getSubSourcePosition());
            if (commentItem == null) {
                return;
            }
            // The whole comment item is handed to CommentDetailActivity.start, not just an id.
            CommentDetailActivity.start(view.getContext(), commentItem);
        });
    }
}
