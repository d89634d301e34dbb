/*
 * Marker contract for the theme detail presenter; it adds nothing to Presenter.
 */
package com.dalsaria.health.fitness.ui.detail;

import com.dalsaria.mvparchitecture.presenter.Presenter;

public interface ThemeDetailPresenter extends Presenter {

}
