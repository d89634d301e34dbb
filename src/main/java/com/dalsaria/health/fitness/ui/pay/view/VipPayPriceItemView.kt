/*
 * Shows one price option in a VIP payment list and reports which option was clicked. bindData
 * fills the current price, an optional struck-through old price, a description and a picture, and
 * stores the row's index. The focus callbacks scale the row in or out and swap its backgrounds,
 * text colours and arrow visibility, so the focused row stands apart from the rest. A click passes
 * the stored index to the registered listener. Every method reaches its child views through
 * findCachedView, which keeps the views in one map that all of them share.
 */
package com.dalsaria.health.fitness.ui.pay.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Paint
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.dalsaria.gonzalez.view.GonTextView
import com.dalsaria.health.fitness.R
import com.dalsaria.health.fitness.application.config.glide.CenterCropRoundedTransformation
import com.dalsaria.health.fitness.base.baseview.FitImageView
import com.dalsaria.health.fitness.provider.dal.net.http.entity.pay.VipPayListEntity
import com.dalsaria.health.fitness.font.DinFonts
import com.dalsaria.health.fitness.ui.base.BaseItemView
import com.dalsaria.health.fitness.utils.AnimationHelper
import com.dalsaria.health.fitness.utils.ResourceUtil
import com.dalsaria.health.fitness.utils.image.ShapeDrawables
import com.dalsaria.health.fitness.utils.image.loader.ImageLoader
import com.dalsaria.health.fitness.utils.image.size.DimenUtil
import com.dalsaria.health.fitness.utils.ViewUtils

/**
 * Registers itself as its own focus listener, so focus changes on this view run onFocusGained and
 * onFocusLost below.
 */
class VipPayPriceItemView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : BaseItemView(context, attrs, defStyleAttr), BaseItemView.OnBaseItemViewFocusListener {

    /**
     * Stays null until the first findCachedView call creates it. A lookup that returned null is
     * looked up again next time, because getOrPut treats a stored null as absent.
     */
    private var viewCache: HashMap<Int, View?>? = null
    private var listener: OnPriceItemSelectListener? = null
    /**
     * Index of the bound item. It is 0 until bindData runs and is passed unchanged to the listener
     * on click.
     */
    private var position: Int = 0

    init {
        // Lets the row take focus even in touch mode, so the focus callbacks also fire there.
        isFocusableInTouchMode = true
        setOnBaseItemViewListener(this)
        inflateLayout(R.layout.item_vip_pay_price)
        // Sizes the row to 1045 by 164 in the layout library's units, before the backgrounds below
        // are applied.
        setGonSize(1045, 164)
        (findCachedView(R.id.priceItemRoot) as ViewGroup).background =
            ShapeDrawables.solidRoundRect(ResourceUtil.getColorSafe(context, R.color.color_333942), ResourceUtil.getAdaptedWidth(20).toFloat())
        // Uses the same background colour as the root, with the adapted 20 radius on the first and
        // fourth corner arguments and 0 on the middle two. onFocusLost builds this same drawable
        // again, so an unfocused row looks the same before and after its first focus change.
        findCachedView(R.id.priceLeftBg)?.background =
            ShapeDrawables.solidCornerRadiiDrawable(
                ResourceUtil.getColorSafe(context, R.color.color_333942),
                ResourceUtil.getAdaptedWidth(20).toFloat(),
                0F,
                0F,
                ResourceUtil.getAdaptedWidth(20).toFloat()
            )
    }

    fun setOnVipPayPriceItemListener(listener: OnPriceItemSelectListener?) {
        this.listener = listener
    }


    /**
     * Runs the pivot scale animation towards 1.05 with the "true" interpolator. It then replaces
     * both backgrounds with new drawables, recolours the four price texts and shows the arrow.
     * onFocusLost reverses each of these steps.
     */
    override fun onFocusGained() {
        com.zenderex.pandora.builder.PivotAnimatorBuilder()
            .apply {
                setPivotMode(1)
                setInterpolator(AnimationHelper.getInterpolator(true))
                setDuration(AnimationHelper.getDefaultDuration())
                setScale(1.05f)
                animate(this@VipPayPriceItemView, true)
            }
        (findCachedView(R.id.priceItemRoot) as ViewGroup).background =
            ShapeDrawables.gradientRoundRect(ResourceUtil.getAdaptedWidth(20).toFloat(),
                GradientDrawable.Orientation.LEFT_RIGHT,
                ResourceUtil.getColorSafe(context, R.color.color_ffd40b),
                ResourceUtil.getColorSafe(context, R.color.color_ffac2a)
            )
        findCachedView(R.id.priceLeftBg)?.background =
            ShapeDrawables.solidCornerRadiiDrawable(
                ResourceUtil.getColorSafe(context, R.color.color_l),
                ResourceUtil.getAdaptedWidth(20).toFloat(),
                0F,
                0F,
                ResourceUtil.getAdaptedWidth(20).toFloat()
            )
        (findCachedView(R.id.priceCurrent) as TextView).setTextColor(ResourceUtil.getColorSafe(context, R.color.color_2a)) // 2a
        (findCachedView(R.id.priceUnit) as TextView).setTextColor(ResourceUtil.getColorSafe(context, R.color.color_2a)) // 2a
        (findCachedView(R.id.priceOld) as TextView).setTextColor(ResourceUtil.getColorSafe(context, R.color.color_08)) // 08
        (findCachedView(R.id.priceDes) as TextView).setTextColor(ResourceUtil.getColorSafe(context, R.color.color_2a)) // 2a
        (findCachedView(R.id.priceItemArrow) as FitImageView).run {
            ViewUtils.show(this)
        }
    }

