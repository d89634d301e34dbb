/*
 * Binds one day's training entry into a DayTrainColumnView for each row. The item is read from
 * dataSource by the sub-source position, and the showKcal flag, fixed at construction, chooses
 * calories or minutes.
 */
package com.dalsaria.health.fitness.ui.home.mine.view;

import android.content.Context;

import com.dalsaria.health.fitness.provider.dal.db.model.DayTrainData;
import com.wangjie.seizerecyclerview.SeizePosition;
import com.wangjie.seizerecyclerview.BaseViewHolder;

public class DayTrainColumnHolder extends BaseViewHolder {

    private com.wangjie.seizerecyclerview.f.c<DayTrainData> dataSource;
    private boolean showKcal;

    public DayTrainColumnHolder(Context context,
                                com.wangjie.seizerecyclerview.f.c<DayTrainData> dataSource,
                                boolean showKcal) {
        super(new DayTrainColumnView(context));
        this.dataSource = dataSource;
        this.showKcal = showKcal;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder viewHolder, SeizePosition seizePosition) {
        // The sub-source position indexes dataSource and also sets the column's animation stagger
        // in bindData.
        int position = seizePosition.getSubSourcePosition();
        DayTrainData dayTrainData = dataSource.getItem(position);
        ((DayTrainColumnView) itemView).bindData(
                showKcal,
                dayTrainData,
                position);

        // Only the item at the last index of dataSource.getList() hides its mask, and every other
        // row shows it. For example, with 7 items index 6 is unmasked and 0–5 are masked. Both
        // branches set the mask explicitly because a recycled view may carry either state.
        if (position == (dataSource.getList().size() - 1)) {
            ((DayTrainColumnView) itemView).hideMask();
        } else {
            ((DayTrainColumnView) itemView).showMask();
        }
    }
}
