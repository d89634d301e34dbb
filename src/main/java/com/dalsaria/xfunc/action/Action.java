package com.dalsaria.xfunc.action;

/**
 * A call with no argument and no result.
 */
public interface Action {
    void call();
}
