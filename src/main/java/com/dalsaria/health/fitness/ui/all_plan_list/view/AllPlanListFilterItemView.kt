/*
 * Shows one filter option as a text label whose color reflects both its selection and its focus.
 * The data setter writes the name and, only while the view is unfocused, picks the selected or
 * unselected color. The focus callbacks registered in init then override that: gaining focus draws
 * a rounded primary-color background with dark text, and losing focus clears the background and
 * reapplies the selection color from the current data.
 */
package com.dalsaria.health.fitness.ui.all_plan_list.view

import android.content.Context
import android.util.AttributeSet
import android.view.View

import com.dalsaria.gonzalez.view.GonTextView
import com.dalsaria.health.fitness.R
import com.dalsaria.health.fitness.provider.dal.net.http.entity.all_list.AllListFilterItemEntity
import com.dalsaria.health.fitness.ui.base.BaseItemView
import com.dalsaria.health.fitness.utils.ResourceUtil
import com.dalsaria.health.fitness.utils.image.ShapeDrawables
import com.dalsaria.health.fitness.utils.image.size.DimenUtil

class AllPlanListFilterItemView(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : BaseItemView(context, attrs, defStyleAttr), BaseItemView.OnBaseItemViewFocusListener {


    constructor(context: Context?) : this(context, null) {}

    constructor(context: Context?, attrs: AttributeSet? = null) : this(context, attrs, 0) {}

    init {
        setOnBaseItemViewListener(this)
        setGonSize(-2, 64)
        View.inflate(context, R.layout.item_all_plan_list_filter, this)

    }

    var data: AllListFilterItemEntity? = null
        get() = field
        set(value) {
            field = value
            (findCachedView(R.id.itemAllListFilterName) as GonTextView).text = value!!.name
            // While the view is focused the focus colors win, and onFocusLost restores the
            // selection color later.
            if (!hasFocus()) {
                if (value.isSelect)
                    (findCachedView(R.id.itemAllListFilterName) as GonTextView).setTextColor(ResourceUtil.getColorSafe(context, R.color.primary_color))
                else
                    (findCachedView(R.id.itemAllListFilterName) as GonTextView).setTextColor(ResourceUtil.getColorSafe(context, R.color.text_light_white))
            }
        }

    override fun onFocusGained() {
        setBackground(ShapeDrawables.solidRoundRect(ResourceUtil.getColorSafe(context, R.color.primary_color), DimenUtil.scale(34).toFloat()))
        (findCachedView(R.id.itemAllListFilterName) as GonTextView).setTextColor(ResourceUtil.getColorSafe(context, R.color.text_dark))
    }

    override fun onFocusLost() {
        setBackground(null)
        data?.run {
            if (isSelect) {
                (findCachedView(R.id.itemAllListFilterName) as GonTextView).setTextColor(ResourceUtil.getColorSafe(context, R.color.primary_color))
                // This return leaves onFocusLost itself, so the unselected color below is skipped.
                return
            }
        }
        (findCachedView(R.id.itemAllListFilterName) as GonTextView).setTextColor(ResourceUtil.getColorSafe(context, R.color.text_light_white))
    }

    override fun dispatchItemClick(): Boolean {

        return super.dispatchItemClick()
    }

    /**
     * Lazily created map from view id to the view found under this item, so repeated label lookups
     * skip findViewById.
     */
    private var viewCache: HashMap<Int, View?>? = null
    fun findCachedView(viewId: Int): View? {
        if (null == viewCache) viewCache = HashMap()
        var view = viewCache!![viewId]
        // A null lookup result is also stored as null, so an id that is not found is searched for
        // again on each call.
        if (null == view) {
            view = findViewById(viewId)
            viewCache!![viewId] = view
        }
        return view
    }
}
