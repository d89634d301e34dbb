/*
 * Builds the horizontal comment row of the theme detail feed. Its FocusAdapter chooses a holder
 * from each comment's getType value: 0 creates a CommentItemHolder and 1 a CommentLinkHolder, and
 * both share this adapter. onPrepare swaps in the comment list of the feed item at the holder's
 * position, so the row's content follows whichever feed row it is bound to. Unlike the action row,
 * it keeps no recycler field and tracks no selection.
 */
package com.dalsaria.health.fitness.ui.detail.comment2;

import android.view.ViewGroup;

import com.dalsaria.health.fitness.leanback.AnnounceViewHolder;
import com.dalsaria.health.fitness.leanback.FocusAdapter;
import com.dalsaria.health.fitness.leanback.SeizeHolderTracker;
import com.dalsaria.health.fitness.provider.dal.net.http.entity.detail.comment.ThemeDetailCommentItem;
import com.dalsaria.health.fitness.ui.base.BaseHorizontalRecyclerView;
import com.dalsaria.health.fitness.ui.detail.feed.ThemeDetailFeedAdapter;
import com.dalsaria.health.fitness.ui.detail.vm.ThemeDetailFeedVM;
import com.wangjie.seizerecyclerview.SeizePosition;
import com.wangjie.seizerecyclerview.BaseViewHolder;
import com.wangjie.seizerecyclerview.adapter.ViewHolderOwner;

public class CommentListHolder extends AnnounceViewHolder {


    /**
     * The outer feed adapter, used only to look up the feed view model for this row.
     */
    private ThemeDetailFeedAdapter feedCallback;
    private FocusAdapter<ThemeDetailCommentItem> commentAdapterList;

    public CommentListHolder(ViewGroup parent,
                             ThemeDetailFeedAdapter overTimeFeedAdapter) {
        super(new BaseHorizontalRecyclerView(parent.getContext()));
        this.feedCallback = overTimeFeedAdapter;

        BaseHorizontalRecyclerView actionRecycler = (BaseHorizontalRecyclerView) this.itemView;
        actionRecycler.setClipToPadding(false);
        actionRecycler.setClipChildren(false);
        // The comment row is set to 315 in Gon units, taller than the action row's 236.
        actionRecycler.setGonHeight(315);

        commentAdapterList = new FocusAdapter<>();
        // The type comes from each item. Only 0 and 1 have owners registered below.
        commentAdapterList.setItemTypeGetter(ThemeDetailCommentItem::getType);
        commentAdapterList.registerViewHolderOwner(0, new ViewHolderOwner(parent.getContext()) {
            @Override
            public BaseViewHolder createViewHolder(ViewGroup parent) {
                // Plain comment cards read their content from the shared adapter.
                return new CommentItemHolder(parent, commentAdapterList);
            }
        });
        commentAdapterList.registerViewHolderOwner(1, new ViewHolderOwner(parent.getContext()) {
            @Override
            public BaseViewHolder createViewHolder(ViewGroup parent) {
                // Link cards also receive the shared adapter, so a click can look up its item.
                return new CommentLinkHolder(parent, commentAdapterList);
            }
        });
        // As in the action row, the recycler is given the tracker wrapper while the FocusAdapter
        // is attached to the recycler directly.
        SeizeHolderTracker seizeHolderTracker = SeizeHolderTracker.wrap(commentAdapterList);
        commentAdapterList.attachToRecyclerView(actionRecycler);
        actionRecycler.setAdapter(seizeHolderTracker);
    }

    @Override
    public void onPrepare(BaseViewHolder holder, SeizePosition position) {
        ThemeDetailFeedVM detailFeedVM = feedCallback.getItemAt(position.getSubSourcePosition());
        // With no feed item at this position, the row keeps its previous comments.
        if (detailFeedVM == null) {
            return;
        }
        // Replaces the full list and refreshes every card; an empty list empties the row.
        commentAdapterList.setList(detailFeedVM.getItemList(ThemeDetailCommentItem.class));
        commentAdapterList.notifyDataSetChanged();
    }

    @Override
    public void onExecute(BaseViewHolder holder, SeizePosition position) {

    }

}
