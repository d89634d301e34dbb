package com.dalsaria.health.fitness.base.baseview.ext.click;

/**
 * 附加点击功能 接口
 */
public interface Touchable {
}
