package com.dalsaria.xfunc.func;

/**
 * Maps one value to another.
 */
public interface ValueMapper<T, R> {
    R map(T t) throws Exception;
}
