package com.dalsaria.xfunc.action;

/**
 * A call with one argument and no result.
 */
public interface Action1<T> {
    void call(T t);
}
