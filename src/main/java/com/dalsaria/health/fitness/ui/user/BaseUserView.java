/*
 * Marker interface adding no members to Presenter, implemented by UserPresenter.
 */
package com.dalsaria.health.fitness.ui.user;

import com.dalsaria.mvparchitecture.presenter.Presenter;

public interface BaseUserView extends Presenter {
}
