/*
 * Shows a fixed "去训练" item that sends the user back to the home screen. The title is set once in
 * the constructor, so binding has nothing to do. The action starts HomeActivity and closes the
 * current activity.
 */
package com.dalsaria.health.fitness.ui.home.mine.view;

import android.app.Activity;
import android.content.Context;

import com.dalsaria.health.fitness.ui.home.HomeActivity;
import com.dalsaria.health.fitness.ui.home.vm.TrainRecordItemVM;
import com.wangjie.seizerecyclerview.SeizePosition;
import com.wangjie.seizerecyclerview.BaseViewHolder;

public class GoTrainViewHolder extends BaseViewHolder implements MineTitledItemView.ItemActionListener {
    private MineTitledItemView goTrainView;

    public GoTrainViewHolder(Context context,
                             com.wangjie.seizerecyclerview.f.c<TrainRecordItemVM> dataList) {
        super(new MineTitledItemView(context));
        goTrainView = (MineTitledItemView) itemView;

        goTrainView.setListener(this);
        goTrainView.setTitle("去训练");
    }


    @Override
    public void onBindViewHolder(BaseViewHolder holder, SeizePosition position) {

    }


    @Override
    public void onAction() {
        HomeActivity.start(itemView.getContext(), null);
        // Only an Activity context is finished. With any other context, HomeActivity still starts
        // but the current screen stays open.
        if (itemView.getContext() instanceof Activity) {
            ((Activity) itemView.getContext()).finish();
        }
    }

}
