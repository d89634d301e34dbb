/*
 * Marker presenter type for the all-records screen; it adds nothing to Presenter.
 */
package com.dalsaria.health.fitness.ui.home.allrecord;

import com.dalsaria.mvparchitecture.presenter.Presenter;

interface IAllRecordPresenter extends Presenter {
}
