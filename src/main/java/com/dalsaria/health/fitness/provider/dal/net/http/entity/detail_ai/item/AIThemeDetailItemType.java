/*
 * Maps the numeric type codes of detail feed entries to named kinds, with UNKNOWN as the fallback.
 */
package com.dalsaria.health.fitness.provider.dal.net.http.entity.detail_ai.item;

/**
 * 套餐详情item 类型
 *
 */
public enum AIThemeDetailItemType {

    //标题
    TITLE(100),
    CENTER_TITLE(101),

    //头部 信息
    HEAD(71),
    //子动作
    ACTION(72),
    //评论
    COMMENT(73),
    //更多评论
    MORE_TIP(74),
    //推荐位
    RECOMMEND(2),

    UNKNOWN(-1)
    ;

    int code;

    AIThemeDetailItemType(int code) {
        this.code = code;
    }

    /**
     * Linear scan over all constants: convert(72) returns ACTION, while 5 matches no code and
     * returns UNKNOWN.
     */
    public static AIThemeDetailItemType convert(int dataType){
        for (AIThemeDetailItemType type : values()) {
            if(dataType == type.code){
                return type;
            }
        }
        return UNKNOWN;
    }

    public int getCode() {
        return code;
    }
}
