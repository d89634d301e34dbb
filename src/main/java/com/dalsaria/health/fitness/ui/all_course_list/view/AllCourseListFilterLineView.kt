/*
 * Shows one row of the course-list filter: a title, a marker tag, and a horizontal list of filter
 * items held in a FilterGroupItem. The init block inflates the layout and wires the group into the
 * RecyclerView. setData then fills the title, stores the group key in both the RecyclerView tag
 * and the group, and loads the items. Item holders report taps to onFilterItemSelected, which
 * keeps one item selected and forwards the group key and item to the FilterSelectListener.
 * setSelectTagStatus only toggles the marker and the title color.
 */
package com.dalsaria.health.fitness.ui.all_course_list.view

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
import com.dalsaria.health.fitness.ui.all_course_list.FilterItemListener
import com.dalsaria.health.fitness.ui.all_course_list.filter.FilterGroupItem
import com.dalsaria.health.fitness.ui.all_course_list.filter.FilterItemViewHolder
import com.dalsaria.health.fitness.utils.ResourceUtil
import com.dalsaria.health.fitness.utils.image.ShapeDrawables
import com.dalsaria.health.fitness.utils.image.size.DimenUtil
import com.wangjie.seizerecyclerview.BaseViewHolder
import com.wangjie.seizerecyclerview.adapter.ViewHolderOwner

class AllCourseListFilterLineView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : FitConstraintLayout(context, attrs, defStyleAttr), FilterItemListener {

    /**
     * Receives each accepted selection. While it is null, selections still update the row, but
     * nothing is reported.
     */
    private var selectListener: FilterSelectListener? = null
    /**
     * The group that backs the list and holds the key. It is set once in init and passed to every
     * holder.
     */
    private var adapter: FilterGroupItem? = null

    init {
        setGonSize(ViewGroup.LayoutParams.WRAP_CONTENT, 64)
        View.inflate(context, R.layout.view_filter_line, this)
        findViewById<FitView>(R.id.filterLineSelectTag)!!.apply {
            background = ShapeDrawables.solidRoundRect(
                    ResourceUtil.getColorSafe(context, R.color.focus_bg),
                    DimenUtil.scale(3).toFloat()
            )
        }
        findViewById<FitHorizontalRecyclerView>(R.id.filterLineRv)!!.apply {
            setHasFixedSize(false)
            // every filter item uses the same view type
            this@AllCourseListFilterLineView.adapter = FilterGroupItem().apply {
                // The same type value is registered for the owner on the next line, so every item
                // resolves to this owner.
                setItemTypeGetter { _: AllListFilterItemEntity -> -214340 }
                registerViewHolderOwner(-214340, object : ViewHolderOwner(context) {
                    override fun createViewHolder(parent: ViewGroup): BaseViewHolder {
                        // This runs only when holders are built, which is after adapter has been
                        // assigned above, so the !! never meets null here. Each holder gets the
                        // group and this view as its listener, which routes taps to
                        // onFilterItemSelected.
                        return FilterItemViewHolder(parent, this@AllCourseListFilterLineView.adapter!!, this@AllCourseListFilterLineView)
                    }
                })
            }
            // The RecyclerView is given the wrapped adapter. The unwrapped group is the one
            // attached here and later updated by setData and onFilterItemSelected.
            val wrapped = SeizeHolderTracker.wrap(this@AllCourseListFilterLineView.adapter)
            this@AllCourseListFilterLineView.adapter!!.attachToRecyclerView(this)
            adapter = wrapped
        }
    }

    fun setData(data: AllListFilterEntity) {
        findViewById<FitTextView>(R.id.filterLineTitle)!!.text = data.title
        // With no items, only the title changes. The tag, the groupKey and the items from the
        // previous call stay in place.
        if (data.items.isNullOrEmpty()) {
            return
        }
        findViewById<FitHorizontalRecyclerView>(R.id.filterLineRv)!!.apply {
            // The tag and the group's groupKey must both get the same key, or
            // onFilterItemSelected ignores every callback from this row.
            tag = data.key
            // data.key must be non-null whenever items are present. A null key throws here, after
            // the tag has already been set.
            this@AllCourseListFilterLineView.adapter?.groupKey = data.key!!
            // The list is replaced and then fully redrawn. The selection flags are taken as they
            // arrive in data.
            this@AllCourseListFilterLineView.adapter?.setList(data.items)
            this@AllCourseListFilterLineView.adapter?.notifyDataSetChanged()
        }
    }

    fun setOnAllFilterLineListener(listener: FilterSelectListener) {
        this.selectListener = listener
    }

    /**
     * Marks whether this row is the active one: a visible tag with the focus color, or a hidden
     * tag with the secondary color. INVISIBLE keeps the tag's space, so the title does not shift
     * when it toggles.
     */
    fun setSelectTagStatus(show: Boolean) {
        if (show) {
            findViewById<FitView>(R.id.filterLineSelectTag)!!.visibility = View.VISIBLE
            findViewById<FitTextView>(R.id.filterLineTitle)!!.setTextColor(ResourceUtil.getColorSafe(context, R.color.focus_bg))
        } else {
            findViewById<FitView>(R.id.filterLineSelectTag)!!.visibility = View.INVISIBLE
            findViewById<FitTextView>(R.id.filterLineTitle)!!.setTextColor(ResourceUtil.getColorSafe(context, R.color.text_secondary))
        }
    }

    override fun onFilterItemSelected(
            group: FilterGroupItem,
            outerItem: AllListFilterItemEntity
    ) {
        findViewById<FitHorizontalRecyclerView>(R.id.filterLineRv)!!.apply {
            // Callbacks come from holders that share this row's group. Only act when the group's
            // groupKey still equals the key that setData stored in the tag for this row.
            if (tag != group.groupKey) {
                return
            }
            // Single selection: the tapped item is set and redrawn, and any other selected item is
            // cleared and redrawn. Example: with ids 1, 2, 3, item 2 selected and item 3 tapped,
            // item 2 is cleared, item 3 is set, and item 1 is left alone. Tapping the item that is
            // already selected redraws it and clears nothing.
            group.list.forEach {
                when (it.id == outerItem.id) {
                    true -> {
                        it.isSelect = true
                        group.notifyItemChanged(group.list.indexOf(it))
                    }
                    false -> {
                        if (it.isSelect) {
                            it.isSelect = false
                            group.notifyItemChanged(group.list.indexOf(it))
                        }
                    }
                }
            }
            // This is reported only after the row has been updated. It carries the group's key so
            // the listener can tell rows apart.
            selectListener?.onFilterSelected(group.groupKey, outerItem)
        }
    }

    interface FilterSelectListener {

        fun onFilterSelected(key: String, outerItem: AllListFilterItemEntity)
    }
}
