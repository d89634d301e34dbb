/*
 * Stand-in for SeizeRecyclerView (a GitHub library that no Maven repository serves): the function
 * that gives an item's view type. Written from the calls this project makes.
 */
package com.wangjie.seizerecyclerview.f;

/**
 * Maps an item to a value, here its view type.
 */
public interface a<T, R> {
    R a(T item);
}
