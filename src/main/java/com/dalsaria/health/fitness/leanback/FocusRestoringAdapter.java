package com.dalsaria.health.fitness.leanback;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dalsaria.health.fitness.provider.dal.util.collection.CollectionUtils;
import com.wangjie.seizerecyclerview.SeizePosition;

import java.util.Iterator;
import java.util.List;

/**
 * Drops rejected items before storing a list, keeps item views' activated state matched to the
 * RecyclerView, and requests focus again after a(int, int).
 */
public class FocusRestoringAdapter<T> extends com.wangjie.seizerecyclerview.f.c<T> {
    private Runnable focusRestorer;
    private RecyclerView recyclerView;

    @Override
    public void setList(List<T> list) {
        removeRejected(list);
        super.setList(list);
    }

    /**
     * Changes the caller's list in place, keeping only items where a(a(element)) is true. A null
     * list is passed on unchanged.
     */
    private void removeRejected(List<T> list) {
        if (list == null) {
            return;
        }

        Iterator<T> iterator = list.iterator();
        while (iterator.hasNext()) {
            T element = iterator.next();
            if (!a(a(element))) {
                iterator.remove();
            }
        }
    }


    /**
     * An out-of-range position returns null instead of throwing.
     */
    public T getItemAt(int position) {
        if (CollectionUtils.hasIndex(getList(), position)) {
            return getItem(position);
        }
        return null;
    }

    @Override
    public void addList(List<T> list) {
        removeRejected(list);
        super.addList(list);
    }


    @Override
    public void onBindViewHolder(com.wangjie.seizerecyclerview.BaseViewHolder holder, SeizePosition seizePosition) {
        View itemView = holder.itemView;
        // Update activated
        if (itemView != null && recyclerView != null) {
            boolean recyclerViewActivated = recyclerView.isActivated();
            if (itemView.isActivated() != recyclerViewActivated) {
                holder.itemView.setActivated(recyclerViewActivated);
            }
        }
        // Original behavior
        super.onBindViewHolder(holder, seizePosition);
    }

    @Override
    public void attachToRecyclerView(RecyclerView recyclerView) {
        super.attachToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
    }

    @Override
    public void a(int index, int count) {
        super.a(index, count);
        restoreFocus();
    }

    private void restoreFocus() {
        if (recyclerView == null) {
            return;
        }
        // Cancels any pending restore, so rapid calls merge into one run 100 ms after the last.
        // Clearing and then requesting focus makes the focused view gain focus again.
        recyclerView.removeCallbacks(focusRestorer);
        focusRestorer = () -> {
            View view = recyclerView.findFocus();
            if (view == null) {
                return;
            }
            view.clearFocus();
            view.requestFocus();
        };
        recyclerView.postDelayed(focusRestorer, 100);
    }
}
