/*
 * Presenter contract for the player view; it adds nothing to Presenter.
 */
package com.dalsaria.health.fitness.ui.thirdplayer.leard;

import com.dalsaria.mvparchitecture.presenter.Presenter;

public interface LeradPlayContract extends Presenter {

}
