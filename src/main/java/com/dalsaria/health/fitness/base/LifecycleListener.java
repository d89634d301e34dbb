package com.dalsaria.health.fitness.base;

import com.dalsaria.mvparchitecture.lifecycle.ViewLifecycleListener;

/**
 * 生命周期监听
 */

public interface LifecycleListener extends ViewLifecycleListener {


}
