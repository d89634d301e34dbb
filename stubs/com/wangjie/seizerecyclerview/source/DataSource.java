/*
 * Stand-in for SeizeRecyclerView (a GitHub library that no Maven repository serves): the item
 * lookup a holder is given. Written from the calls this project makes.
 */
package com.wangjie.seizerecyclerview.source;

/**
 * Items by their position inside one sub-adapter (SeizePosition.getSubSourcePosition()).
 */
public interface DataSource<T> {
    T getItem(int position);
}
