/*
 * Marker event without fields; serializable and identified by its type alone.
 */
package com.dalsaria.health.fitness.ui.home.event;

import java.io.Serializable;

/*刷新时间事件*/
public class UpdateTimeEvent implements Serializable {

    public UpdateTimeEvent() {

    }
}
