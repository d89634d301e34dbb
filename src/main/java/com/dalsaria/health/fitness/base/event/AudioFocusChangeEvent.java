/*
 * A Serializable, mutable holder for a single int audio focus-change value, set through the
 * constructor or the setter and read back through the getter.
 */
package com.dalsaria.health.fitness.base.event;

import java.io.Serializable;

public class AudioFocusChangeEvent implements Serializable {
    private int focusChange;

    public AudioFocusChangeEvent(int focusChange) {
        this.focusChange = focusChange;
    }

    public int getFocusChange() {
        return focusChange;
    }

    public void setFocusChange(int focusChange) {
        this.focusChange = focusChange;
    }
}
