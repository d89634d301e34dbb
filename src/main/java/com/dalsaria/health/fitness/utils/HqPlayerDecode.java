/*
 * Three decode modes, each carrying an int code: DEFAULT 1, SOFTWARE 2, HARDWARE 3.
 */
package com.dalsaria.health.fitness.utils;

public enum  HqPlayerDecode {

    DEFAULT(1), SOFTWARE(2), HARDWARE(3);

    private int type;

    HqPlayerDecode(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
