/*
 * Immutable event value carrying one enabled flag, read through isEnabled.
 */
package com.dalsaria.health.fitness.base.event;

public class StatusEvent {
    private final boolean enabled;

    public StatusEvent(boolean enabled, String msg) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

}
