/*
 * Shows one VIP type tab whose look depends on focus and on the bound entity's isSelect flag.
 * setData stores the entity, fills the name and description and applies the normal background.
 * Gaining focus sets the focus background, bold text, focus colours and a marquee on the
 * description. Losing focus either marks the tab as selected, telling the listener and keeping the
 * bold text, or returns it to the normal look. In both cases it resets the colours and the
 * ellipsizing.
 */
package com.dalsaria.health.fitness.ui.pay.view

import android.content.Context
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.dalsaria.health.fitness.R
import com.dalsaria.health.fitness.provider.dal.net.http.response.pay.VipTypeEntity
import com.dalsaria.health.fitness.ui.base.BaseItemView
import com.dalsaria.health.fitness.utils.ResourceUtil
import com.dalsaria.health.fitness.utils.image.ShapeDrawables
import com.dalsaria.health.fitness.utils.image.size.DimenUtil
import com.dalsaria.palaemon.view.DBTextView

class VipTypeItemView(context: Context) : BaseItemView(context), BaseItemView.OnBaseItemViewFocusListener {
    private var viewCache: HashMap<Int, View?>? = null
    /**
     * Built once in init and shared by setData and onFocusLost, so both apply the same drawable
     * instance.
     */
    private var normalBackground: Drawable? = null
    private var selectListener: OnTypeItemSelectListener? = null
    /**
     * Null until setData runs. While it is null, losing focus always takes the unselected branch.
     */
    private var typeEntity: VipTypeEntity? = null

    init {
        inflateLayout(R.layout.item_pay_vip_type)
        setOnBaseItemViewListener(this)
        isFocusable = true
        setUseClickAnimation(false)
        // Uses a scaled radius of 10 on the first two corner arguments and 0 on the other two.
        normalBackground = ShapeDrawables.solidCornerRadiiDrawable(
            ResourceUtil.getColorSafe(context, R.color.color_22),
            DimenUtil.scaleX(10).toFloat(), DimenUtil.scaleX(10).toFloat(), 0f, 0f
        )
    }


    override fun onFocusGained() {
        // The description is bold and uses a marquee only while focused. onFocusLost switches it
        // back to END ellipsizing and cancels the delayed focus on the text view.
        background = ResourceUtil.getDrawableOrEmpty(context, R.drawable.vip_item_bg)
        (findCachedView(R.id.vipNameTv) as TextView).typeface = Typeface.DEFAULT_BOLD
        (findCachedView(R.id.vipDesTv) as TextView).typeface = Typeface.DEFAULT_BOLD
        (findCachedView(R.id.vipNameTv) as TextView).setTextColor(ResourceUtil.getColorSafe(context, R.color.color_8))
        (findCachedView(R.id.vipDesTv) as TextView).setTextColor(ResourceUtil.getColorSafe(context, R.color.color_8))
        (findCachedView(R.id.vipDesTv) as TextView).ellipsize = TextUtils.TruncateAt.MARQUEE
        (findCachedView(R.id.vipDesTv) as DBTextView).postFocusDelayed()

    }

    override fun onFocusLost() {
        // isSelect is read at every focus loss, so the listener hears from a selected tab each
        // time it loses focus, not only once.
        if (typeEntity != null && typeEntity!!.isSelect) {
            selectListener?.onTypeItemSelected(this@VipTypeItemView)
            // This branch leaves the bold typeface from onFocusGained in place, so the selected
            // tab stays bold.
            background = ResourceUtil.getDrawableOrEmpty(context, R.drawable.vip_item_select_bg)
        } else {
            background = normalBackground
            (findCachedView(R.id.vipNameTv) as TextView).typeface = Typeface.DEFAULT
            (findCachedView(R.id.vipDesTv) as TextView).typeface = Typeface.DEFAULT
        }
        (findCachedView(R.id.vipNameTv) as TextView).setTextColor(ResourceUtil.getColorSafe(context, R.color.color_up))
        (findCachedView(R.id.vipDesTv) as DBTextView).setTextColor(ResourceUtil.getColorSafe(context, R.color.color_up))
        (findCachedView(R.id.vipDesTv) as TextView).ellipsize = TextUtils.TruncateAt.END
        (findCachedView(R.id.vipDesTv) as DBTextView).cancelFocusDelayed()
    }

    fun setData(data: VipTypeEntity) {
        typeEntity = data
        (findCachedView(R.id.vipNameTv) as TextView).text = data.name
        (findCachedView(R.id.vipDesTv) as TextView).text = data.desc
        // Always resets to the normal background, even for a selected entity. The selected
        // background appears only after the tab next loses focus.
        background = normalBackground
    }


    fun setOnTypeItemSelectStatusListener(listener: OnTypeItemSelectListener) {
        selectListener = listener
    }

    /**
     * Caches child views by id in the same lazy map as the other two views in this package.
     */
    fun findCachedView(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        return viewCache!!.getOrPut(id) { this.findViewById(id) }
    }

    /**
     * Called with the tab itself from onFocusLost when the bound entity is selected.
     */
    interface OnTypeItemSelectListener {
        fun onTypeItemSelected(item: VipTypeItemView)
    }
}
