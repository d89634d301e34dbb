package com.dalsaria.health.fitness.provider.bll.vm;

/**
 * A list item's view model: the entity it shows and the view type that picks its holder.
 */
public abstract class VM<T> {

    private final T model;

    public VM(T model) {
        this.model = model;
    }

    public T getModel() {
        return model;
    }

    public abstract int getViewType();
}
