/*
 * A row of the plan filter screen: a title, a select tag and a horizontal list of filter items
 * backed by one FilterSection. init builds the section, gives every item one holder type whose
 * FilterSectionViewHolder is handed this view as its FilterItemListener, and attaches it to the
 * recycler. setData then fills the title and the list and writes the group key both on the
 * recycler's tag and on the section. onFilterItemSelected marks one item as selected and forwards
 * the choice to the OnFilterLineListener. setSelectTagStatus highlights the row.
 */
package com.dalsaria.health.fitness.ui.all_plan_list.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import com.dalsaria.health.fitness.R
import com.dalsaria.health.fitness.base.baseview.FitConstraintLayout
import com.dalsaria.health.fitness.base.baseview.FitHorizontalRecyclerView
import com.dalsaria.health.fitness.base.baseview.FitTextView
import com.dalsaria.health.fitness.base.baseview.FitView
import com.dalsaria.health.fitness.leanback.SeizeHolderTracker
import com.dalsaria.health.fitness.provider.dal.net.http.entity.all_list.AllListFilterEntity
import com.dalsaria.health.fitness.provider.dal.net.http.entity.all_list.AllListFilterItemEntity
import com.dalsaria.health.fitness.ui.all_plan_list.FilterItemListener
import com.dalsaria.health.fitness.ui.all_plan_list.filter.FilterSection
import com.dalsaria.health.fitness.ui.all_plan_list.filter.FilterSectionViewHolder
import com.dalsaria.health.fitness.utils.ResourceUtil
import com.dalsaria.health.fitness.utils.image.ShapeDrawables
import com.dalsaria.health.fitness.utils.image.size.DimenUtil
import com.wangjie.seizerecyclerview.f.a
import com.wangjie.seizerecyclerview.adapter.ViewHolderOwner

class AllPlanListFilterLineView : FitConstraintLayout, FilterItemListener {

    constructor(context: Context?) : this(context, null)

    constructor(context: Context?, attributeSet: AttributeSet?) : this(context, attributeSet, 0)

    constructor(context: Context?, attributeSet: AttributeSet?, defStyleAttr: Int) : super(context, attributeSet, defStyleAttr)

    /**
     * Declared above init because Kotlin runs initializers and init blocks in textual order;
     * placed below init, its "= null" would run afterwards and drop the section built there.
     */
    private var filterData: FilterSection? = null

    init {
        setGonSize(ViewGroup.LayoutParams.WRAP_CONTENT, 64)
        inflate(context, R.layout.view_all_filter_main_line_type_a, this)
        // The tag uses the start_bg colour, the same colour setSelectTagStatus gives the title
        // when the row is highlighted.
        findViewById<FitView>(R.id.filterLineSelectTag)!!.background = ShapeDrawables.solidRoundRect(ResourceUtil.getColorSafe(context, R.color.start_bg), DimenUtil.scale(3).toFloat())
        val recyclerView = findViewById<FitHorizontalRecyclerView>(R.id.filterLineRv)!!
        // The item count changes with each setData, so the recycler may not assume a fixed size.
        recyclerView.setHasFixedSize(false)

        filterData = FilterSection()
        filterData!!.setItemTypeGetter(ItemTypeResolver)
        // -214340 is the same number ItemTypeResolver returns for every item. filterData is
        // non-null from the line above on.
        filterData!!.registerViewHolderOwner(-214340, object : ViewHolderOwner(context) {
            override fun createViewHolder(parent: ViewGroup): com.wangjie.seizerecyclerview.BaseViewHolder = FilterSectionViewHolder(parent, filterData!!, this@AllPlanListFilterLineView)
        })
        // The recycler's adapter is this wrapper of the section, and the section is attached to
        // the recycler before the adapter is set.
        val wrapHolderTracker = SeizeHolderTracker.wrap(filterData)
        filterData!!.attachToRecyclerView(recyclerView)
        recyclerView.adapter = wrapHolderTracker
    }

    private var listener: OnFilterLineListener? = null

    fun setData(data: AllListFilterEntity) {
        findViewById<FitTextView>(R.id.filterLineTitle)!!.text = data.title
        // With null or empty items only the title changes; the list, the tag and the group key
        // keep their earlier values.
        if (!data.items.isNullOrEmpty()) {
            // onFilterItemSelected compares this tag with the section's group key.
            findViewById<FitHorizontalRecyclerView>(R.id.filterLineRv)!!.tag = data.key
            // The key must be non-null whenever items exist, or the !! throws here.
            filterData?.groupKey = data.key!!
            filterData?.setList(data.items)
            filterData?.notifyDataSetChanged()
        }
    }

    fun setOnAllFilterLineListener(listener: OnFilterLineListener) {
        this.listener = listener
    }

    interface OnFilterLineListener {
        fun onFilterSelected(key: String?, entity: AllListFilterItemEntity)
    }

    fun setSelectTagStatus(isShow: Boolean) {
        if (isShow) {
            findViewById<FitView>(R.id.filterLineSelectTag)!!.visibility = View.VISIBLE
            findViewById<FitTextView>(R.id.filterLineTitle)!!.setTextColor(ResourceUtil.getColorSafe(context, R.color.start_bg))
        } else {
            // INVISIBLE rather than GONE keeps the tag's space, so the title does not shift when
            // the row is highlighted.
            findViewById<FitView>(R.id.filterLineSelectTag)!!.visibility = View.INVISIBLE
            findViewById<FitTextView>(R.id.filterLineTitle)!!.setTextColor(ResourceUtil.getColorSafe(context, R.color.common_desc))
        }
    }

    private object ItemTypeResolver : a<AllListFilterItemEntity, Int> {
        override fun a(item: AllListFilterItemEntity) = getItemType(item)

        fun getItemType(item: AllListFilterItemEntity) = -214340
    }

    override fun onFilterItemSelected(section: FilterSection, entity: AllListFilterItemEntity) {
        // The callback is ignored unless the section's key is the key setData wrote on the
        // recycler. Before any setData the tag is null, so nothing happens.
        if (findViewById<FitHorizontalRecyclerView>(R.id.filterLineRv)!!.tag != section.groupKey) return
        // Example: ids 1, 2 and 3 with 2 selected, and entity id 3. Item 2 is cleared at position
        // 1 and item 3 is set at position 2. Item 1 is neither changed nor notified.
        section.list.forEach {
            if (it.id == entity.id) {
                it.isSelect = true
                section.notifyItemChanged(section.list.indexOf(it))
            } else if (it.isSelect) {
                it.isSelect = false
                section.notifyItemChanged(section.list.indexOf(it))
            }
        }
        // The listener is called even when the chosen item was already selected; with no listener
        // set nothing is forwarded.
        listener?.onFilterSelected(section.groupKey, entity)
    }
}
