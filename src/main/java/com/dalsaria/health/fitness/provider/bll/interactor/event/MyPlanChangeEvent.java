package com.dalsaria.health.fitness.provider.bll.interactor.event;

/**
 * The user's plans changed. Type 1: a plan was added, cancelled, restarted or deleted, so the
 * plans are loaded again (Home reloads them); type 2: Home has loaded them
 * (FitnessApplication.myPlanData), so the views that show them refresh.
 */
public class MyPlanChangeEvent {

    private final int eventType;

    public MyPlanChangeEvent(int eventType) {
        this.eventType = eventType;
    }

    public int getEventType() {
        return eventType;
    }
}
