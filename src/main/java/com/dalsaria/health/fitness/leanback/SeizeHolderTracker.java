package com.dalsaria.health.fitness.leanback;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewParent;

import com.dalsaria.palaemon.layout.VerticalGridRecyclerView;
import com.wangjie.seizerecyclerview.a;

import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Wraps one adapter. With tracking on, AnnounceViewHolder.announce is held back while scrolling.
 * With tracking off, every bind announces at once.
 */
public class SeizeHolderTracker extends a {
    private RecyclerView attachedRecycler;
    private View.OnAttachStateChangeListener attachListener;
    private RecyclerView.OnScrollListener scrollListener;
    private IdleRunnable idleRunnable;
    private int scrollState;
    private Set<AnnounceViewHolder> pendingHolders;

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Listeners are added only if setTracking(true) ran before attach.
        if (pendingHolders == null) {
            return;
        }

        RecyclerView.OnScrollListener scrollListener = getScrollListener();
        View.OnAttachStateChangeListener attachListener = getAttachListener();
        // Removing before adding keeps a single registration when attach happens more than once.
        recyclerView.removeOnScrollListener(scrollListener);
        recyclerView.addOnScrollListener(scrollListener);
        recyclerView.removeOnAttachStateChangeListener(attachListener);
        recyclerView.addOnAttachStateChangeListener(attachListener);
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        recyclerView.removeOnScrollListener(scrollListener);
        recyclerView.removeOnAttachStateChangeListener(attachListener);
        recyclerView.removeCallbacks(idleRunnable);
        if (attachedRecycler != null) {
            attachedRecycler.removeOnScrollListener(scrollListener);
            attachedRecycler = null;
        }
    }

    /**
     * Counts as scrolling if either the last reported state or the recycler found on window attach
     * is not idle.
     */
    private boolean isScrolling() {
        return scrollState != RecyclerView.SCROLL_STATE_IDLE
                || (attachedRecycler != null && attachedRecycler.getScrollState() != RecyclerView.SCROLL_STATE_IDLE);
    }

    public View.OnAttachStateChangeListener getAttachListener() {
        if (attachListener == null) {
            attachListener = new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View view) {
                    attachedRecycler = findParentRecycler(view);
                    if (attachedRecycler != null) {
                        // Uses the scrollListener field, which getScrollListener has already set
                        // in onAttachedToRecyclerView.
                        attachedRecycler.removeOnScrollListener(scrollListener);
                        attachedRecycler.addOnScrollListener(scrollListener);
                    }
                }

                @Override
                public void onViewDetachedFromWindow(View view) {
                    if (attachedRecycler != null) {
                        attachedRecycler.removeOnScrollListener(scrollListener);
                        attachedRecycler = null;
                    }
                }
            };
        }
        return attachListener;
    }

    public RecyclerView.OnScrollListener getScrollListener() {
        if (scrollListener == null) {
            scrollListener = new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    scrollState = newState;
                    if (!isScrolling()) {
                        // Cancel, then repost, so only one flush runs, 150 ms after scrolling
                        // settles.
                        recyclerView.removeCallbacks(idleRunnable);
                        // Created again whenever pendingHolders has been replaced, and holds the
                        // pendingHolders set that exists at that moment.
                        if (idleRunnable == null || idleRunnable.holderRef.get() != pendingHolders) {
                            idleRunnable = new IdleRunnable(pendingHolders);
                        }
                        recyclerView.postDelayed(idleRunnable, 150);
                    }
                }
            };
        }
        return scrollListener;
    }

    public static SeizeHolderTracker wrap(com.wangjie.seizerecyclerview.e_2 adapter) {
        SeizeHolderTracker tracker = new SeizeHolderTracker();
        tracker.setSeizeAdapters(new com.wangjie.seizerecyclerview.e_2[]{adapter});
        return tracker;
    }

    @Override
    public void onBindViewHolder(com.wangjie.seizerecyclerview.BaseViewHolder holder, int position, List<Object> payloads) {
        super.onBindViewHolder(holder, position, payloads);
        // onPrepare runs on every bind. announce dispatches at most once per bind.
        if (holder instanceof AnnounceViewHolder) {
            AnnounceViewHolder announceViewHolder = (AnnounceViewHolder) holder;
            announceViewHolder.onPrepare(announceViewHolder, announceViewHolder.getSeizePosition());
            if (pendingHolders != null) {
                pendingHolders.add(announceViewHolder);
                // While scrolling, the holder waits in pendingHolders for the idle flush.
                if (!isScrolling()) {
                    announceViewHolder.announce();
                }
            } else {
                announceViewHolder.announce();
            }
        }
    }

    /**
     * Each true call replaces the set and drops holders collected so far. False turns deferral
     * off.
     */
    public void setTracking(boolean tracking) {
        if (tracking) {
            pendingHolders = new HashSet<>();
        } else {
            pendingHolders = null;
        }
    }

    @Override
    public void onViewRecycled(com.wangjie.seizerecyclerview.BaseViewHolder holder) {
        super.onViewRecycled(holder);
        if (holder instanceof AnnounceViewHolder) {
            ((AnnounceViewHolder) holder).onReset();
            if (pendingHolders != null) {
                // Recycled holders must leave the set so the idle flush does not announce them.
                pendingHolders.remove(holder);
            }
        }
    }

    private RecyclerView findParentRecycler(View view) {
        // Views that are not palaemon grids return null.
        if (!(view instanceof com.dalsaria.palaemon.leanback.SelectableRecyclerView)) {
            return null;
        }
        ViewParent parent = view.getParent();
        while (parent != null) {
            if (parent instanceof VerticalGridRecyclerView) {
                return (RecyclerView) parent;
            }
            parent = parent.getParent();
        }
        return null;
    }

    @Override
    public long getItemId(int adapterPosition) {
        // The position is used as the id, so an id follows its position, not its item.
        return adapterPosition;
    }

    private static class IdleRunnable implements Runnable {
        /**
         * Weak reference, so a pending post does not keep the holder set alive.
         */
        private WeakReference<Set<AnnounceViewHolder>> holderRef;

        public IdleRunnable(Set<AnnounceViewHolder> holders) {
            this.holderRef = new WeakReference<>(holders);
        }

        @Override
        public void run() {
            Set<AnnounceViewHolder> holders = holderRef.get();
            // The set has already been collected, so there is nothing to announce.
            if (holders == null) {
                return;
            }

            for (AnnounceViewHolder holder : holders) {
                holder.announce();
            }
        }
    }
}