    /**
     * Plays the same animator with false, using the other interpolator, and restores the
     * backgrounds built in init, the unfocused text colours and the hidden arrow.
     */
    override fun onFocusLost() {
        com.zenderex.pandora.builder.PivotAnimatorBuilder()
            .apply {
                setPivotMode(1)
                setInterpolator(AnimationHelper.getInterpolator(false))
                setDuration(AnimationHelper.getDefaultDuration())
                setScale(1.05f)
                animate(this@VipPayPriceItemView, false)
            }
        (findCachedView(R.id.priceItemRoot) as ViewGroup).background =
            ShapeDrawables.solidRoundRect(ResourceUtil.getColorSafe(context, R.color.color_333942), ResourceUtil.getAdaptedWidth(20).toFloat())
        findCachedView(R.id.priceLeftBg)?.background =
            ShapeDrawables.solidCornerRadiiDrawable(
                ResourceUtil.getColorSafe(context, R.color.color_333942),
                ResourceUtil.getAdaptedWidth(20).toFloat(),
                0F,
                0F,
                ResourceUtil.getAdaptedWidth(20).toFloat()
            )
        (findCachedView(R.id.priceCurrent) as TextView).setTextColor(ResourceUtil.getColorSafe(context, R.color.color_ffac2a)) // ffac2a
        (findCachedView(R.id.priceUnit) as TextView).setTextColor(ResourceUtil.getColorSafe(context, R.color.color_ffac2a)) // ffac2a
        (findCachedView(R.id.priceOld) as TextView).setTextColor(ResourceUtil.getColorSafe(context, R.color.color_909399)) // 909399
        (findCachedView(R.id.priceDes) as TextView).setTextColor(ResourceUtil.getColorSafe(context, R.color.color_f)) // f
        (findCachedView(R.id.priceItemArrow) as FitImageView).run {
            ViewUtils.hide(this)
        }
    }

    /**
     * Always returns true, so the click counts as handled even when no listener is set.
     */
    override fun dispatchItemClick(): Boolean {
        listener?.onPriceItemSelected(position)
        return true
    }

    @SuppressLint("SetTextI18n")
    fun bindData(t: VipPayListEntity, position: Int) {
        // Stored first, so a click that follows reports the index of the latest bind.
        this.position = position
        (findCachedView(R.id.priceCurrent) as TextView).text = t.curPrice
        (findCachedView(R.id.priceCurrent) as TextView).typeface = DinFonts.dinMedium.getTypeface()
        //价格
        if (t.oldPrice.orEmpty().trim().isEmpty()) {
            // A null, empty or whitespace-only old price hides its view and moves the price and
            // unit down. For example, the current price's top margin becomes 40 instead of 20, and
            // the unit's becomes 70 instead of 50.
            findCachedView(R.id.priceOld)?.run {
                ViewUtils.hide(this)
            }
            (findCachedView(R.id.priceCurrent) as GonTextView).setGonMarginTop(40)
            (findCachedView(R.id.priceUnit) as GonTextView).setGonMarginTop(70)
        } else {
            (findCachedView(R.id.priceCurrent) as GonTextView).setGonMarginTop(20)
            (findCachedView(R.id.priceUnit) as GonTextView).setGonMarginTop(50)
            (findCachedView(R.id.priceOld) as TextView).text = "原价" + t.oldPrice + "元"
            (findCachedView(R.id.priceOld) as TextView).paint.flags = (findCachedView(R.id.priceOld) as TextView).paint.flags or Paint.STRIKE_THRU_TEXT_FLAG
            // It is shown again because an earlier bind may have hidden it. The strike-through
            // flag above is added to the paint's other flags, which are kept.
            findCachedView(R.id.priceOld)?.run { ViewUtils.show(this) }
        }
        (findCachedView(R.id.priceDes) as TextView).text = t.titleDesc
        // Requests the picture resized to the adapted width of 116 and stretches it to the view
        // with FIT_XY. The rounding transformation gets a radius of DimenUtil.scaleX(0).
        ImageLoader.load(
            ImageLoader.resizeUrl(t.desPic, ResourceUtil.getAdaptedWidth(116)),
            findCachedView(R.id.priceDesPic) as FitImageView, 0, ImageView.ScaleType.FIT_XY,
            CenterCropRoundedTransformation(DimenUtil.scaleX(0))
        )
    }

    /**
     * Finds each id once with findViewById and returns the cached view on later calls. The casts
     * at the call sites assume that the layout's view types match.
     */
    fun findCachedView(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        return viewCache!!.getOrPut(id) { this.findViewById(id) }
    }

    /**
     * Receives the position stored by bindData whenever the row is clicked.
     */
    interface OnPriceItemSelectListener {
        fun onPriceItemSelected(position: Int)
    }
}
