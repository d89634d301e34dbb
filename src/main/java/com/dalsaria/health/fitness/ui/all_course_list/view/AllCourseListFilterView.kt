/*
 * Lays out one line view per filter group in a vertical container, with a vertical divider beside
 * them, and a summary view that replaces both when filters are hidden. setFilterData rebuilds the
 * lines and picks each group's initial option from an options map, falling back to the first
 * option; _filterMap holds the current group-key to option-id choices. A selection reported by a
 * line updates that map, notifies the FilterViewListener, writes a statistics string and refreshes
 * the summary. Up and down key presses move focus and the select-tag status between lines, handing
 * focus out through the listener below the last line.
 */
package com.dalsaria.health.fitness.ui.all_course_list.view

import android.content.Context
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.ViewGroup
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

/**
 * 全部课程筛选
 */
class AllCourseListFilterView : FitRelativeLayout, AllCourseListFilterLineView.FilterSelectListener {

    private var container: FitLinearLayout? = null
    private var divider: FitView? = null

    private val _filterMap = mutableMapOf<String, String>() // 存储筛选条件，key:筛选项key value:选项Id
    private var _filterViewListener: FilterViewListener? = null
    /**
     * Added after the container and hidden at once; setFilterShown(false) is what shows it.
     */
    private var summaryView: SelectedFilterSummaryView ?=null

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {

        setGonSize(1760, ViewGroup.LayoutParams.WRAP_CONTENT)

        container = FitLinearLayout(context).apply {
            setGonSize(1760, ViewGroup.LayoutParams.WRAP_CONTENT)
            orientation = LinearLayout.VERTICAL
            this@AllCourseListFilterView.addView(this)
        }
        summaryView=SelectedFilterSummaryView(context)
        addView(summaryView)
        ViewUtils.hide(summaryView!!)
    }

    /**
     * Writes _filterMap as {key=value,...} into FilterStatistics.filterParams; for entries a to 1
     * and b to 2 it gives {a=1,b=2}. An empty map writes nothing, so the previous value stays.
     */
    private fun updateFilterMap() {
        if (_filterMap.isNotEmpty()) {
            StringBuilder("{").apply {
                _filterMap.forEach {
                    val key = it.key
                    val value = it.value
                    append(key).append("=").append(value).append(",")
                }
                // The map is non-empty here, so the loop always leaves a trailing comma for this
                // to drop.
                var filterMap = substring(0, length - 1)
                filterMap = StringBuilder(filterMap).append("}").toString()
                FilterStatistics.filterParams = filterMap
            }
        }
    }

    /**
     * Clears the lines and the choices, then for each group with items marks selected the items
     * whose id equals optionsMap[key], else the first item, and records that id. Groups with null
     * or empty items get no line, but the summary still receives the full list.
     */
    fun setFilterData(filterEntities: List<AllListFilterEntity>, optionsMap: Map<String, String>) {
        container?.removeAllViews()
        _filterMap.clear()
        // Returning here skips the summary update, so it keeps its previous data.
        if (filterEntities.isEmpty()){
            return
        }
        filterEntities.forEach {

            if (it.items==null||it.items!!.isEmpty()){
                return@forEach
            }

            // Null when optionsMap has no entry for this group key; it.key!! throws for a group
            // without a key.
            val defaultOptionId = optionsMap[it.key!!] //默认选中的Id
            var hasSelectedId: Boolean = false

            // Every item is reset, so a selection left from earlier data is cleared unless its id
            // matches again.
            it.items!!.forEach { itItem ->
                if (defaultOptionId == itItem.id) {
                    itItem.isSelect = true
                    _filterMap[it.key!!] = itItem.id!!
                    hasSelectedId = true
                } else {
                    itItem.isSelect = false
                }
            }

            if (!hasSelectedId) { //没有匹配的Id，默认选中第一个
                it.items!![0].isSelect = true
                _filterMap[it.key!!] = it.items!![0].id!!
            }

            AllCourseListFilterLineView(context)
                    .apply {
                        // The listener is set before setData, so selections on this line reach
                        // onFilterSelected.
                        setOnAllFilterLineListener(this@AllCourseListFilterView)
                        setData(it)
                    }
                    .also {
                        container?.addView(it)
                    }
        }

        container?.apply {
            if (childCount > 0) {
                divider = FitView(context).apply {
                    // The height grows with the line count: with 3 lines it is 3*40 + 2*24 = 168.
                    setGonSize(1, childCount * 40 + (childCount - 1) * 24)
                    setBackgroundColor(ResourceUtil.getColorSafe(context, R.color.color_black_22))
                    setGonMargin(140, 12, 0, 12)
                }
                this@AllCourseListFilterView.addView(divider)
            }
        }
        summaryView?.setData(filterEntities)
        

    }

