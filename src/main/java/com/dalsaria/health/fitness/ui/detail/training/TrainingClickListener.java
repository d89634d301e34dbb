/*
 * Combines the MVP presenter contract with a view click listener.
 */
package com.dalsaria.health.fitness.ui.detail.training;

import android.view.View;

public interface TrainingClickListener extends com.dalsaria.mvparchitecture.presenter.Presenter, View.OnClickListener{
}
