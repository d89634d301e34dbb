/*
 * Empty marker interface, implemented by the plan list presenter.
 */
package com.dalsaria.health.fitness.ui.all_plan_list

interface PlanPresenterMarker {
}
