/*
 * Binds one big notice into a home row. On prepare it fetches the row model from the shared row
 * adapter at the sub-source position and asks it for notice items keyed by the outer position as a
 * string. Only the first item is bound. On reset the view's tag image is restored, and execute
 * does nothing.
 */
package com.dalsaria.health.fitness.ui.home.bignotice;

import android.view.ViewGroup;

import com.dalsaria.health.fitness.leanback.AnnounceViewHolder;
import com.dalsaria.health.fitness.provider.dal.net.http.entity.home.common.HomeCommonBigNoticeItem;
import com.dalsaria.health.fitness.provider.dal.util.collection.CollectionUtils;
import com.dalsaria.health.fitness.ui.home.common.view.HomeCommonBigNoticeView;
import com.dalsaria.health.fitness.ui.home.common.vm.HomeCommonRowVM;
import com.dalsaria.health.fitness.ui.home.rows.adapter.HomeRowAdapter;
import com.wangjie.seizerecyclerview.SeizePosition;
import com.wangjie.seizerecyclerview.BaseViewHolder;

import java.util.List;

public class BigNoticeItemHolder extends AnnounceViewHolder {
    /**
     * Field initializers run after the super constructor has stored itemView, so this cast sees
     * the HomeCommonBigNoticeView the constructor passes up.
     */
    private HomeCommonBigNoticeView noticeView = ((HomeCommonBigNoticeView) itemView);
    private HomeRowAdapter rowProvider;

    public BigNoticeItemHolder(ViewGroup parent, HomeRowAdapter rowProvider) {
        super(new HomeCommonBigNoticeView(parent.getContext()));
        this.rowProvider = rowProvider;
    }


    @Override
    public void onPrepare(BaseViewHolder holder, SeizePosition position) {
        HomeCommonRowVM rowItemAt = rowProvider.getItemAt(position.getSubSourcePosition());
        // With no row model at this index nothing is bound, so the view keeps whatever state the
        // last reset left.
        if (null == rowItemAt) return;
        List<HomeCommonBigNoticeItem> itemList = rowItemAt.getItemList(
                HomeCommonBigNoticeItem.class,
                String.valueOf(position.getPosition()));
        // A null or empty list binds nothing, and any items after the first are ignored.
        if (!CollectionUtils.isEmpty(itemList)) {
            ((HomeCommonBigNoticeView) itemView).bindNotice(itemList.get(0));
        }
    }

    @Override
    public void onReset() {
        super.onReset();
        // Resetting the tag image here lets a recycled holder start without the previous notice's
        // tag.
        if (noticeView != null) noticeView.initTagImage();
    }

    @Override
    public void onExecute(BaseViewHolder holder, SeizePosition position) {

    }
}
