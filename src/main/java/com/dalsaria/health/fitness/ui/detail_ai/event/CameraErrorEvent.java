package com.dalsaria.health.fitness.ui.detail_ai.event;

/**
 * The camera failed (it could not start its preview); the training screen shows the message and
 * closes.
 */
public class CameraErrorEvent {
    private final String errorMsg;

    public CameraErrorEvent(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}
