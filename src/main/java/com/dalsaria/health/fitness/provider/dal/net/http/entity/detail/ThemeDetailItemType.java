/*
 * Maps integer item codes to detail-page item kinds. Unmatched codes become UNKNOWN.
 */
package com.dalsaria.health.fitness.provider.dal.net.http.entity.detail;

public enum ThemeDetailItemType {
    TITLE(100),
    CENTER_TITLE(101),
    //头部介绍
    HEAD(71),
    //动作
    ACTION(72),
    //评论
    COMMENT(73),
    //更多动作
    MORE_TIP(74),
    //推荐
    RECOMMEND(2),
    //未知
    UNKNOWN(-1);

    int code;

    ThemeDetailItemType(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    /**
     * Linear scan over the values; for example, convert(72) gives ACTION and convert(5) gives
     * UNKNOWN.
     */
    public static ThemeDetailItemType convert(int code) {
        for (ThemeDetailItemType themeDetailItemType : ThemeDetailItemType.values()) {
            if (themeDetailItemType.code == code) {
                return themeDetailItemType;
            }
        }
        return UNKNOWN;
    }
}
