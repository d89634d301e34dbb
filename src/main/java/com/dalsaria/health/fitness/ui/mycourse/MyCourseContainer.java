/*
 * Screen container that lists the user's courses. onCreate builds the header, stats and list
 * views, injects and attaches the presenter, requests the course list, and subscribes to course
 * refresh events that request it again. The presenter answers through showCourses and
 * showTrainNum, and a null or empty list removes this container. Clicks in the list open an action
 * container for a plan or the all-plan container, and onDestroy unregisters the subscription.
 */
package com.dalsaria.health.fitness.ui.mycourse;

import android.content.Context;

import com.dalsaria.health.fitness.provider.domain.event.CourseRefreshEvent;
import com.dalsaria.health.fitness.provider.support.async.scheduler.AppSchedulers;
import com.dalsaria.health.fitness.provider.rx.EventBus;
import com.dalsaria.health.fitness.provider.rx.EventBus;
import com.dalsaria.health.fitness.ui.action.ActionContainer;
import com.dalsaria.health.fitness.ui.allplan.AllPlanContainer;
import com.dalsaria.health.fitness.ui.base.container.ContainerManager;
import com.dalsaria.health.fitness.ui.base.container.FitBaseContainer;
import com.dalsaria.health.fitness.ui.base.host.ContainerHost;
import com.dalsaria.health.fitness.ui.mycourse.model.CourseItem;

import java.util.List;

import javax.inject.Inject;

public class MyCourseContainer extends FitBaseContainer implements MyCourseContract.MyCourseView, CourseListView.RightViewListener {

    private CourseStatsView courseStatsView;
    private CourseListView courseListView;
    private MyCourseHeaderView headerView;

    @Inject
    MyCoursePresenter presenter;
    private EventBus<CourseRefreshEvent> eventBus;

    public MyCourseContainer(Context context) {
        super(context);
    }

    @Override
    public void onCreate(ContainerHost containerHost) {
        super.onCreate(containerHost);
        addHeaderView(headerView = new MyCourseHeaderView(context));
        addContentViews(courseStatsView = new CourseStatsView(context), courseListView = new CourseListView(context));
        // The presenter field is filled only by inject, so this must run before the presenter is
        // used on the next lines.
        getComponent().inject(this);
        // Attaching before the request gives the presenter a view to deliver the results to.
        presenter.attachView(this);
        presenter.requestMyCourses();
        courseListView.setMyCourseRightViewListener(this);

        // reload the course list whenever a refresh event arrives
        eventBus = EventBus.getInstance().register(CourseRefreshEvent.class);
        eventBus.toObservable().a(AppSchedulers.mainThread()).d(eventBus.new Subscriber<CourseRefreshEvent>() {
            @Override
            public void onEvent(CourseRefreshEvent event) {
                presenter.requestMyCourses();
            }
        });
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showCourses(List<CourseItem> list) {
        if (list != null && list.size() > 0) {
            courseListView.setInfo(list);
        } else {
            // With no courses, this container removes itself from the manager instead of showing
            // an empty list.
            ContainerManager.getInstance().remove(this);
        }
    }

    @Override
    public void onDestroy() {
        //注销eventbus
        EventBus.getInstance().unregister(CourseRefreshEvent.class, eventBus);
        super.onDestroy();
    }

    @Override
    public void showTrainNum(String trainNum) {
        courseStatsView.setTrainNum(trainNum);
    }


    @Override
    public void onItemClick(String planId) {
        // Opens a new ActionContainer for the clicked plan id on the current host, with a
        // transition animation.
        ContainerManager.getInstance().withAnimation(true).open(host, new ActionContainer(context, planId));
    }

    @Override
    public void onAllPlanClick() {
        ContainerManager.getInstance().withAnimation(true).open(host, new AllPlanContainer(context, "0"));
    }
}
