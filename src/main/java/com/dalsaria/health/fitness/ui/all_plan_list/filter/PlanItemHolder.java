/*
 * Binds one plan entry from a FocusAdapter into a TextCardView inside a seize recycler view and
 * handles clicks on it. onPrepare looks the plan up by the holder's sub-source position, attaches
 * page and event statistics, then fills in the title, description, AI flag, course VIP flag and
 * cover image. The holder registers itself as the card's click listener, so onItemClick resolves
 * the current position again and opens either a plan detail screen or a deep link. The statistics
 * maps are rebuilt on each bind.
 */
package com.dalsaria.health.fitness.ui.all_plan_list.filter;

import com.dalsaria.health.fitness.ui.home.plandetail.AIPlanDetailActivity;
import com.dalsaria.health.fitness.ui.home.plandetail.PlanDetailActivity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.dalsaria.health.fitness.leanback.AnnounceViewHolder;
import com.dalsaria.health.fitness.leanback.FocusAdapter;
import com.dalsaria.health.fitness.provider.dal.net.http.entity.all_list.AllPlansEntity;
import com.dalsaria.health.fitness.statistics.out.device.FilterStatistics;
import com.dalsaria.health.fitness.ui.base.BaseItemView;
import com.dalsaria.health.fitness.ui.home.common.view.TextCardView;
import com.dalsaria.health.fitness.utils.DeepLinkRouter;
import com.dalsaria.xfunc.utils.XFuncUtils;
import com.wangjie.seizerecyclerview.SeizePosition;

import java.util.HashMap;
import java.util.Map;

public class PlanItemHolder extends AnnounceViewHolder
        implements BaseItemView.OnBaseItemViewClickListener{

    private FocusAdapter<AllPlansEntity> planSource;
    private TextCardView planView;

    /**
     * The card view is created here and becomes itemView, so the cast to TextCardView always
     * holds.
     */
    public PlanItemHolder(ViewGroup parent, FocusAdapter<AllPlansEntity> planSource) {
        super(new TextCardView(parent.getContext()));
        this.planSource = planSource;
        planView = (TextCardView) itemView;
        planView.setOnBaseItemViewClickListener(this);
    }

    @Override
    public void onExecute(com.wangjie.seizerecyclerview.BaseViewHolder adapter, SeizePosition position) {

    }

    @Override
    public void onPrepare(com.wangjie.seizerecyclerview.BaseViewHolder adapter, SeizePosition position) {
        // A position with no plan returns early, and nothing is bound in this pass.
        final AllPlansEntity data = planSource.getItemAt(position.getSubSourcePosition());
        if (data == null) {
            return;
        }

        planView.setPageStatistics("dbjs_sec_nav", buildStatisticsParams(data));
        planView.setEventStatistics("list_content_click",buildContentParams(data));

        planView.bindData(data.getTitle(), data.getDesc(), data.isAI(),data.getCourseVip());

        planView.setImage(data.getCover_pic());
    }

    @Override
    public void onReset() {
        super.onReset();
        planView.initTagImage();
    }

    @Override
    public void onItemClick(View view) {
        XFuncUtils.ifNotNull(getSeizePosition()
                , position -> {
                    // The plan is read again at click time instead of being captured at bind time,
                    // so the click follows the current position; a missing plan does nothing.
                    final AllPlansEntity plansEntity = planSource.getItemAt(position.getSubSourcePosition());
                    if (plansEntity == null) {
                        return;
                    }
                    // Without a jump config, an isAI value of "1" opens the AI plan detail with an
                    // empty second argument, and any other value opens the plain plan detail; with
                    // a jump config, its link goes through DeepLinkRouter.
                    if (plansEntity.getJumpConfig() == null) {
                        if ("1".equals(plansEntity.isAI())) {
                            AIPlanDetailActivity.start(itemView.getContext(), plansEntity.getId(), "");
                        } else {
                            PlanDetailActivity.start(itemView.getContext(), plansEntity.getId(), false);
                        }
                    } else {
                        DeepLinkRouter.routeTo(itemView.getContext(), plansEntity.getJumpConfig().getLink());
                    }
                });
    }

    public Map<String, Object> buildContentParams(AllPlansEntity data) {
        Map<String, Object> statisticsParams = new HashMap<>();
        // filterWord is read when the map is built, so a later filter change shows up only after
        // the next bind.
        statisticsParams.put("filter_name",FilterStatistics.filterWord);
        statisticsParams.put("content_id",data.getId());
        statisticsParams.put("content_name",data.getTitle());
        return statisticsParams;
    }

    public android.support.v4.util.ArrayMap<String, String> buildStatisticsParams(AllPlansEntity data) {
        android.support.v4.util.ArrayMap<String, String> statisticsParams = new android.support.v4.util.ArrayMap<>();
        statisticsParams.put("function", "right_content");
        statisticsParams.put("content_id", data.getId());
        statisticsParams.put("content_name", data.getTitle());
        statisticsParams.put("nav_id", data.getContentTypeId());
        statisticsParams.put("nav_name", data.getContentTypeName());
        statisticsParams.put("source", "");
        statisticsParams.put("filter_word", FilterStatistics.filterWord);
        // The sub-source index is split into groups of three: for index 7, model_position is 7/3 =
        // 2 and content_position is 7 - 6 = 1, the remainder.
        int subSourcePosition = getSeizePosition().getSubSourcePosition();
        statisticsParams.put("model_position", String.valueOf(subSourcePosition/3));
        statisticsParams.put("content_position", String.valueOf(subSourcePosition - (subSourcePosition/3)*3));
        return statisticsParams;
    }
}
