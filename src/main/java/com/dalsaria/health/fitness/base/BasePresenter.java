/*
 * Abstract presenter root that inherits disposable tracking and lifecycle teardown from
 * DisposableManager.
 */
package com.dalsaria.health.fitness.base;

public abstract class BasePresenter extends DisposableManager {

    public BasePresenter() {

    }
}
