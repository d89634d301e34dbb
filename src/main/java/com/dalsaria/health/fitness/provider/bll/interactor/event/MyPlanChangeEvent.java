package com.dalsaria.health.fitness.provider.bll.interactor.event;

import java.io.Serializable;

/**
 * The user's plans changed: type 1 asks Home to load "my plans" again (a plan was added, restarted
 * or quit), type 2 tells the screens that show them that the new list is in
 * (FitnessApplication.myPlanData).
 */
public class MyPlanChangeEvent implements Serializable {

    private final int eventType;

    public MyPlanChangeEvent(int eventType) {
        this.eventType = eventType;
    }

    public int getEventType() {
        return eventType;
    }
}
