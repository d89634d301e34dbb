/*
 * Hosts the settings screen, with a left panel for user info and navigation and a right panel for
 * settings. The views are built and added before injection and presenter attachment, and then user
 * info is requested from the presenter. Two event subscriptions pass user changes to the left
 * panel. A login event also installs the new user as the application's current user and runs
 * injection again, while a user-info event only updates the panel. Both subscriptions are
 * unregistered in onDestroy, and release lets the right panel free its resources before the base
 * class releases.
 */
package com.dalsaria.health.fitness.ui.setting;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;

import com.dalsaria.health.fitness.application.FitnessApplication;
import com.dalsaria.health.fitness.provider.model.event.LoginEvent;
import com.dalsaria.health.fitness.provider.model.event.UserInfoEvent;
import com.dalsaria.health.fitness.provider.support.rx.scheduler.SchedulerProvider;
import com.dalsaria.health.fitness.provider.rx.EventBus;
import com.dalsaria.health.fitness.provider.support.bus.RequestHolder;
import com.dalsaria.health.fitness.provider.dal.db.model.User;
import com.dalsaria.health.fitness.ui.base.container.ContainerRouter;
import com.dalsaria.health.fitness.ui.base.container.FitBaseContainer;
import com.dalsaria.health.fitness.ui.base.host.ContainerHost;
import com.dalsaria.health.fitness.ui.buymember.BuyMemberContainer;
import com.dalsaria.health.fitness.ui.course.CourseContainer;
import com.dalsaria.health.fitness.ui.makeplan.MakePlanContainer;
import com.dalsaria.health.fitness.ui.setting.view.SettingRightView;

import javax.inject.Inject;

public class SettingContainer extends FitBaseContainer implements SettingContract.SettingListener, SettingRightView.SettingRightListener {

    @Inject SettingPresenter presenter;

    SettingLeftView leftView;
    SettingRightView rightView;

    private RequestHolder<LoginEvent> loginObserver;
    private RequestHolder<UserInfoEvent> userInfoObserver;

    public SettingContainer(Context context) {
        super(context);
    }

    @Override
    public void onCreate(ContainerHost containerHost) {
        super.onCreate(containerHost);
        leftView = new SettingLeftView(context);
        rightView = new SettingRightView(context);
        this.addViews(leftView, rightView);
        getComponent().inject(this);
        presenter.attachView(this);
        leftView.setOnSettingLeftViewListener(this);
        presenter.requestUserInfo();
        //登录消息监听
        loginObserver = EventBus.getInstance().register(LoginEvent.class);
        loginObserver.toObservable()
                .a(d.a.a.b.a_2.a())
                .d(loginObserver.new RequestCallback<LoginEvent>() {
                    @Override
                    public void onEvent(LoginEvent loginEvent) {
                        // getUser() is used directly, so every LoginEvent must carry a user.
                        final User user = loginEvent.getUser();
                        // The user's token and object are set as the application's current user
                        // before injection runs again.
                        FitnessApplication.instance.setCurrentUser(user.getUtoken(), user);
                        getComponent().inject(SettingContainer.this);
                        showUserInfo(user);
                    }
                });
        //用户信息监听
        userInfoObserver = EventBus.getInstance().register(UserInfoEvent.class);
        userInfoObserver.toObservable()
                .a(SchedulerProvider.eventScheduler())
                .d(userInfoObserver.new RequestCallback<UserInfoEvent>() {
                    @Override
                    public void onEvent(UserInfoEvent userInfoEvent) {
                        // Unlike MakePlanContainer, this does not check for the not-logged-in
                        // user, so any user carried by the event is passed on.
                        showUserInfo(userInfoEvent.getUser());
                    }
                });
        rightView.setSettingRightViewListener(this);
    }

    @Override
    public void release() {
        // rightView is null if release runs before onCreate.
        if (rightView != null) {
            rightView.release();
        }
        super.release();
    }

    @Override
    public boolean onFocusKey(View focusView, int direction, KeyEvent e) {
        // This never consumes a key here.
        return false;
    }

    @Override
    public void onCourseClick(View view) {
        // Remembers the clicked view as the focus to restore; the other navigation methods here
        // record nothing.
        recordFocusView(view);
        ContainerRouter
                .getInstance()
                .keepCurrent(false)
                .open(host,
                        new CourseContainer(context));
    }

    @Override
    public void onMakePlanClick() {
        // onMakePlanClick and onPlanEntryClick open the same container, so both entries lead to
        // plan making.
        ContainerRouter
                .getInstance()
                .keepCurrent(false)
                .open(host,
                        new MakePlanContainer(context));
    }

    @Override
    public void onBuyMemberClick() {
        ContainerRouter
                .getInstance()
                .keepCurrent(false)
                .open(host,
                        new BuyMemberContainer(context));
    }

    @Override
    public void onUserInfoLoaded(User user) {
        // The first load passes this container along to showUserInfo, while later events go
        // through updateUserInfo.
        leftView.showUserInfo(user, this);
    }

    private void showUserInfo(User user) {
        leftView.updateUserInfo(user);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters by class name, using the holders created in onCreate.
        EventBus.getInstance().unregister(LoginEvent.class.getName(), loginObserver);
        EventBus.getInstance().unregister(UserInfoEvent.class.getName(), userInfoObserver);
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onPlanEntryClick() {
        ContainerRouter
                .getInstance()
                .keepCurrent(false)
                .open(host,
                        new MakePlanContainer(context));
    }
}
