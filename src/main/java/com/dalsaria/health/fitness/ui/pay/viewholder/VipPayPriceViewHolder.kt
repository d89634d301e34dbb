/*
 * Row holder that creates its own VipPayPriceItemView and registers the selection listener once at
 * construction. On each bind, it fetches the entity at the sub-source position from the adapter
 * and passes it to the view together with that index.
 */
package com.dalsaria.health.fitness.ui.pay.viewholder

import android.view.ViewGroup
import com.dalsaria.health.fitness.leanback.FocusRestoringAdapter
import com.dalsaria.health.fitness.provider.dal.net.http.entity.pay.VipPayListEntity
import com.dalsaria.health.fitness.ui.pay.view.VipPayPriceItemView
import com.wangjie.seizerecyclerview.SeizePosition
import com.wangjie.seizerecyclerview.BaseViewHolder

class VipPayPriceViewHolder(parent: ViewGroup,
                            private val items: FocusRestoringAdapter<VipPayListEntity>,
                            private val listener: VipPayPriceItemView.OnPriceItemSelectListener)
    : BaseViewHolder(VipPayPriceItemView(parent.context)) {

    private val priceView: VipPayPriceItemView = itemView as VipPayPriceItemView

    init {
        // The listener is set once here rather than on every bind, because it does not depend on
        // the bound item.
        priceView.setOnVipPayPriceItemListener(listener)
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: SeizePosition) {
        val item = items.getItemAt(position.subSourcePosition) as VipPayListEntity
        priceView.bindData(item, position.subSourcePosition)
    }
}
