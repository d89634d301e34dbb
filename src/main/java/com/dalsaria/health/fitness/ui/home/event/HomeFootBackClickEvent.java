/*
 * Serializable marker event with no fields; its type alone signals it.
 */
package com.dalsaria.health.fitness.ui.home.event;

import java.io.Serializable;

/**
 * Title: 首页底部点击事件
 */
public class HomeFootBackClickEvent implements Serializable {
    public HomeFootBackClickEvent() {
    }
}
