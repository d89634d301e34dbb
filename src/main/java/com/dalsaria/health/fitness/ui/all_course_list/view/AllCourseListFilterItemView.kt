/*
 * Shows one filter option as a text label whose colour reflects both selection and focus. Setting
 * data updates the text and, when the view is unfocused, picks the selected or unselected colour.
 * The focus callbacks then take over, drawing a rounded highlight with a dark label on focus and
 * restoring the selection colour with no background on blur. Child lookups go through a lazily
 * created id-to-view cache.
 */
package com.dalsaria.health.fitness.ui.all_course_list.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import com.dalsaria.gonzalez.view.GonTextView
import com.dalsaria.health.fitness.R
import com.dalsaria.health.fitness.provider.dal.net.http.entity.all_list.AllListFilterItemEntity
import com.dalsaria.health.fitness.ui.base.BaseItemView
import com.dalsaria.health.fitness.utils.ResourceUtil
import com.dalsaria.health.fitness.utils.image.ShapeDrawables
import com.dalsaria.health.fitness.utils.image.size.DimenUtil

/**
 * 全部课程筛选项
 */
class AllCourseListFilterItemView : BaseItemView, BaseItemView.OnBaseItemViewFocusListener {

    /**
     * Created on the first lookup; maps view ids to found children so findViewById runs once per
     * id.
     */
    private var viewCache: HashMap<Int, View>? = null

    var data: AllListFilterItemEntity? = null
        set(value) {
            field = value
            (getCachedView(R.id.itemAllListFilterName) as GonTextView).text = value?.name
            // While focused, the focus colour from onFocusGained is kept; onFocusLost later
            // applies the selection colour from the stored data.
            if (hasFocus()) {
                return
            }
            if (value?.isSelect == true) {
                (getCachedView(R.id.itemAllListFilterName) as GonTextView).setTextColor(ResourceUtil.getColorSafe(context, R.color.color_white_e5))
            } else {
                (getCachedView(R.id.itemAllListFilterName) as GonTextView).setTextColor(ResourceUtil.getColorSafe(context, R.color.color_black_4e))
            }
        }

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        // Registers this view as its own focus listener.
        setOnBaseItemViewListener(this)
        setGonSize(ViewGroup.LayoutParams.WRAP_CONTENT, 64)
        // The layout must be inflated before any getCachedView call, or the lookup finds nothing.
        inflate(context, R.layout.item_all_list_filter, this)
    }

    override fun onFocusGained() {
        background = ShapeDrawables.solidRoundRect(ResourceUtil.getColorSafe(context, R.color.color_white_e5), DimenUtil.scale(34).toFloat())
        (getCachedView(R.id.itemAllListFilterName) as GonTextView).setTextColor(ResourceUtil.getColorSafe(context, R.color.color_black_99))
    }

    override fun onFocusLost() {
        background = null
        if (data?.isSelect == true) {
            (getCachedView(R.id.itemAllListFilterName) as GonTextView).setTextColor(ResourceUtil.getColorSafe(context, R.color.color_white_e5))
        } else {
            (getCachedView(R.id.itemAllListFilterName) as GonTextView).setTextColor(ResourceUtil.getColorSafe(context, R.color.color_black_4e))
        }
    }

    override fun dispatchItemClick() = super.dispatchItemClick()

    private fun getCachedView(resId: Int): View {
        return if (viewCache == null) {
            viewCache = HashMap()
            viewCache!!
        } else {
            viewCache!!
        }.get(resId) ?: findViewById<View>(resId)!!.also {
            viewCache!![resId] = it
        }
    }
}
