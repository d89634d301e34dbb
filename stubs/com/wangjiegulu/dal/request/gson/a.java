package com.wangjiegulu.dal.request.gson;

import com.google.gson.Gson;

/**
 * Stand-in for the request library's Gson holder (the library is not served).
 */
public final class a {

    private static final Gson GSON = new Gson();

    private a() {
    }

    /**
     * The library's default Gson.
     */
    public static Gson b() {
        return GSON;
    }
}
