/*
 * Stand-in for SeizeRecyclerView (a GitHub library that no Maven repository serves): one
 * RecyclerView adapter (com.wangjie.seizerecyclerview.a) that shows the rows of several
 * sub-adapters one after another. Written from the calls this project makes; names are the ones
 * its files use.
 */
package com.wangjie.seizerecyclerview;

/**
 * Where a row sits: its position in the whole RecyclerView, which sub-adapter shows it, and its
 * position inside that sub-adapter.
 */
public final class SeizePosition {
    private final int sourcePosition;
    private final int position;
    private final int subSourcePosition;

    public SeizePosition(int sourcePosition, int position, int subSourcePosition) {
        this.sourcePosition = sourcePosition;
        this.position = position;
        this.subSourcePosition = subSourcePosition;
    }

    /**
     * Index of the sub-adapter, in the order given to setSeizeAdapters.
     */
    public int getSourcePosition() {
        return sourcePosition;
    }

    /**
     * Adapter position in the whole RecyclerView.
     */
    public int getPosition() {
        return position;
    }

    /**
     * Position inside the sub-adapter's own list.
     */
    public int getSubSourcePosition() {
        return subSourcePosition;
    }
}
