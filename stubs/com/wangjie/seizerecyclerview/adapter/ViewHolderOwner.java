/*
 * Stand-in for SeizeRecyclerView (a GitHub library that no Maven repository serves): the factory
 * a sub-adapter registers for one view type. Written from the calls this project makes.
 */
package com.wangjie.seizerecyclerview.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.wangjie.seizerecyclerview.BaseViewHolder;

/**
 * Creates the holders of one view type. a() and b() run when the RecyclerView showing the
 * sub-adapter attaches and detaches the adapter, so an owner can follow outside events only
 * while its rows can be seen.
 */
public abstract class ViewHolderOwner {
    protected final Context context;

    public ViewHolderOwner(Context context) {
        this.context = context;
    }

    public abstract BaseViewHolder createViewHolder(ViewGroup parent);

    /**
     * The adapter was attached to a RecyclerView.
     */
    public void a() {
    }

    /**
     * The adapter was detached from its RecyclerView.
     */
    public void b() {
    }
}
