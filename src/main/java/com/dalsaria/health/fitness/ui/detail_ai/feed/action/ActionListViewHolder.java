/*
 * Builds one feed row that holds its own horizontal recycler of action cards. The constructor
 * gives an inner FocusAdapter a single fixed type code and wraps it in a SeizeHolderTracker as the
 * recycler's adapter. It also tracks selection so that one card at a time is marked selected.
 * onPrepare reads this row's feed item from the outer adapter and loads its action list into the
 * inner adapter, and release, called from the outer adapter's restoreFocus, drops the recycler
 * reference.
 */
package com.dalsaria.health.fitness.ui.detail_ai.feed.action;

import android.annotation.SuppressLint;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.dalsaria.palaemon.leanback.GridLayoutManager;
import com.dalsaria.health.fitness.leanback.AnnounceViewHolder;
import com.dalsaria.health.fitness.leanback.FocusAdapter;
import com.dalsaria.health.fitness.leanback.SeizeHolderTracker;
import com.dalsaria.health.fitness.provider.dal.net.http.entity.detail_ai.item.AIThemeDetailItemAction;
import com.dalsaria.health.fitness.ui.base.BaseHorizontalRecyclerView;
import com.dalsaria.health.fitness.ui.detail_ai.feed.AIThemeDetailFeedAdapter;
import com.dalsaria.health.fitness.ui.detail_ai.view.AIThemeDetailActionView;
import com.dalsaria.health.fitness.ui.detail_ai.vm.AIThemeDetailFeedVM;
import com.dalsaria.palaemon.leanback.OnChildViewHolderSelectedListener;
import com.wangjie.seizerecyclerview.SeizePosition;

public class ActionListViewHolder extends AnnounceViewHolder {
    private BaseHorizontalRecyclerView actionView;
    /**
     * The outer feed adapter, used only to read this row's AIThemeDetailFeedVM by position.
     */
    private AIThemeDetailFeedAdapter adapter;

    private FocusAdapter<AIThemeDetailItemAction> actionSource;

    /**
     * Sub-source position of the card last marked selected; -1 means none yet, which the listener
     * treats as nothing to unmark.
     */
    private int lastSelectedPos = -1;

    @SuppressLint("RestrictedApi")
    public ActionListViewHolder(ViewGroup parent, AIThemeDetailFeedAdapter adapter) {
        super(new BaseHorizontalRecyclerView(parent.getContext()));
        this.adapter = adapter;
        actionView = (BaseHorizontalRecyclerView) itemView;
        // Clipping is turned off for both padding and children, so card content can draw outside
        // the row's bounds.
        actionView.setClipToPadding(false);
        actionView.setClipChildren(false);
        actionView.setGonHeight(236);
        actionSource = new FocusAdapter<>();
        // Every action gets the same type code, so all cards share one owner and one holder class;
        // the lambda's value only has to match the code registered on the next line.
        actionSource.setItemTypeGetter(action -> -214340);
        actionSource.registerViewHolderOwner(-214340, new com.wangjie.seizerecyclerview.adapter.ViewHolderOwner(parent.getContext()) {
            @Override
            public com.wangjie.seizerecyclerview.BaseViewHolder createViewHolder(ViewGroup parent) {
                // Each card holder receives actionSource itself, so it reads the same list this
                // row fills in onPrepare.
                return new ActionItemViewHolder(parent, actionSource);
            }
        });
        // The recycler is given the tracker that wraps actionSource, not actionSource directly.
        SeizeHolderTracker actionHolderTracker = SeizeHolderTracker.wrap(actionSource);
        actionSource.attachToRecyclerView(actionView);

        actionView.setAdapter(actionHolderTracker);
        actionView.setFocusScrollStrategy(GridLayoutManager.FOCUS_SCROLL_ALIGNED);
        actionView.addOnChildViewHolderSelectedListener(new OnChildViewHolderSelectedListener() {
            @Override
            public void onChildViewHolderSelected(RecyclerView parent, RecyclerView.ViewHolder child, int subSourceAdapterPosition,
                          int adapterPosition) {
                super.onChildViewHolderSelected(parent, child, subSourceAdapterPosition,
                        adapterPosition);
                // Example: selecting card 0 and then card 2 unmarks card 0 and marks card 2;
                // selecting card 2 again skips the unmark, and so does the first selection,
                // because lastSelectedPos is -1.
                if (lastSelectedPos >= 0 && lastSelectedPos != subSourceAdapterPosition) {
                    RecyclerView.ViewHolder holder = parent.findViewHolderForAdapterPosition(lastSelectedPos);
                    // A null holder means the old card has no bound view right now, so nothing is
                    // unmarked.
                    if (holder != null) {
                        AIThemeDetailActionView v = (AIThemeDetailActionView) holder.itemView;
                        v.setActionViewSelect(false);
                    }
                }
                // The new position is recorded before the card is marked, so the next callback
                // knows which card to clear.
                lastSelectedPos = subSourceAdapterPosition;
                AIThemeDetailActionView v = (AIThemeDetailActionView) child.itemView;
                v.setActionViewSelect(true);
            }
        });
    }

    @Override
    public void onPrepare(com.wangjie.seizerecyclerview.BaseViewHolder holder, SeizePosition position) {
        AIThemeDetailFeedVM vm = adapter.getItemAt(position.getSubSourcePosition());
        if (vm == null) {
            return;
        }
        // The inner list is replaced in full on each bind, and notifyDataSetChanged makes the
        // recycler redraw it; a row rebound to another feed item shows that item's actions.
        actionSource.setList(vm.getItemList(AIThemeDetailItemAction.class));
        actionSource.notifyDataSetChanged();
    }

    @Override
    public void onExecute(com.wangjie.seizerecyclerview.BaseViewHolder holder, SeizePosition position) {


    }

    /**
     * Drops the recycler. actionSource stays: the feed's recycler may bind this holder again (a
     * detail that another course reopens), and onPrepare fills it; lastSelectedPos is not reset.
     */
    public void release() {
        // Only the field is cleared; the recycler keeps its adapter and selection listener, and no
        // method of this class reads actionView after the constructor.
        if (actionView != null) {
            actionView = null;
        }
    }
}
