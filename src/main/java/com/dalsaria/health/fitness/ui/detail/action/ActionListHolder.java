/*
 * Builds the horizontal row of action cards inside the theme detail feed. The constructor connects
 * a FocusAdapter of actions to this holder's own BaseHorizontalRecyclerView through a
 * SeizeHolderTracker. It registers a single view type whose holders are ActionItemHolder instances
 * sharing that adapter. Each onPrepare pulls the action list out of the feed item at this holder's
 * position and replaces the adapter contents, so one row holder can serve different feed rows. A
 * child selection listener moves the selected mark from the last selected card to the new one.
 */
package com.dalsaria.health.fitness.ui.detail.action;

import android.annotation.SuppressLint;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.dalsaria.palaemon.leanback.GridLayoutManager;
import com.dalsaria.health.fitness.leanback.AnnounceViewHolder;
import com.dalsaria.health.fitness.leanback.FocusAdapter;
import com.dalsaria.health.fitness.leanback.SeizeHolderTracker;
import com.dalsaria.health.fitness.provider.dal.net.http.entity.detail.ThemeDetailItemAction;
import com.dalsaria.health.fitness.ui.base.BaseHorizontalRecyclerView;
import com.dalsaria.health.fitness.ui.detail.feed.ThemeDetailFeedAdapter;
import com.dalsaria.health.fitness.ui.detail.view.ThemeDetailActionItemView;
import com.dalsaria.health.fitness.ui.detail.vm.ThemeDetailFeedVM;
import com.dalsaria.palaemon.leanback.OnChildViewHolderSelectedListener;
import com.wangjie.seizerecyclerview.SeizePosition;
import com.wangjie.seizerecyclerview.BaseViewHolder;
import com.wangjie.seizerecyclerview.adapter.ViewHolderOwner;

public class ActionListHolder extends AnnounceViewHolder {

    private BaseHorizontalRecyclerView actionRecycler;
    /**
     * The outer feed adapter, used only to look up the feed view model for this row.
     */
    private ThemeDetailFeedAdapter feedCallback;
    private FocusAdapter<ThemeDetailItemAction> actionAdapterList;

    /**
     * Adapter position of the card currently marked as selected. The value -1 means none, which
     * the listener treats as nothing to unmark.
     */
    private int lastSelectedPos = -1;

    @SuppressLint("RestrictedApi")
    public ActionListHolder(ViewGroup parent,
                            ThemeDetailFeedAdapter overTimeFeedAdapter) {
        super(new BaseHorizontalRecyclerView(parent.getContext()));
        this.feedCallback = overTimeFeedAdapter;
        this.actionRecycler = (BaseHorizontalRecyclerView) itemView;
        // Clipping is turned off for both padding and children, so card drawing is not cut at the
        // row's padding or bounds.
        this.actionRecycler.setClipToPadding(false);
        this.actionRecycler.setClipChildren(false);
        this.actionRecycler.setGonHeight(236);

        this.actionAdapterList = new FocusAdapter<>();
        // Every action maps to this same type key. It must equal the key registered on the next
        // line, or no holder can be created for the items.
        this.actionAdapterList.setItemTypeGetter(video -> -214340);
        this.actionAdapterList.registerViewHolderOwner(-214340, new ViewHolderOwner(parent.getContext()) {
            @Override
            public BaseViewHolder createViewHolder(ViewGroup parent) {
                // Each item holder receives this same adapter so it can fetch its own item by
                // index.
                return new ActionItemHolder(parent, actionAdapterList);
            }
        });
        // The recycler is given the tracker wrapper, while the FocusAdapter itself is also
        // attached to the recycler directly. Both calls are needed for the adapter to be fully
        // wired.
        SeizeHolderTracker seizeHolderTracker = SeizeHolderTracker.wrap(actionAdapterList);
        actionAdapterList.attachToRecyclerView(actionRecycler);
        this.actionRecycler.setAdapter(seizeHolderTracker);
        this.actionRecycler.setFocusScrollStrategy(GridLayoutManager.FOCUS_SCROLL_ALIGNED);
        // unmarks the previously selected action and marks the newly selected one
        this.actionRecycler.addOnChildViewHolderSelectedListener(new OnChildViewHolderSelectedListener() {
            @Override
            public void onChildViewHolderSelected(RecyclerView parent, RecyclerView.ViewHolder child, int curPos, int itemCount) {
                super.onChildViewHolderSelected(parent, child, curPos, itemCount);
                String s = "onChildViewHolderSelected lastPos:" + lastSelectedPos + "  ;curPos:" + curPos;
                // Example: moving from card 2 to card 3 unmarks card 2, then marks card 3.
                // Reselecting card 3 skips the unmark. If card 2 has no bound holder because it is
                // off screen, findViewHolderForAdapterPosition returns null and nothing is
                // unmarked.
                if (lastSelectedPos >= 0 && lastSelectedPos != curPos) {
                    RecyclerView.ViewHolder oldSelect = parent.findViewHolderForAdapterPosition(lastSelectedPos);
                    if (oldSelect != null) {
                        ((ThemeDetailActionItemView) oldSelect.itemView).setActionViewSelect(false);
                    }
                }
                // The cast below assumes every child is a ThemeDetailActionItemView, which holds
                // because ActionItemHolder is the only registered holder type.
                lastSelectedPos = curPos;
                ((ThemeDetailActionItemView)(child.itemView)).setActionViewSelect(true);
            }
        });
    }

    @Override
    public void onPrepare(BaseViewHolder holder, SeizePosition position) {
        ThemeDetailFeedVM detailFeedVM = feedCallback.getItemAt(position.getSubSourcePosition());
        // With no feed item at this position, the row keeps its previous actions.
        if (detailFeedVM == null) {
            return;
        }
        // Replaces the whole list and refreshes every card. lastSelectedPos is not reset here, so
        // it keeps pointing at an index from the previous list.
        actionAdapterList.setList(detailFeedVM.getItemList(ThemeDetailItemAction.class));
        actionAdapterList.notifyDataSetChanged();
    }

    @Override
    public void onExecute(BaseViewHolder holder, SeizePosition position) {

    }

    /**
     * Drops the recycler. The adapter stays: the feed's recycler may bind this holder again (a
     * detail that another course reopens), and onPrepare fills it.
     */
    public void release() {
        // Only this field is cleared; itemView still references the same recycler.
        if (actionRecycler != null) {
            actionRecycler = null;
        }
    }
}
