/*
 * Presenter for the plan detail dialog; the members injector sets its PlanService field after
 * construction.
 */
package com.dalsaria.health.fitness.ui.home.plan.detail;

import com.dalsaria.health.fitness.base.BasePresenter;
import com.dalsaria.health.fitness.provider.api.PlanService;
import com.dalsaria.mvparchitecture.viewer.Viewer;

import java.lang.ref.WeakReference;

public class PlanPresenter
        extends BasePresenter
        implements PlanView {

    PlanService planRepository;

    /**
     * The viewer must implement PlanMvpView, or the cast throws ClassCastException.
     */
    public PlanPresenter(Viewer planViewMvpView) {
        new WeakReference<>((PlanMvpView) planViewMvpView);
    }
}
