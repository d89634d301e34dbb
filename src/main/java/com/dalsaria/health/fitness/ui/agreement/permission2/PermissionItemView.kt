/*
 * A rounded card that shows one permission's name and description and restyles and scales itself
 * as focus moves. The init block registers the view as its own BaseItemView focus listener, so
 * focus events arrive at onFocusGained and onFocusLost here. It then sets the size to 860 by -2,
 * inflates the layout and paints the resting background. Gaining focus switches both text colours
 * and the background, then runs a PivotAnimatorBuilder scale of 1.04 with the flag and
 * interpolator choice set to true. Losing focus restores the resting colours and runs the same
 * builder with false. setData only copies the two text fields.
 */
package com.dalsaria.health.fitness.ui.agreement.permission2

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.dalsaria.health.fitness.R
import com.dalsaria.health.fitness.ui.agreement.model.PermissionInfoEntity
import com.dalsaria.health.fitness.ui.base.BaseItemView
import com.dalsaria.health.fitness.utils.AnimationHelper
import com.dalsaria.health.fitness.utils.ResourceUtil
import com.dalsaria.health.fitness.utils.image.ShapeDrawables
import com.dalsaria.health.fitness.utils.image.size.DimenUtil
import kotlinx.android.synthetic.main.item_permission_layout2.view.*

class PermissionItemView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null)
    : BaseItemView(context, attrs), BaseItemView.OnBaseItemViewFocusListener {

    init {
        setOnBaseItemViewListener(this)
        setGonSize(860, -2)
        // Inflation has to come before any text access, because permissionItemName and
        // permissionItemDesc are views found in this inflated layout.
        View.inflate(context, R.layout.item_permission_layout2, this)
        // This resting background must match the one onFocusLost restores, or the card would look
        // different after its first loss of focus.
        background = ShapeDrawables.solidRoundRect(ResourceUtil.getColorSafe(context, R.color.bg_normal2), DimenUtil.scaleX(20).toFloat())
    }

    override fun onFocusGained() {
        permissionItemName.setTextColor(ResourceUtil.getColorSafe(context, R.color.text_focus))
        permissionItemDesc.setTextColor(ResourceUtil.getColorSafe(context, R.color.text_focus2))
        background = ShapeDrawables.solidRoundRect(ResourceUtil.getColorSafe(context, R.color.dialog_mask_bg), DimenUtil.scaleX(20).toFloat())
        val animatorBuilder = com.zenderex.pandora.builder.PivotAnimatorBuilder()
        animatorBuilder.setPivotMode(1)
        animatorBuilder.setInterpolator(AnimationHelper.getInterpolator(true))
        animatorBuilder.setDuration(AnimationHelper.getDefaultDuration())
        animatorBuilder.setScale(1.04f)
        animatorBuilder.animate(this, true)
    }

    override fun onFocusLost() {
        permissionItemName.setTextColor(ResourceUtil.getColorSafe(context, R.color.text_normal))
        permissionItemDesc.setTextColor(ResourceUtil.getColorSafe(context, R.color.desc_normal))
        background = ShapeDrawables.solidRoundRect(ResourceUtil.getColorSafe(context, R.color.bg_normal2), DimenUtil.scaleX(20).toFloat())
        val animatorBuilder = com.zenderex.pandora.builder.PivotAnimatorBuilder()
        animatorBuilder.setPivotMode(1)
        animatorBuilder.setInterpolator(AnimationHelper.getInterpolator(false))
        animatorBuilder.setDuration(AnimationHelper.getDefaultDuration())
        animatorBuilder.setScale(1.04f)
        animatorBuilder.animate(this, false)
    }

    fun setData(entity: PermissionInfoEntity) {
        permissionItemName.text = entity.name
        permissionItemDesc.text = entity.desc
    }
}
