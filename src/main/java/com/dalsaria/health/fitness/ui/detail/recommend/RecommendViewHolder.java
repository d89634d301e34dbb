/*
 * Binds one recommendation card in the detail page's horizontal list and opens its theme on click.
 * The card is a HomeFourImgTitleItemView whose click listener is this holder. onPrepare reads the
 * item at the sub-source position from the FocusAdapter shared with RecommendGroupViewHolder. It
 * attaches statistics parameters to the card, then fills the picture, title, description and
 * texts. onItemClick looks up the item again at the holder's current position and routes to
 * THEME_ROUTE formatted with the item's id.
 */
package com.dalsaria.health.fitness.ui.detail.recommend;

import android.view.View;
import android.view.ViewGroup;

import com.dalsaria.health.fitness.leanback.AnnounceViewHolder;
import com.dalsaria.health.fitness.leanback.FocusAdapter;
import com.dalsaria.health.fitness.provider.dal.net.http.entity.detail.ThemeDetailItemRecommend;
import com.dalsaria.health.fitness.statistics.out.device.FilterStatistics;
import com.dalsaria.health.fitness.ui.base.BaseItemView;
import com.dalsaria.health.fitness.ui.home.common.view.HomeFourImgTitleItemView;
import com.dalsaria.health.fitness.utils.DeepLinkRouter;
import com.wangjie.seizerecyclerview.SeizePosition;

public class RecommendViewHolder extends AnnounceViewHolder implements BaseItemView.OnBaseItemViewClickListener {


    /**
     * Shared with the group holder and refilled by its onPrepare.
     */
    private FocusAdapter<ThemeDetailItemRecommend> recommendSource;

    public RecommendViewHolder(ViewGroup parent, FocusAdapter<ThemeDetailItemRecommend> recommendSource) {
        super(new HomeFourImgTitleItemView(parent.getContext()));

        ((HomeFourImgTitleItemView) itemView).setOnBaseItemViewClickListener(this);

        this.recommendSource = recommendSource;
    }

    @Override
    public void onExecute(com.wangjie.seizerecyclerview.BaseViewHolder h, SeizePosition position) {
    }

    @Override
    public void onItemClick(View view) {
        // The position is read at click time, so the item is the one the card shows now and not
        // the one from an earlier bind.
        com.dalsaria.xfunc.utils.XFuncUtils.ifNotNull(getSeizePosition(), position -> {
            ThemeDetailItemRecommend bean = recommendSource.getItemAt(position.getSubSourcePosition());
            if (bean == null) {
                return;
            }

            // Formatting THEME_ROUTE with the item's id gives each card a route to its own theme.
            DeepLinkRouter.routeTo(
                    view.getContext(),
                    String.format(
                            DeepLinkRouter.THEME_ROUTE,
                            bean.getId()
                    )
            );
        });
    }


    @Override
    public void onPrepare(com.wangjie.seizerecyclerview.BaseViewHolder h, SeizePosition position) {
        ThemeDetailItemRecommend bean = recommendSource.getItemAt(position.getSubSourcePosition());
        if (bean == null) {
            return;
        }

        HomeFourImgTitleItemView v = (HomeFourImgTitleItemView) itemView;

        //统计
        v.setEventStatistics("dbjs_detail_page", buildStatParams(bean));

        // The card shows the picture, title and description from the same bean that was used for
        // the statistics.
        v.bindData(bean.getPic(), bean.getTitle(), bean.getDesc());

        String vipType = bean.getCourseVip();
        // The VIP type is passed as the second text, next to a fixed "0".
        v.bindTexts("0", vipType);
    }

    /**
     * 构建统计参数
     */
    public android.support.v4.util.ArrayMap<String, Object> buildStatParams(ThemeDetailItemRecommend bean) {
        // Builds the event parameters: page-wide values from FilterStatistics first, then values
        // for this item.
        android.support.v4.util.ArrayMap<String, Object> params = new android.support.v4.util.ArrayMap<>();
        //所属模块
        params.put("function", "detail_recommend");
        //导航ID
        params.put("nav_id", FilterStatistics.NAV_ID);
        //导航名称
        params.put("nav_name", FilterStatistics.NAV_NAME);
        //来源
        params.put("source", FilterStatistics.SOURCE);
        // These come from static FilterStatistics fields, so every card carries whatever values
        // those fields hold when it is bound.
        params.put("aid", FilterStatistics.AID);
        params.put("aid_name", FilterStatistics.AID_NAME);

        //内容id
        params.put("content_id", bean.getId());
        //内容名称
        params.put("content_name", bean.getTitle());
        //模块位置
        params.put("model_position", bean.getModelPos());
        //内容位置
        params.put("content_position", String.valueOf(getSeizePosition().getSubSourcePosition()));

        return params;
    }

}
