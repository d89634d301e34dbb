/*
 * Stand-in for SeizeRecyclerView (a GitHub library that no Maven repository serves): one
 * sub-adapter of the composite adapter com.wangjie.seizerecyclerview.a. Written from the calls
 * this project makes.
 */
package com.wangjie.seizerecyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

/**
 * A block of rows inside a composite adapter. Positions given to it and to its notify calls are
 * positions inside this block; the composite adapter turns them into RecyclerView positions.
 */
public abstract class e_2 {
    private a parent;

    void setParent(a parent) {
        this.parent = parent;
    }

    /**
     * Number of rows in this block.
     */
    public abstract int a();

    public abstract int getItemViewType(int subSourcePosition);

    public abstract BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType);

    public abstract void onBindViewHolder(BaseViewHolder holder, SeizePosition seizePosition);

    /**
     * Called when the composite adapter is attached to a RecyclerView.
     */
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
    }

    /**
     * Called when the composite adapter is detached from its RecyclerView.
     */
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
    }

    /**
     * Hands over the RecyclerView this block is shown in. The composite adapter needs nothing
     * from it; subclasses that work on the view keep it.
     */
    public void attachToRecyclerView(RecyclerView recyclerView) {
    }

    /**
     * Until the block is given to a composite adapter, the notify calls have nobody to tell.
     */
    public void notifyDataSetChanged() {
        if (parent != null) {
            parent.notifyDataSetChanged();
        }
    }

    public void notifyItemChanged(int subSourcePosition) {
        if (parent != null) {
            parent.notifyItemChanged(parent.getAdapterPosition(this, subSourcePosition));
        }
    }

    /**
     * The row at subSourcePosition was removed from the list.
     */
    public void h(int subSourcePosition) {
        if (parent != null) {
            parent.notifyItemRemoved(parent.getAdapterPosition(this, subSourcePosition));
        }
    }

    /**
     * itemCount rows were inserted into the list at positionStart.
     */
    public void a(int positionStart, int itemCount) {
        if (parent != null) {
            parent.notifyItemRangeInserted(parent.getAdapterPosition(this, positionStart), itemCount);
        }
    }
}
