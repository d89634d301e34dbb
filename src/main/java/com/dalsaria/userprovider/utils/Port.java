/*
 * Tracks a candidate port that walks from 6689 up through 6702 inclusive, 14 ports, and reports
 * when it has gone past the end.
 */
package com.dalsaria.userprovider.utils;

/**
 * (端口类)
 */
public class Port {
    public static final int START_PORT = 6689;
    public static final int END_PORT = 6702;
    /**
     * Shared, mutable and public; changes are seen by every caller.
     */
    public static int mPort = START_PORT;

    public static void increasePort(int step) {
        mPort += step;
    }

    public static void resetPort() {
        mPort = START_PORT;
    }

    /**
     * With step 1, fourteen increases from 6689 reach 6703 and this becomes true.
     */
    public static boolean runOutPorts() {
        return mPort > END_PORT;
    }
}
