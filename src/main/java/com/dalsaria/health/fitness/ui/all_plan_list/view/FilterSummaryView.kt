/*
 * Shows a horizontal row that sums up the chosen filters. setData stores the filter lines and
 * calls refresh, which clears the row and rebuilds it from the stored list. For each filter line
 * that has a selected item, refresh appends three children in order: a small rounded marker in the
 * main background colour, the line's title in the description colour, and the selected item's name
 * in the start colour. Lines with no items, or with no selected item, add nothing.
 */
package com.dalsaria.health.fitness.ui.all_plan_list.view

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

class FilterSummaryView : FitLinearLayout {

    constructor(context: Context?) : this(context, null)

    constructor(context: Context?, attributeSet: AttributeSet?) : this(context, attributeSet, 0)

    constructor(context: Context?, attributeSet: AttributeSet?, defStyleAttr: Int) : super(context, attributeSet, defStyleAttr)

    init {
        orientation = HORIZONTAL
        setGonSize(1760, 64)
    }

    private var entities: List<AllListFilterEntity>? = null

    /**
     * Each call starts by removing every child, so calling it again never duplicates views. A null
     * or empty list leaves the row empty.
     */
    fun refresh() {
        removeAllViews()
        if (entities.isNullOrEmpty()) {
            return
        }
        // The double-bang cannot throw here, because the null case has already returned above.
        for (entity in entities!!) {
            // Null or empty item lists are skipped. A list whose items are all unselected runs
            // through the inner loop without adding any view.
            if (entity.items.isNullOrEmpty()) {
                continue
            }
            // Only the first selected item of each filter line is shown
            for (item in entity.items) {
                if (item.isSelect) {
                    // The marker is a thin view with a rounded-rectangle background; its corner
                    // radius is 3 passed through DimenUtil.scale.
                    FitView(context).apply {
                        setGonSize(4, 32)
                        setGonMargin(0, 16, 22, 16)
                        background = ShapeDrawables.solidRoundRect(ResourceUtil.getColorSafe(context, R.color.main_bg), DimenUtil.scale(3).toFloat())
                        addView(this)
                    }
                    FitTextView(context).apply {
                        setGonSize(ViewGroup.LayoutParams.WRAP_CONTENT, 64)
                        setGonTextSize(32)
                        setTextColor(ResourceUtil.getColorSafe(context, R.color.common_desc))
                        gravity = Gravity.CENTER_VERTICAL
                        setGonMarginRight(42)
                        text = entity.title
                        addView(this)
                    }
                    FitTextView(context).apply {
                        setGonSize(ViewGroup.LayoutParams.WRAP_CONTENT, 64)
                        setGonTextSize(32)
                        setTextColor(ResourceUtil.getColorSafe(context, R.color.start_bg))
                        gravity = Gravity.CENTER_VERTICAL
                        setGonMarginRight(42)
                        text = item.name
                        addView(this)
                    }
                    // Stopping here keeps later selected items of the same line out of the row.
                    break
                }
            }
        }
    }

    /**
     * Only the list reference is stored. refresh reads this field, so a later refresh shows any
     * changes the caller has made to the same list since.
     */
    fun setData(entities: List<AllListFilterEntity>) {
        this.entities = entities
        refresh()
    }
}
