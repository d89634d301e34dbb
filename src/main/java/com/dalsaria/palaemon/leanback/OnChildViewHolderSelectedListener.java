package com.dalsaria.palaemon.leanback;

import android.support.v7.widget.RecyclerView;

/**
 * Told, with the view holder, when the selected item of a {@link SelectableRecyclerView}
 * changes. Subclasses override what they need.
 */
public abstract class OnChildViewHolderSelectedListener {

    /**
     * @param subposition the selected part of the item; always 0 here
     */
    public void onChildViewHolderSelected(RecyclerView parent, RecyclerView.ViewHolder child,
                                          int position, int subposition) {
    }
}
