/*
 * Stand-in for SeizeRecyclerView (a GitHub library that no Maven repository serves): the view
 * holder that the composite adapter binds. Written from the calls this project makes.
 */
package com.wangjie.seizerecyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A holder that knows where it was last bound.
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {
    private SeizePosition seizePosition;

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * Called by the sub-adapter on every bind, after getSeizePosition() has been updated. A holder
     * with nothing to show leaves it as it is.
     */
    public void onBindViewHolder(BaseViewHolder holder, SeizePosition position) {
    }

    /**
     * Null until the holder is first bound.
     */
    public SeizePosition getSeizePosition() {
        return seizePosition;
    }

    void setSeizePosition(SeizePosition seizePosition) {
        this.seizePosition = seizePosition;
    }
}
