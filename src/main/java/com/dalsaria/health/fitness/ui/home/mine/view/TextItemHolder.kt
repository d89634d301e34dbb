/*
 * Builds a focusable, centred text row in code and binds each position to a string from the shared
 * data source. One listener object receives both focus changes and clicks, so it must implement
 * both interfaces.
 */
package com.dalsaria.health.fitness.ui.home.mine.view

import android.content.Context
import android.view.Gravity
import com.dalsaria.gonzalez.view.GonTextView
import com.dalsaria.health.fitness.R
import com.dalsaria.health.fitness.utils.ResourceUtil
import com.dalsaria.health.fitness.utils.image.ShapeDrawables
import com.dalsaria.health.fitness.utils.image.size.DimenUtil
import com.wangjie.seizerecyclerview.BaseViewHolder
import com.wangjie.seizerecyclerview.SeizePosition
import com.wangjie.seizerecyclerview.source.DataSource

class TextItemHolder(context: Context,
                     private val dataSource: DataSource<String>,
                     listener: MineSettingRowView)
    : BaseViewHolder(GonTextView(context)) {
    /**
     * All styling and both listeners are set once per holder, so a recycled holder keeps them and
     * binding only swaps the text.
     */
    init {
        (itemView as GonTextView).run {
            setGonSize(410, 100)
            setGonTextSize(36)
            isFocusable = true
            gravity = Gravity.CENTER
            setTextColor(ResourceUtil.getColorSafe(context, R.color.black_333))

            // The same row view is passed to both the focus and click callbacks, letting the
            // listener react to either event.
            onFocusChangeListener = listener
            setOnClickListener(listener)
            background = ShapeDrawables.solidRoundRect(ResourceUtil.getColorSafe(context, R.color.white), DimenUtil.scale(20).toFloat())
        }
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: SeizePosition) {

        // Reads by subSourcePosition, the index within this holder's own data source rather than
        // within the whole list.
        dataSource.getItem(position.subSourcePosition).let {
            (itemView as GonTextView).text = it
        }
    }

}
