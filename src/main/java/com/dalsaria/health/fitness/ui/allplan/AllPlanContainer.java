/*
 * Screen container that browses training plans. On creation it builds background, info and right
 * views, injects the presenter and requests page 1 for the given plan id. onPlanInfo stores the
 * model and its background and cover picture URLs, fills the right view, and loads the images and
 * title. A plan click resets the right view and requests page 1 of that plan, and an action click
 * opens an ActionContainer for the action's id; paging requests further pages for the current plan
 * id.
 */
package com.dalsaria.health.fitness.ui.allplan;

import android.content.Context;
import android.text.TextUtils;

import com.dalsaria.health.fitness.control.view.FitImageView;
import com.dalsaria.health.fitness.provider.dal.net.http.entity.PlanListInfo;
import com.dalsaria.health.fitness.ui.action.ActionContainer;
import com.dalsaria.health.fitness.ui.allplan.list.PlanListView;
import com.dalsaria.health.fitness.ui.allplan.model.PlanInfoData;
import com.dalsaria.health.fitness.ui.allplan.model.PlanItemData;
import com.dalsaria.health.fitness.ui.base.container.ContainerManager;
import com.dalsaria.health.fitness.ui.base.container.FitBaseContainer;
import com.dalsaria.health.fitness.ui.base.host.ContainerHost;
import com.dalsaria.health.fitness.ui.common.item.ActionClickEvent;
import com.dalsaria.health.fitness.utils.image.loader.ImageLoader;
import com.wangjie.seizerecyclerview.BaseViewHolder;

import javax.inject.Inject;

public class AllPlanContainer extends FitBaseContainer
        implements PlanListView.OnItemClickListener, AllPlanContract.View, RightView.Listener {
    @Inject
    AllPlanPresenter presenter;

    /**
     * Null until the first onPlanInfo; onRestoreResources treats it as the sign that picture URLs
     * are stored.
     */
    private PlanListInfo planInfo;

    private String bgPic;
    private String tsPic;
    /**
     * Set by plan clicks and preferred over the model's title in the info view; once set, it is
     * never cleared.
     */
    private String selectedPlanName;

    private BgView bgView;
    private InfoView infoView;
    private RightView rightView;

    /**
     * Overwritten on each plan click, so onLoadPage pages the most recently selected plan.
     */
    private String planId;

    public AllPlanContainer(Context context, String planId) {
        super(context);
        this.planId = planId;
    }

    @Override
    public void onCreate(ContainerHost containerHost) {
        super.onCreate(containerHost);

        setBackgroundView(bgView = new BgView(context));
        setContentViews(infoView = new InfoView(context), rightView = new RightView(context, this));
        getComponent().inject(this);
        presenter.attachView(this);
        presenter.requestPlanInfo(planId, 1);
        rightView.setAllPlanRightViewListener(this);
    }

    @Override
    public void onLeave() {
        // The right view is released before the base container leaves.
        rightView.release();
        super.onLeave();
    }

    @Override
    public void onReleaseResources() {
        // The views are null until onCreate runs, hence the checks; clearing the drawables drops
        // the loaded images.
        if (bgView != null) {
            bgView.getBgIv().setImageDrawable(null);
        }

        if (infoView != null) {
            infoView.getConverFiv().setImageDrawable(null);
        }
    }

    @Override
    public void onRestoreResources() {
        // Before any plan info arrives there are no URLs to reload, so nothing is restored.
        if (planInfo != null) {
            if (bgView != null) {
                bgView.loadImage(bgPic);
            }
            if (infoView != null) {
                FitImageView converFiv = infoView.getConverFiv();
                ImageLoader.load(tsPic, converFiv);
            }
        }
    }

    @Override
    public void onPlanInfo(PlanInfoData planInfoData) {
        planInfo = planInfoData.getModel();

        bgPic = planInfo.getBgpic();
        tsPic = planInfo.getTspic();

        rightView.setInfo(planInfoData);

        bgView.loadImage(planInfo.getBgpic());
        // Before any plan click the model's title is shown; after clicking a plan named "Core",
        // "Core" is shown even if the delivered model's title differs.
        infoView.bindData(TextUtils.isEmpty(selectedPlanName) ? planInfo.getTitle() : selectedPlanName,
                planInfo.getPlannum(), planInfo.getTspic());
    }

    @Override
    public void onPlanItemClick(PlanItemData data, BaseViewHolder holder) {
        if (rightView != null) {
            // The reset happens before the new request, so the previous plan's content is cleared
            // while the next one loads.
            rightView.reset();
        }
        planId = data.getModel().getId();
        selectedPlanName = data.getModel().getName();
        presenter.requestPlanInfo(planId, 1);
    }

    @Override
    public void onActionItemClick(ActionClickEvent actionClickEvent, BaseViewHolder holder) {
        ContainerManager.getInstance().open(host, new ActionContainer(context, actionClickEvent.getModel().getId()));
        // The report key is "xlkc_" followed by the action id, sent after the action screen is
        // opened.
        presenter.report(context, "xlkc_" + actionClickEvent.getModel().getId());
    }

    @Override
    public void onLoadPage(int page) {
        presenter.requestPlanInfo(planId, page);
    }
}
