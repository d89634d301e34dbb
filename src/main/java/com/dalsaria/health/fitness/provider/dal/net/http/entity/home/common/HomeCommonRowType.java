/*
 * Maps the integer codes of home row layouts to constants; convert looks a code up and falls back
 * to UNKNOWN.
 */
package com.dalsaria.health.fitness.provider.dal.net.http.entity.home.common;

public enum HomeCommonRowType {

    ROLL_IMAGE(1), TWO_IMAGE(2),
    THREE_IMG_TITLE(3), FOUR_IMG(4),
    FIVE_SMALL_IMG(5), FIVE_MIDDLE_IMG(11),
    THREE_IMG(7),
    DIFF_LEVEL(12), MY_PLAN(10), TITLE(9), BIG_NOTICE(14),
    FOOT(-100), UNKNOWN(-1);

    int code;

    HomeCommonRowType(int code) {
        this.code = code;
    }

    /**
     * Scans the constants in declaration order: convert(11) gives FIVE_MIDDLE_IMG, while 6, which
     * no constant has, gives UNKNOWN.
     */
    public static HomeCommonRowType convert(int code) {
        for (HomeCommonRowType type : values()) {
            if (type.code == code) {
                return type;
            }
        }
        return UNKNOWN;
    }

    public int getCode() {
        return code;
    }
}
