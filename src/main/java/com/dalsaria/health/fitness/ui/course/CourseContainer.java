/*
 * Shows the user's course list. On attach it injects its presenter, requests the course list and
 * user info, and installs a left CourseView and a right CourseRightView. User info fills the left
 * view and the right view's course gift; the course list fills the right view. A UserInfoEvent
 * subscription refreshes the left view, and a CourseRefreshEvent subscription reloads the list.
 * Both are observed on the main scheduler and unregistered in onDestroy. Left-menu clicks switch
 * containers without the back stack, while a course item opens its actions with the back stack.
 * Moving right or down gives focus to the list only when it has entries.
 */
package com.dalsaria.health.fitness.ui.course;

import android.content.Context;

import com.dalsaria.health.fitness.R;
import com.dalsaria.health.fitness.provider.business.event.CourseRefreshEvent;
import com.dalsaria.health.fitness.provider.business.event.UserInfoEvent;
import com.dalsaria.health.fitness.provider.rx.EventBus;
import com.dalsaria.health.fitness.provider.support.bus.RequestHolder;
import com.dalsaria.health.fitness.provider.support.rx.scheduler.SchedulerProvider;
import com.dalsaria.health.fitness.provider.dal.db.model.User;
import com.dalsaria.health.fitness.provider.dal.net.http.entity.PlanInfo;
import com.dalsaria.health.fitness.ui.action.ActionContainer;
import com.dalsaria.health.fitness.ui.base.container.ContainerRouter;
import com.dalsaria.health.fitness.ui.base.container.FitBaseContainer;
import com.dalsaria.health.fitness.ui.base.host.ContainerHost;
import com.dalsaria.health.fitness.ui.buymember.BuyMemberContainer;
import com.dalsaria.health.fitness.ui.course.model.CourseItem;
import com.dalsaria.health.fitness.ui.makeplan.MakePlanContainer;
import com.dalsaria.health.fitness.ui.setting.SettingContainer;
import com.wangjie.seizerecyclerview.BaseViewHolder;

import java.util.List;

import javax.inject.Inject;

public class CourseContainer extends FitBaseContainer implements CourseContract.Listener {
    /**
     * Injected in attach; null before then.
     */
    @Inject
    CoursePresenter presenter;
    CourseView courseView;
    /**
     * Holds the course list; its size decides whether onMoveRight and onMoveDown move focus.
     */
    private CourseRightView courseRightView;
    /**
     * Both holders are kept so onDestroy can unregister them.
     */
    private RequestHolder<UserInfoEvent> userEventBus;
    private RequestHolder<CourseRefreshEvent> courseEventBus;

    public CourseContainer(Context context) {
        super(context);
    }

    @Override
    public void attach(ContainerHost containerHost) {
        super.attach(containerHost);
        getComponent()
                .inject(this);
        // attachView must follow injection; the two requests answer through onRequestMyCourses and
        // onRequestUserInfo.
        presenter.attachView(this);
        presenter.requestMyCourses();
        presenter.requestUserInfo();
        // The right view is constructed with this container, and the left view is wired as well,
        // so both sides report back to the same Listener methods.
        setContentViews(courseView = new CourseView(context), courseRightView = new CourseRightView(context, this));
        courseView.setOnCourseLeftViewListener(this);

        userEventBus = EventBus
                .getInstance()
                .register(UserInfoEvent.class);

        // Refresh the user info once a logged-in user is reported
        userEventBus
                .getObservable()
                .observeOn(SchedulerProvider.mainScheduler())
                .subscribe(userEventBus.new RxRequestCallback<UserInfoEvent>() {
                    @Override
                    public void onEvent(UserInfoEvent event) {
                        // Not-logged-in users are ignored, leaving the previously shown user info
                        // in place.
                        if (!User.USER_NOT_LOGIN.equals(event.getUser())) {
                            courseView.setUserInfoLt(event.getUser());
                        }
                    }
                });

        courseEventBus = EventBus
                .getInstance()
                .register(CourseRefreshEvent.class);

        // Reload the course list whenever a refresh is requested
        courseEventBus
                .getObservable()
                .observeOn(SchedulerProvider.mainScheduler())
                .subscribe(courseEventBus.new RxRequestCallback<CourseRefreshEvent>() {
                    @Override
                    public void onEvent(CourseRefreshEvent event) {
                        // Re-requests the full list; the answer replaces the right view's list
                        // through onRequestMyCourses.
                        presenter.requestMyCourses();
                    }
                });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Report the page view only on the first resume
        if (firstResume) {
            presenter.reportEvent(context, "kc_kcb");
            firstResume = false;
        }
    }

    @Override
    public void onDestroy() {
        // Here super.onDestroy runs before the two holders are unregistered.
        super.onDestroy();

        EventBus
                .getInstance()
                .unregister(UserInfoEvent.class, userEventBus);

        EventBus
                .getInstance()
                .unregister(CourseRefreshEvent.class, courseEventBus);
    }

    /**
     * No work on pause or stop; the subscriptions live until onDestroy.
     */
    @Override
    public void onPause() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onRequestMyCourses(List<CourseItem> myCourseList) {
        courseRightView.setCourseList(myCourseList);
    }

    /**
     * The user's course value is passed on as the course gift, and user is dereferenced with no
     * not-logged-in check, unlike the event path.
     */
    @Override
    public void onRequestUserInfo(User user) {
        courseView.setUserInfoLt(user);
        courseRightView.setCourseGift(user.getCourse());
    }

    /**
     * Records the left menu item before leaving, then shows the plan screen without adding it to
     * the back stack.
     */
    @Override
    public void onMakePlanClick() {
        recordFocus(R.id.left_course_view_make_plan_tv);
        ContainerRouter.getInstance()
                .setAddToBackStack(false)
                .show(host, new MakePlanContainer(context));
    }

    @Override
    public void onBuyMemberClick() {
        recordFocus(R.id.left_course_view_user_pay_tv);
        ContainerRouter.getInstance()
                .setAddToBackStack(false)
                .show(host, new BuyMemberContainer(context));
    }

    /**
     * Returns true whether or not focus moved; for example, with 0 courses focus stays where it
     * is, and with 3 it jumps to the list.
     */
    @Override
    public boolean onMoveRight() {
        if (courseRightView.getCourseSize() > 0) {
            focusView(R.id.right_course_view_my_course_rv);
        }
        return true;
    }

    /**
     * Same rule as onMoveRight: focus only moves to the list when it is non-empty, and true is
     * returned either way.
     */
    @Override
    public boolean onMoveDown() {
        if (courseRightView.getCourseSize() > 0) {
            focusView(R.id.right_course_view_my_course_rv);
        }
        return true;
    }

    @Override
    public void onSettingClick() {
        ContainerRouter.getInstance()
                .setAddToBackStack(false)
                .show(host, new SettingContainer(context));
    }

    /**
     * The item's plan id is handed to ActionContainer, and true for setAddToBackStack keeps this
     * screen on the back stack beneath it; the list's focus is recorded first.
     */
    @Override
    public void onCourseItemClick(PlanInfo planInfo, BaseViewHolder viewHolder) {
        presenter.reportEvent(context, "kc_kcb_ok");
        recordFocus(R.id.right_course_view_my_course_rv);
        ContainerRouter.getInstance()
                .setAddToBackStack(true)
                .show(host, new ActionContainer(context, planInfo.getId()));
    }
}
