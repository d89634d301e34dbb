/*
 * Marker presenter type for the AI theme detail screen; it declares nothing beyond Presenter.
 */
package com.dalsaria.health.fitness.ui.detail_ai;

import com.dalsaria.mvparchitecture.presenter.Presenter;

public interface AIThemeDetailPresenter extends Presenter {
}
