/*
 * Carries one success flag for an initialisation result; the constructor sets it and the setter
 * can change it afterwards.
 */
package com.dalsaria.health.fitness.ui.detail_ai.event;

import java.io.Serializable;

public class HumanActionInitEvent implements Serializable {
    private boolean initSuccess;

    public HumanActionInitEvent(boolean initSuccess) {
        this.initSuccess = initSuccess;
    }

    public boolean isInitSuccess() {
        return initSuccess;
    }

    public void setInitSuccess(boolean initSuccess) {
        this.initSuccess = initSuccess;
    }
}
