/*
 * Shows a vertical stack of filter lines, one per filter group, plus a collapsed summary, and
 * tracks the chosen item id for each group key. setFilters rebuilds the lines and seeds
 * selectedFilters from a caller-supplied map, choosing each group's first item when nothing
 * matches. Later choices arrive through onFilterSelected, which updates the map, notifies the
 * FilterViewListener, records a statistics string and refreshes the summary. The D-pad up and down
 * keys move focus and the tag highlight between lines, and setExpanded switches between the full
 * lines and the summary.
 */
package com.dalsaria.health.fitness.ui.all_plan_list.view

import android.content.Context
import android.util.AttributeSet
import android.view.KeyEvent
import android.widget.LinearLayout
import com.dalsaria.health.fitness.R
import com.dalsaria.health.fitness.base.baseview.FitLinearLayout
import com.dalsaria.health.fitness.base.baseview.FitRelativeLayout
import com.dalsaria.health.fitness.base.baseview.FitView
import com.dalsaria.health.fitness.provider.dal.net.http.entity.all_list.AllListFilterEntity
import com.dalsaria.health.fitness.provider.dal.net.http.entity.all_list.AllListFilterItemEntity
import com.dalsaria.health.fitness.statistics.out.device.FilterStatistics
import com.dalsaria.health.fitness.utils.ResourceUtil
import com.dalsaria.health.fitness.utils.ViewUtils

