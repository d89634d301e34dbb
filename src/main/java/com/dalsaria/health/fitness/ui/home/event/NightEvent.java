/*
 * Serializable marker event with no data; only its type carries meaning.
 */
package com.dalsaria.health.fitness.ui.home.event;

import java.io.Serializable;

public class NightEvent implements Serializable {

    public NightEvent() {
    }
}
