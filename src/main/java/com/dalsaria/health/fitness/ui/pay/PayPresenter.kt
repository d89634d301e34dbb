/*
 * Declares the pay presenter contract, adding nothing to Presenter.
 */
package com.dalsaria.health.fitness.ui.pay

import com.dalsaria.mvparchitecture.presenter.Presenter

interface PayPresenter : Presenter {
}
