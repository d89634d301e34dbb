/*
 * Screen container for a single plan. onCreate builds the header, plan and right-side views,
 * injects and attaches the presenter, and requests the plan detail; when autoStart is set it also
 * asks to add the plan. Results come back through showCourses, showPlanInfo and the onPlan
 * callbacks, and each onPlan callback posts a user refresh event. Clicking quit or restart posts a
 * dialog event and opens a confirm dialog that is created on first use; confirming it calls the
 * presenter.
 */
package com.dalsaria.health.fitness.ui.myplan;

import android.content.Context;

import com.dalsaria.health.fitness.provider.domain.event.ShowDialogEvent;
import com.dalsaria.health.fitness.provider.domain.event.UserRefreshEvent;
import com.dalsaria.health.fitness.provider.rx.EventBus;
import com.dalsaria.health.fitness.provider.dal.net.http.entity.CourseBeanInfo;
import com.dalsaria.health.fitness.provider.dal.net.http.entity.PlanInfo;
import com.dalsaria.health.fitness.ui.action.ActionContainer;
import com.dalsaria.health.fitness.ui.base.container.ContainerManager;
import com.dalsaria.health.fitness.ui.base.container.FitBaseContainer;
import com.dalsaria.health.fitness.ui.base.host.ContainerHost;
import com.dalsaria.health.fitness.ui.myplan.adapter.PlanCourseAdapter;
import com.dalsaria.health.fitness.ui.myplan.model.PlanCourseItem;
import com.wangjie.seizerecyclerview.BaseViewHolder;

import java.util.List;

import javax.inject.Inject;

public class MyPlanContainer extends FitBaseContainer implements PlanCourseAdapter.CourseClickListener, MyPlanContract.MyPlanView, PlanRightView.Listener, ConfirmDialog.Listener {

    PlanView planView;
    PlanRightView planRightView;
    MyPlanHeaderView headerView;

    @Inject
    MyPlanPresenter presenter;
    ConfirmDialog exitDialog;
    ConfirmDialog restartDialog;
    String planId;

    //是否自动开始    true - 直接开始
    private boolean autoStart;

    public MyPlanContainer(Context context, String planId) {
        super(context);
        // With this constructor autoStart stays false, so the plan is only displayed, not added.
        this.planId = planId;
    }

    public MyPlanContainer(Context context, String planId, boolean autoStart) {
        super(context);
        this.planId = planId;
        this.autoStart = autoStart;
    }

    @Override
    public void onCreate(ContainerHost containerHost) {
        super.onCreate(containerHost);
        addHeaderView(headerView = new MyPlanHeaderView(context));
        addContentViews(planView = new PlanView(context), planRightView = new PlanRightView(context, this));
        getComponent().inject(this);
        presenter.attachView(this);
        presenter.requestPlanDetail(planId);
        planRightView.setOnMyPlanRightViewListener(this);

        if (autoStart) {
            // This is sent after the detail request, and its result arrives in onPlanAdded.
            presenter.requestAddPlan(planId);
        }
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showCourses(List<PlanCourseItem> list) {
        planRightView.setCourseIno(list);
    }

    @Override
    public void showPlanInfo(PlanInfo info) {
        planView.setInfo(info);
        headerView.loadBackground(info.getBgpic());
        // Calling equals on the literal means a null status counts as not done instead of
        // throwing.
        planRightView.setIsDone("0".equals(info.getStatus()));
    }

    @Override
    public void onPlanRestarted() {
        // Reloads the detail so the views show the restarted plan; the refresh event lets other
        // subscribers update user data.
        presenter.requestPlanDetail(planId);
        EventBus.getInstance().post(new UserRefreshEvent());
    }

    @Override
    public void onPlanQuit() {
        EventBus.getInstance().post(new UserRefreshEvent());
        // After listeners have been told, going back closes the screen of the plan that was quit.
        ContainerManager.getInstance().back();
    }

    @Override
    public void onPlanAdded() {
        EventBus.getInstance().post(new UserRefreshEvent());
        showToast("计划添加成功");
    }

    @Override
    public void onQuitPlanClick() {
        EventBus.getInstance().post(new ShowDialogEvent("kcb_qxjh"));
        // Each dialog is built on its first click and reused after that, so setListener and
        // setMessage run only once.
        if (exitDialog == null) {
            exitDialog = new ConfirmDialog(context);
            exitDialog.setListener(this);
        }
        // This container listens to both dialogs, and confirmation arrives through onQuitConfirmed
        // or onRestartConfirmed.
        exitDialog.show();
    }

    @Override
    public void onRestartPlanClick() {
        EventBus.getInstance().post(new ShowDialogEvent("kcb_czjh"));
        if (restartDialog == null) {
            restartDialog = new ConfirmDialog(context);
            restartDialog.setMessage("你确定要重启计划？");
            restartDialog.setListener(this);
        }
        restartDialog.show();
    }

    @Override
    public void onCourseClick(CourseBeanInfo info, BaseViewHolder holder) {
        // Opens an ActionContainer for the clicked course's id; the view holder is not used.
        ContainerManager.getInstance().withAnimation(true).open(host, new ActionContainer(context, info.getId()));
    }

    @Override
    public void onQuitConfirmed() {
        presenter.requestQuitPlan(planId);
    }

    @Override
    public void onRestartConfirmed() {
        presenter.requestRestartPlan(planId);
    }

}