    /**
     * Does nothing when the container is empty, since getChildAt(-1) returns null and fails the
     * is-check.
     */
    fun focusLastFilterLine() {
        container?.apply {
            val lastIndex = childCount - 1
            if (getChildAt(lastIndex) is AllCourseListFilterLineView) {
                getChildAt(lastIndex).requestFocus()
                (getChildAt(lastIndex) as AllCourseListFilterLineView).setSelectTagStatus(true)
            }
        }
    }

    /**
     * Only ACTION_DOWN of up and down is handled here; these are consumed whenever the container
     * exists, even if no line has focus. Key-up events and other keys reach super.
     */
    override fun dispatchKeyEvent(event: KeyEvent?): Boolean {
        event?.apply {
            if (action != KeyEvent.ACTION_DOWN) {
                // Leaves only the apply block, so the event falls through to super.
                return@apply
            }

            when (keyCode) {
                KeyEvent.KEYCODE_DPAD_UP -> {
                    container?.apply {

                        for (i in 0 until childCount) {
                            if (getChildAt(i).hasFocus()) {
                                // On the first line, up is consumed and focus stays where it is.
                                if (i > 0) {
                                    (getChildAt(i) as AllCourseListFilterLineView).setSelectTagStatus(false)
                                    (getChildAt(i - 1) as AllCourseListFilterLineView).setSelectTagStatus(true)
                                    getChildAt(i - 1).requestFocus()
                                }
                                break
                            }
                        }
                        // Returns from dispatchKeyEvent itself, not just from apply.
                        return true
                    }
                }

                KeyEvent.KEYCODE_DPAD_DOWN -> {
                    container?.apply {
                        for (i in 0 until childCount) {
                            if (getChildAt(i).hasFocus()) {
                                if (i < childCount - 1) {
                                    (getChildAt(i) as AllCourseListFilterLineView).setSelectTagStatus(false)
                                    (getChildAt(i + 1) as AllCourseListFilterLineView).setSelectTagStatus(true)
                                    getChildAt(i + 1).requestFocus()
                                } else {
                                    // On the last line the listener decides; the tag is cleared
                                    // only when it returns true, otherwise focus and tag stay.
                                    if (_filterViewListener?.requestDefaultFocus() == true) {
                                        (getChildAt(i) as AllCourseListFilterLineView).setSelectTagStatus(false)
                                    }
                                }
                                break
                            }
                        }
                        return true
                    }
                }
            }
        }
        return super.dispatchKeyEvent(event)
    }

    fun setOnFilterViewListener(filterViewListener: FilterViewListener) {
        this._filterViewListener = filterViewListener
    }

    /**
     * The listener gets this same mutable map instance, so later selections change what it holds.
     */
    override fun onFilterSelected(key: String, entity: AllListFilterItemEntity) {
        _filterMap[key] = entity.id!!
        _filterViewListener?.onFilterChanged(_filterMap)
        updateFilterMap() //组合筛选条件，曝光
        summaryView?.refresh()
    }

    /**
     * true shows the lines and divider and hides the summary, false does the reverse; before
     * setFilterData adds a divider only the other two are toggled.
     */
    fun setFilterShown(show: Boolean) {
        if (show) {
            summaryView?.let { ViewUtils.hide(it) }
            container?.let { ViewUtils.show(it) }
            divider?.let {
                ViewUtils.show(it)
            }
        } else {
            container?.let { ViewUtils.hide(it) }
            divider?.let {
                ViewUtils.hide(it)
            }
            summaryView?.let { ViewUtils.show(it) }
        }
    }

    /**
     * onFilterChanged receives the current key-to-option-id choices; the result of
     * requestDefaultFocus decides whether the last line's select tag is cleared on down.
     */
    interface FilterViewListener {
        fun onFilterChanged(params: Map<String, String>)
        fun requestDefaultFocus(): Boolean
    }
}
