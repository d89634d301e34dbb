/*
 * Maps type 2 to 1 and every other value, including 1, to 0.
 */
package com.dalsaria.health.fitness.utils;

public class StateCodeMapper {


    public static int toCodeFlag(int type) {
        return type == 1 ? 0 : (type == 2 ? 1 : 0);
    }

}
