/*
 * Hosts the plan-making screen: a left panel with user info and navigation, and a right panel with
 * plan questions, both wired to this container as their listener. In onCreate the presenter is
 * attached and asked for questions and user info, and its callbacks fill the panels. Picking
 * answers asks the presenter to make a plan, keeps the three answers so a retry can resend them,
 * and shows the result in a dialog. Navigation actions open other containers through
 * ContainerRouter. A UserInfoEvent subscription registered in onCreate keeps the left panel
 * current and is unregistered in onDestroy.
 */
package com.dalsaria.health.fitness.ui.makeplan;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;

import com.dalsaria.health.fitness.R;
import com.dalsaria.health.fitness.provider.model.event.CourseRefreshEvent;
import com.dalsaria.health.fitness.provider.model.event.PlanRefreshEvent;
import com.dalsaria.health.fitness.provider.model.event.UserInfoEvent;
import com.dalsaria.health.fitness.provider.support.rx.scheduler.SchedulerProvider;
import com.dalsaria.health.fitness.provider.rx.EventBus;
import com.dalsaria.health.fitness.provider.support.bus.RequestHolder;
import com.dalsaria.health.fitness.provider.util.StringUtil;
import com.dalsaria.health.fitness.provider.dal.db.model.User;
import com.dalsaria.health.fitness.ui.action.ActionContainer;
import com.dalsaria.health.fitness.ui.base.container.ContainerRouter;
import com.dalsaria.health.fitness.ui.base.container.FitBaseContainer;
import com.dalsaria.health.fitness.ui.base.host.ContainerHost;
import com.dalsaria.health.fitness.ui.buymember.BuyMemberContainer;
import com.dalsaria.health.fitness.ui.course.CourseContainer;
import com.dalsaria.health.fitness.ui.makeplan.dialog.PlanDialog;
import com.dalsaria.health.fitness.ui.makeplan.model.PlanQuestion;
import com.dalsaria.health.fitness.ui.setting.SettingContainer;

import java.util.List;

import javax.inject.Inject;

public class MakePlanContainer extends FitBaseContainer implements MakePlanContract.MakePlanListener {

    @Inject MakePlanPresenter presenter;

    private RequestHolder<UserInfoEvent> userInfoObserver;

    MakePlanLeftView leftView;
    private MakePlanRightView rightView;

    public MakePlanContainer(Context context) {
        super(context);
    }

    @Override
    public void onCreate(ContainerHost containerHost) {
        super.onCreate(containerHost);
        // Injection must come before the next line, because presenter is only set by the
        // component.
        getComponent().inject(this);
        presenter.attachView(this);
        presenter.requestQuestions();
        presenter.requestUserInfo();

        leftView = new MakePlanLeftView(context);
        rightView = new MakePlanRightView(context);

        addViews(leftView, rightView);

        leftView.setOnMakePlanLeftViewListener(this);
        leftView.setListeners(this, this);

        rightView.setOnMakePlanRightViewListener(this);

        //用户信息监听
        userInfoObserver = EventBus.getInstance().register(UserInfoEvent.class);
        // Events are handled on SchedulerProvider.eventScheduler(). An event whose user equals
        // User.USER_NOT_LOGIN is ignored, so the left panel keeps the last user it showed instead
        // of being cleared.
        userInfoObserver.toObservable()
                .a(SchedulerProvider.eventScheduler())
                .d(userInfoObserver.new RequestCallback<UserInfoEvent>() {
                    @Override
                    public void onEvent(UserInfoEvent userInfoEvent) {
                        if (!User.USER_NOT_LOGIN.equals(userInfoEvent.getUser())) {
                            leftView.setUserInfoLt(userInfoEvent.getUser());
                        }
                    }
                });
    }

    @Override
    public void onResume() {
        super.onResume();
        // firstShow is inherited. Reporting "kc_xljh" and then clearing the flag means the event
        // is reported once per container instance, and later resumes do not report it again.
        if (firstShow) {
            presenter.reportEvent(context, "kc_xljh");
            firstShow = false;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This unregisters the same holder obtained in onCreate, which stops events from reaching
        // the panels of a destroyed container.
        EventBus.getInstance().unregister(UserInfoEvent.class, userInfoObserver);
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onQuestionsLoaded(List<PlanQuestion> questionList) {
        rightView.setQuestion(questionList);
    }

    @Override
    public void onMakePlanResult(String status, String errorMsg) {
        // The plan and course refresh events are posted only when status is "ok" and errorMsg is
        // non-empty. The dialog is shown in every case.
        if ("ok".equals(status) && !StringUtil.isEmpty((CharSequence) errorMsg)) {
            EventBus.getInstance().post(new PlanRefreshEvent());
            EventBus.getInstance().post(new CourseRefreshEvent());
        }

        PlanDialog planDialog = new PlanDialog(context, status, errorMsg);
        planDialog.setListener(this);
        planDialog.show();
    }

    @Override
    public void onStartAction(String data) {
        // This route passes keepCurrent(true), unlike the other routes in this class, which pass
        // false.
        ContainerRouter
                .getInstance()
                .keepCurrent(true)
                .open(host,
                        new ActionContainer(context, data));
    }

    @Override
    public void onRetryMakePlan() {
        // Resends the answers cached by onPlanSelected. If no selection has been made yet, all
        // three are null.
        presenter.makePlan(selectedFirst, selectedSecond, selectedThird);
    }

    @Override
    public void onUserInfoLoaded(User userInfo) {
        leftView.setUserInfoLt(userInfo);
    }

    private String selectedFirst;
    private String selectedSecond;
    private String selectedThird;

    @Override
    public void onPlanSelected(String whichOne, String whichTwo, String whichThree) {
        selectedFirst = whichOne;
        selectedSecond = whichTwo;
        selectedThird = whichThree;
        presenter.makePlan(whichOne, whichTwo, whichThree);
        presenter.reportEvent(context, "kc_xljh_dz");
    }

    @Override
    public boolean onFocusKey(View focusView, int direction, KeyEvent e) {
        if (focusView.getId() == R.id.view_user_info_course_fol) {
            // Key code 20 is KEYCODE_DPAD_DOWN. Pressing down on the course-follow view moves
            // focus to the pay entry, and the key is consumed only if that focus request succeeds.
            if (e.getKeyCode() == 20 && requestFocusById(R.id.left_make_plan_view_user_pay_tv)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onBuyMemberClick() {
        // Records the pay entry as the focus to restore when the user comes back to this screen.
        recordFocusId(R.id.left_make_plan_view_user_pay_tv);
        ContainerRouter
                .getInstance()
                .keepCurrent(false)
                .open(host,
                        new BuyMemberContainer(context));
    }

    @Override
    public void onSettingClick() {
        ContainerRouter
                .getInstance()
                .keepCurrent(false)
                .open(host,
                        new SettingContainer(context));
    }

    @Override
    public void onCourseClick(View view) {
        // Remembers the clicked view; onSettingClick records no focus.
        recordFocusView(view);
        ContainerRouter
                .getInstance()
                .keepCurrent(false)
                .open(host,
                        new CourseContainer(context));
    }
}
