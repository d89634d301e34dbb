/*
 * Shows the title line of a home row as plain text. The holder looks up the row's model in the
 * shared HomeRowAdapter by sub-source position, takes the first HomeCommonTitleItem from it and
 * sets that item's title on a BaseTextView.
 */
package com.dalsaria.health.fitness.ui.home.row.title;

import android.view.ViewGroup;

import com.dalsaria.health.fitness.leanback.AnnounceViewHolder;
import com.dalsaria.health.fitness.provider.dal.net.http.entity.home.common.HomeCommonTitleItem;
import com.dalsaria.health.fitness.provider.dal.util.collection.CollectionUtils;
import com.dalsaria.health.fitness.ui.base.BaseTextView;
import com.dalsaria.health.fitness.ui.home.common.vm.HomeCommonRowVM;
import com.dalsaria.health.fitness.ui.home.rows.adapter.HomeRowAdapter;
import com.wangjie.seizerecyclerview.SeizePosition;

public class HomeCommonTitleRowHolder extends AnnounceViewHolder {
    private HomeRowAdapter dataSource;

    public HomeCommonTitleRowHolder(ViewGroup parent, HomeRowAdapter dataSource) {
        super(new BaseTextView(parent.getContext()));
        this.dataSource = dataSource;
    }

    @Override
    public void onPrepare(com.wangjie.seizerecyclerview.BaseViewHolder holder, SeizePosition position) {
        // The model is looked up by sub-source position, not by the holder's overall position.
        HomeCommonRowVM vm = dataSource.getItemAt(position.getSubSourcePosition());

        /**
         * 如果vm为空，就直接返回
         */
        if (null == vm) {
            return;
        }
        // Only the first title item counts; when there is none the text is left unchanged, and
        // onReset here does not clear it either.
        HomeCommonTitleItem titleItem = CollectionUtils.get(vm.getItemList(HomeCommonTitleItem.class), 0);

        /**
         * 如果title不为空，就显示title
         */
        if (null != titleItem) {
            ((BaseTextView) itemView).setText(titleItem.getTitle());
        }
    }

    @Override
    public void onExecute(com.wangjie.seizerecyclerview.BaseViewHolder holder, SeizePosition position) {

    }

    @Override
    public void onReset() {
        super.onReset();
    }
}