class AllPlanListFilterView(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : FitRelativeLayout(context, attrs, defStyleAttr), AllPlanListFilterLineView.OnFilterLineListener {

    private var filterContainer: FitLinearLayout? = null
    private var summaryView: FilterSummaryView? = null
    private var filterListener: FilterViewListener? = null
    private var divider: FitView? = null

    /**
     * Insertion-ordered map from group key to selected item id. The order follows the first time
     * each key was stored, and it decides the order of reportFilterMap's output and of what
     * listeners iterate.
     */
    private val selectedFilters = linkedMapOf<String, String>()

    interface FilterViewListener {
        fun onFilterChanged(filtersMap: Map<String, String>)
        fun requestContentFocus(): Boolean
    }

    constructor(context: Context?) : this(context, null) {}

    constructor(context: Context?, attrs: AttributeSet? = null) : this(context, attrs, 0) {}

    init {
        setGonSize(1760, -2)
        filterContainer = FitLinearLayout(context).also {
            it.setGonSize(1760, -2)
            it.orientation = LinearLayout.VERTICAL
        }
        addView(filterContainer)
        summaryView = FilterSummaryView(context)
        addView(summaryView)
        ViewUtils.hide(summaryView!!)
    }


    /**
     * Builds a brace-wrapped, comma-separated key=value string from the selections and stores it
     * in FilterStatistics.filterMap. For example, type=2 then level=1 gives "{type=2,level=1}".
     * With no selections, the previous value is left as it is.
     */
    private fun reportFilterMap(){
        if (!selectedFilters.isNullOrEmpty()) {
            val buffer = StringBuilder("{")
            for (entity in selectedFilters) {
                val key = entity.key
                val value = entity.value
                buffer.append(key)
                buffer.append("=")
                buffer.append(value)
                buffer.append(",")
            }
            // Drops the trailing comma left by the loop.
            val result = StringBuilder(buffer.substring(0, buffer.length - 1))
            result.append("}")
            FilterStatistics.filterMap = result.toString()
        }
    }

    /**
     * 设置筛选条件及当前所选状态
     */
    fun setFilters(contents: List<AllListFilterEntity>, selectedMap: Map<String, String>) {
        // Starts from an empty container and selection map, so lines and selections from an
        // earlier call do not carry over.
        filterContainer?.removeAllViews()
        selectedFilters.clear()
        if (contents.isNotEmpty()) {
            for (entity in contents) {
                if (entity.items.isNullOrEmpty()) {
                    return
                } else {
                    var needSelected = false
                    // Selection flags are written onto the passed-in items themselves. For
                    // example, if selectedMap has level=3 and the items' ids are 1, 2 and 3, item
                    // 3 is marked selected. If level is missing or matches no id, the fallback
                    // below marks item 1 instead.
                    val defaultSelectValue = selectedMap[entity.key!!]
                    for (item in entity.items!!) {
                        if (defaultSelectValue == item.id) {
                            item.isSelect = true
                            needSelected = true
                            selectedFilters[entity.key!!] = item.id!!
                        } else {
                            item.isSelect = false
                        }
                    }
                    if (!needSelected) {
                        entity.items!![0].isSelect = true
                        selectedFilters[entity.key!!] = entity.items!![0].id!!
                    }
                }
                (AllPlanListFilterLineView(context).also {
                    it.setOnAllFilterLineListener(this)
                    it.setData(entity)
                    filterContainer?.addView(it)
                })
            }
            //有子项时添加分割线
            (filterContainer?.run {
                if (childCount > 0) {
                    divider = FitView(context)
                    // The height spans all lines and the gaps between them: three lines give 40*3
                    // + 2*24 = 168.
                    divider!!.setGonSize(1, 40 * childCount + (childCount - 1) * 24)
                    divider!!.setBackgroundColor(ResourceUtil.getColorSafe(context, R.color.text_line_color))
                    divider!!.setGonMargin(140, 12, 0, 12)
                    this@AllPlanListFilterView.addView(divider)
                }
            })
            summaryView?.setData(contents)
        }
    }

    fun focusLastFilterLine() {
        (filterContainer?.run {
            // With no lines, getChildAt(-1) returns null, so nothing is focused.
            val child = getChildAt(childCount - 1)
            if (child is AllPlanListFilterLineView) {
                child.requestFocus()
                child.setSelectTagStatus(true)
            }
        })
    }

    /**
     * Handles only key-down D-pad up and down. Once the container exists, both keys are consumed
     * even when no line has focus, and every other event goes to the default dispatch.
     */
    override fun dispatchKeyEvent(event: KeyEvent?): Boolean {
        event?.run {
            if (action == KeyEvent.ACTION_DOWN) {
                when (keyCode) {
                    KeyEvent.KEYCODE_DPAD_DOWN -> {
                        //向下
                        filterContainer?.let {
                            for (i in 0 until it.childCount) {
                                if (it.getChildAt(i).hasFocus()) {
                                    //取消当前行标签，选中下一行
                                    if (i < it.childCount - 1) {
                                        (it.getChildAt(i) as AllPlanListFilterLineView).setSelectTagStatus(false)
                                        (it.getChildAt(i + 1) as AllPlanListFilterLineView).setSelectTagStatus(true)
                                        it.getChildAt(i + 1).requestFocus()

                                    } else {
                                        //已是最后一行
                                        if (filterListener?.requestContentFocus() == true)
                                        //有选中的筛选条件才去掉
                                            (it.getChildAt(i) as AllPlanListFilterLineView).setSelectTagStatus(false)
                                    }
                                    break
                                }
                            }
                            return true
                        }
                    }
                    KeyEvent.KEYCODE_DPAD_UP -> {
                        filterContainer?.let {
                            for (i in 0 until it.childCount) {
                                if (it.getChildAt(i).hasFocus()) {
                                    //取消当前行标签，选中上一行
                                    if (i > 0) {
                                        (it.getChildAt(i) as AllPlanListFilterLineView).setSelectTagStatus(false)
                                        (it.getChildAt(i - 1) as AllPlanListFilterLineView).setSelectTagStatus(true)
                                        it.getChildAt(i - 1).requestFocus()
                                    }
                                    break
                                }
                            }
                            return true
                        }
                    }
                }
            }
        }
        return super.dispatchKeyEvent(event)
    }

    fun setOnFilterViewListener(listener: FilterViewListener?) {
        this.filterListener = listener
    }

    override fun onFilterSelected(key: String?, entity: AllListFilterItemEntity) {
        selectedFilters[key!!] = entity.id!!
        // The listener receives the live map itself, so it reflects later selections unless the
        // receiver copies it.
        filterListener?.onFilterChanged(selectedFilters)
        reportFilterMap()
        summaryView?.refresh()
    }

    /**
     * True shows the lines and divider and hides the summary, and false does the reverse. The
     * divider is only touched once setFilters has created it.
     */
    fun setExpanded(expanded: Boolean) {
        if (expanded) {
            summaryView?.also { ViewUtils.hide(it) }
            filterContainer?.also { ViewUtils.show(it) }
            divider?.also { ViewUtils.show(it) }
        } else {
            filterContainer?.also { ViewUtils.hide(it) }
            divider?.also { ViewUtils.hide(it) }
            summaryView?.also { ViewUtils.show(it) }
        }
    }
}
