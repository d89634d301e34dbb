/*
 * Row holder that builds its own VipTypeItemView and sets the type selection listener once at
 * construction. Each bind looks up the entity at the sub-source position in the adapter and hands
 * it to the view. Unlike the price holder, it passes no index.
 */
package com.dalsaria.health.fitness.ui.pay.viewholder

import android.view.ViewGroup
import com.dalsaria.health.fitness.leanback.FocusRestoringAdapter
import com.dalsaria.health.fitness.provider.dal.net.http.response.pay.VipTypeEntity
import com.dalsaria.health.fitness.ui.pay.view.VipTypeItemView
import com.wangjie.seizerecyclerview.SeizePosition
import com.wangjie.seizerecyclerview.BaseViewHolder

class VipTypeViewHolder(parent: ViewGroup,
                        private val items: FocusRestoringAdapter<VipTypeEntity>,
                        listener: VipTypeItemView.OnTypeItemSelectListener)
    : BaseViewHolder(VipTypeItemView(parent.context)) {

    private val typeView: VipTypeItemView = itemView as VipTypeItemView

    init {
        typeView.setOnTypeItemSelectStatusListener(listener)
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: SeizePosition) {
        typeView.setData(items.getItemAt(position.subSourcePosition) as VipTypeEntity)
    }
}
