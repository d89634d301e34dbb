/*
 * Serializable event carrying two ints, an update count and a code, set once in the constructor
 * and only read afterwards.
 */
package com.dalsaria.health.fitness.ui.home.event;

import java.io.Serializable;

public class HomeUpdateAppEvent implements Serializable {
    private int updateNum;
    private int code;

    public HomeUpdateAppEvent(int updateNum, int code) {
        this.updateNum = updateNum;
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    public int getUpdateNum() {
        return updateNum;
    }
}
