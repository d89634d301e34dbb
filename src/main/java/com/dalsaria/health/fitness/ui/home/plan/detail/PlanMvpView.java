/*
 * Marker view type for the plan dialog; it adds nothing to Viewer.
 */
package com.dalsaria.health.fitness.ui.home.plan.detail;

import com.dalsaria.mvparchitecture.viewer.Viewer;

public interface PlanMvpView extends Viewer {
}
