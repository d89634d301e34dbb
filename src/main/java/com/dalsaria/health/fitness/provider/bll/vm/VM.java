package com.dalsaria.health.fitness.provider.bll.vm;

import java.io.Serializable;

/**
 * A list row's view model over one model object. Serializable, since a screen may hand one on in
 * an Intent.
 */
public class VM<T> implements Serializable {
    private T model;

    public VM(T model) {
        this.model = model;
    }

    public T getModel() {
        return model;
    }

    /**
     * The row's view type; 0 unless a subclass tells.
     */
    public int getViewType() {
        return 0;
    }
}
