/*
 * Binds one entry of a FilterSection to an AllPlanListFilterItemView and forwards taps to a
 * FilterItemListener. onBindViewHolder looks the entry up by the position's sub-source index and
 * hands it to the view, and the view's data then drives the click check.
 */
package com.dalsaria.health.fitness.ui.all_plan_list.filter

import android.view.View
import android.view.ViewGroup

import com.dalsaria.health.fitness.ui.all_plan_list.FilterItemListener
import com.dalsaria.health.fitness.ui.all_plan_list.view.AllPlanListFilterItemView
import com.wangjie.seizerecyclerview.SeizePosition
import com.wangjie.seizerecyclerview.BaseViewHolder

class FilterSectionViewHolder(
    group: ViewGroup,
    private val sectionData: FilterSection,
    private val listener: FilterItemListener
) : BaseViewHolder(AllPlanListFilterItemView(group.context)), View.OnClickListener {

    private val filterItem: AllPlanListFilterItemView = itemView as AllPlanListFilterItemView


    init {
        filterItem.setOnClickListener(this)
    }

    override fun onBindViewHolder(viewHolder: BaseViewHolder, position: SeizePosition) {
        val data = sectionData.getItem(position.subSourcePosition)
        filterItem.data = data
    }

    override fun onClick(v: View?) {
        val data = filterItem.data
        // A tap on the entry that is already selected, or a tap before any bind, reports nothing.
        if (data != null && !data.isSelect)
            listener.onFilterItemSelected(sectionData, data)
    }
}
