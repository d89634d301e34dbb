/*
 * Stand-in for what the Kotlin Android Extensions compiler plugin (kotlinx.android.synthetic,
 * not available to this build) generates for res/layout/activity_all_plan_list.xml: one
 * property per view id, looked up in the activity that shows the layout.
 */
package kotlinx.android.synthetic.main.activity_all_plan_list

import android.app.Activity
import com.dalsaria.health.fitness.R
import com.dalsaria.health.fitness.base.baseview.FitVerticalRecyclerView
import com.dalsaria.health.fitness.ui.all_plan_list.view.AllPlanListFilterView

val Activity.allListFilterView: AllPlanListFilterView
    get() = findViewById<AllPlanListFilterView>(R.id.allListFilterView)!!

val Activity.allListRv: FitVerticalRecyclerView
    get() = findViewById<FitVerticalRecyclerView>(R.id.allListRv)!!
