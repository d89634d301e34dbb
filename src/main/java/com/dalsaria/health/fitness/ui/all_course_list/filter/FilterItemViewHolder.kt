/*
 * Binds one filter option from a FilterGroupItem into an AllCourseListFilterItemView it builds
 * itself, and reports clicks to a FilterItemListener. On bind it reads the entity at the
 * sub-source position and stores it on the view. On click it forwards the group and entity only
 * when the option is not already selected, so clicking the current choice does nothing.
 */
package com.dalsaria.health.fitness.ui.all_course_list.filter

import android.view.View
import android.view.ViewGroup
import com.dalsaria.health.fitness.ui.all_course_list.FilterItemListener
import com.dalsaria.health.fitness.ui.all_course_list.view.AllCourseListFilterItemView
import com.wangjie.seizerecyclerview.SeizePosition

class FilterItemViewHolder(
    viewGroup: ViewGroup,
    private val dataSource: FilterGroupItem,
    private val listener: FilterItemListener
) : com.wangjie.seizerecyclerview.BaseViewHolder(AllCourseListFilterItemView(viewGroup.context)), View.OnClickListener {

    private val itemSelf = this.itemView as AllCourseListFilterItemView

    init {
        itemSelf.setOnClickListener(this)
    }

    override fun onBindViewHolder(c: com.wangjie.seizerecyclerview.BaseViewHolder?, seizePosition: SeizePosition?) {
        // The !! makes binding without a position throw.
        val filterItem = this.dataSource.getItem(seizePosition!!.subSourcePosition)
        itemSelf.data = filterItem
    }

    override fun onClick(v: View?) {
        val entity = itemSelf.data
        if (entity != null && !entity.isSelect) {
            listener.onFilterItemSelected(dataSource, entity)
        }
    }
}
