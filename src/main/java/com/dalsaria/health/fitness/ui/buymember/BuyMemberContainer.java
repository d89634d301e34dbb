/*
 * Builds the membership purchase screen. On attach it injects its presenter, asks it for user info
 * and purchase info, and installs a left action panel and a main purchase view. The presenter
 * answers through the Listener callbacks below, which fill those views; an order number starts
 * payment. Two event-bus subscriptions run alongside: purchase events go to the presenter, and
 * user events refresh the left panel. Both subscriptions are released in onDestroy. Left-menu
 * clicks swap this screen for the course, plan or settings container.
 */
package com.dalsaria.health.fitness.ui.buymember;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.dalsaria.health.fitness.R;
import com.dalsaria.health.fitness.provider.business.event.BuyMemberEvent;
import com.dalsaria.health.fitness.provider.business.event.UserInfoEvent;
import com.dalsaria.health.fitness.provider.rx.EventBus;
import com.dalsaria.health.fitness.provider.support.bus.RequestHolder;
import com.dalsaria.health.fitness.provider.support.rx.scheduler.SchedulerProvider;
import com.dalsaria.health.fitness.provider.dal.db.model.User;
import com.dalsaria.health.fitness.provider.dal.net.http.entity.BuyMemberInfo;
import com.dalsaria.health.fitness.provider.dal.net.http.entity.OrderNoInfo;
import com.dalsaria.health.fitness.ui.base.container.ContainerRouter;
import com.dalsaria.health.fitness.ui.base.container.FitBaseContainer;
import com.dalsaria.health.fitness.ui.base.host.ContainerHost;
import com.dalsaria.health.fitness.ui.course.CourseContainer;
import com.dalsaria.health.fitness.ui.makeplan.MakePlanContainer;
import com.dalsaria.health.fitness.ui.setting.SettingContainer;

import javax.inject.Inject;

public class BuyMemberContainer extends FitBaseContainer implements BuyMemberContract.Listener {
    private static final String TAG = BuyMemberContainer.class.getSimpleName();
    private BuyMemberView buyMemberView;
    /**
     * Filled by getComponent().inject in attach, so it is null before attach runs.
     */
    @Inject
    BuyMemberPresenter presenter;
    /**
     * Left action panel; it is also the source of the course, plan and setting clicks routed back
     * to this container.
     */
    BuyMemberAction buyMemberListener;
    /**
     * Both holders are kept so onDestroy can unregister the same subscriptions it created.
     */
    private RequestHolder<BuyMemberEvent> buyMemberEventBus;
    private RequestHolder<UserInfoEvent> userEventBus;

    public BuyMemberContainer(Context context) {
        super(context);
    }

    @Override
    public void attach(ContainerHost containerHost) {
        super.attach(containerHost);
        // Injection has to come before attachView, otherwise presenter is still null.
        getComponent()
                .inject(this);
        presenter.attachView(this);
        // Results arrive later through onRequestUserInfo and onRequestBuyMemberInfo.
        presenter.requestUserInfo();
        presenter.requestBuyMemberInfo();
        // The assignments inside the call keep the references that the callbacks and bus handlers
        // use; the action panel is passed first, then the main view.
        setContentViews(buyMemberListener = new BuyMemberAction(context), buyMemberView = new BuyMemberView(context));
        buyMemberListener.setOnBuyMemberViewListener(this);

        buyMemberEventBus = EventBus
                .getInstance()
                .register(BuyMemberEvent.class);

        // No observeOn here, unlike the user subscription, so the presenter receives the event
        // data on whatever thread the bus emits it.
        buyMemberEventBus
                .getObservable()
                .subscribe(buyMemberEventBus.new RxRequestCallback<BuyMemberEvent>() {
                    @Override
                    public void onEvent(BuyMemberEvent event) {
                        presenter.onBuyMemberEvent(event.getData());
                    }
                });

        userEventBus = EventBus
                .getInstance()
                .register(UserInfoEvent.class);

        // Refresh the left view once a logged-in user is reported
        userEventBus
                .getObservable()
                .observeOn(SchedulerProvider.mainScheduler())
                .subscribe(userEventBus.new RxRequestCallback<UserInfoEvent>() {
                    @Override
                    public void onEvent(UserInfoEvent event) {
                        // A user equal to the USER_NOT_LOGIN value is skipped, so the panel keeps
                        // whatever user info it last showed.
                        if (!User.USER_NOT_LOGIN.equals(event.getUser())) {
                            buyMemberListener.setUserInfo(event.getUser(), BuyMemberContainer.this);
                        }
                    }
                });
    }


    @Override
    public void onResume() {
        super.onResume();
        // Report the page view only on the first resume
        if (firstResume) {
            presenter.reportEvent(context, "hy_gm");
            firstResume = false;
        }
    }

    @Override
    public void onDestroy() {
        EventBus
                .getInstance()
                .unregister(BuyMemberEvent.class.getName(), buyMemberEventBus);

        // The user holder is unregistered by class, while the purchase holder above is
        // unregistered by class name.
        EventBus
                .getInstance()
                .unregister(UserInfoEvent.class, userEventBus);
        super.onDestroy();
    }

    /**
     * Nothing happens on pause or stop; the bus subscriptions stay active until onDestroy.
     */
    @Override
    public void onPause() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onRequestBuyMemberInfo(BuyMemberInfo buyMemberInfo) {
        buyMemberView.setData(buyMemberInfo);
    }

    @Override
    public void onRequestBackground(String url) {
        buyMemberView.setBackgroudUI(url);
    }

    /**
     * The purchase-success key is reported before payment starts; the cast needs this container to
     * have been built with an Activity context.
     */
    @Override
    public void onRequestOrderNo(OrderNoInfo orderNo) {
        presenter.reportEvent(context, "hy_gm_cg");
        presenter.pay((Activity) context, orderNo);
    }

    @Override
    public void onRequestUserInfo(User user) {
        buyMemberListener.setUserInfo(user, this);
    }

    /**
     * Each left-menu navigation passes false to setAddToBackStack, so the new container is shown
     * without adding to the back stack.
     */
    @Override
    public void onCourseClick(View view) {
        recordFocus(view);
        ContainerRouter.getInstance()
                .setAddToBackStack(false)
                .show(host, new CourseContainer(context));
    }

    @Override
    public void onMakePlanClick() {
        recordFocus(R.id.left_buy_member_view_make_plan_tv);
        ContainerRouter.getInstance()
                .setAddToBackStack(false)
                .show(host, new MakePlanContainer(context));
    }

    /**
     * Unlike the course and plan clicks, this records no focus before switching.
     */
    @Override
    public void onSettingClick() {
        ContainerRouter.getInstance()
                .setAddToBackStack(false)
                .show(host, new SettingContainer(context));
    }
}
