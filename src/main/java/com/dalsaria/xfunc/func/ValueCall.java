package com.dalsaria.xfunc.func;

/**
 * A call with no argument that returns a value.
 */
public interface ValueCall<T> {
    T call();
}
