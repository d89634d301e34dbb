/*
 * Builds a horizontal summary of the current filter choices. For each filter group with a selected
 * item, it adds a small colored bar, the group title, and the selected item's name. setData keeps
 * the list and calls refresh. refresh clears and rebuilds all children from the isSelect flags of
 * the held entities, so calling refresh again after selections change brings the summary up to
 * date.
 */
package com.dalsaria.health.fitness.ui.all_course_list.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.ViewGroup
import com.dalsaria.health.fitness.R
import com.dalsaria.health.fitness.base.baseview.FitLinearLayout
import com.dalsaria.health.fitness.base.baseview.FitTextView
import com.dalsaria.health.fitness.base.baseview.FitView
import com.dalsaria.health.fitness.provider.dal.net.http.entity.all_list.AllListFilterEntity
import com.dalsaria.health.fitness.utils.ResourceUtil
import com.dalsaria.health.fitness.utils.image.ShapeDrawables
import com.dalsaria.health.fitness.utils.image.size.DimenUtil

/**
 * 展示选择的筛选项
 */
class SelectedFilterSummaryView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : FitLinearLayout(context, attrs, defStyleAttr) {


    init {
        orientation = HORIZONTAL
        setGonSize(1760, 64)

    }


    /**
     * Null until setData runs. A refresh before then leaves the strip empty.
     */
    private var filterEntities: List<AllListFilterEntity>? = null


    fun refresh() {
        // Every call starts from no children, so repeated refreshes never stack duplicate entries.
        removeAllViews()
        if (!filterEntities.isNullOrEmpty()) {
            for (entity in filterEntities!!) {
                if (!entity.items.isNullOrEmpty()) {
                    // Groups with null or empty items are skipped and add nothing.
                    for (item in entity.items) {
                        if (item.isSelect) {
                            // Each shown group adds three children in this order: bar, title, item
                            // name.
                            FitView(context).apply {
                                setGonSize(4, 32)
                                setGonMargin(0, 16, 22, 16)
                                background = ShapeDrawables.solidRoundRect(ResourceUtil.getColorSafe(context, R.color.filter_summary_tag_bg), DimenUtil.scale(3).toFloat())

                            }.let(this::addView)


                            FitTextView(context).apply {
                                setGonSize(ViewGroup.LayoutParams.WRAP_CONTENT, 64)
                                setGonTextSize(32)
                                setTextColor(ResourceUtil.getColorSafe(context, R.color.text_secondary))
                                setGravity(Gravity.CENTER_VERTICAL)
                                setGonMarginRight(42)
                                text = entity.title
                            }.let(this::addView)

                            FitTextView(context).apply {
                                setGonSize(ViewGroup.LayoutParams.WRAP_CONTENT, 64)
                                setGonTextSize(32)
                                setTextColor(ResourceUtil.getColorSafe(context, R.color.focus_bg))
                                setGravity(Gravity.CENTER_VERTICAL)
                                setGonMarginRight(42)
                                text = item.name
                            }.let(this::addView)
                            // Only the first selected item of a group is shown. If items X and Y
                            // are both selected, only X appears.
                            break
                        }
                    }
                }
            }
        }
    }

    fun setData(entities: List<AllListFilterEntity>) {
        this.filterEntities = entities
        refresh()
    }

}
