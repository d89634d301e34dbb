/*
 * Screen container for one training plan. On creation it builds a background view plus left and
 * right content views, injects and attaches a presenter that loads data for the plan id, and
 * subscribes to six event types on the shared event bus. Presenter callbacks push training info,
 * the training list and user data into both views, while bus events reload presenter data, update
 * the user, swap or reload the left view's item and open or close the recommendation dialog.
 * Expiry checks take two steps: onCheckExpire posts a user refresh and sets a pending flag, and
 * the next user delivery consumes the flag and may show an expire dialog.
 */
package com.dalsaria.health.fitness.ui.action;

import android.content.Context;

import com.dalsaria.health.fitness.provider.dal.db.model.User;
import com.dalsaria.health.fitness.provider.dal.net.http.entity.TrainingInfo;
import com.dalsaria.health.fitness.provider.logic.event.ItemEvent;
import com.dalsaria.health.fitness.provider.logic.event.PayResultEvent;
import com.dalsaria.health.fitness.provider.logic.event.RecommendEvent;
import com.dalsaria.health.fitness.provider.logic.event.RefreshEvent;
import com.dalsaria.health.fitness.provider.logic.event.ReloadEvent;
import com.dalsaria.health.fitness.provider.logic.event.UserEvent;
import com.dalsaria.health.fitness.provider.logic.event.UserRefreshEvent;
import com.dalsaria.health.fitness.provider.rx.EventBus;
import com.dalsaria.health.fitness.provider.rx.EventBus;
import com.dalsaria.health.fitness.provider.support.rx.scheduler.AppSchedulers;
import com.dalsaria.health.fitness.provider.util.StringUtil;
import com.dalsaria.health.fitness.ui.action.dialog.ExpireDialog;
import com.dalsaria.health.fitness.ui.action.item.TrainingItem;
import com.dalsaria.health.fitness.ui.action.left.ActionLeftView;
import com.dalsaria.health.fitness.ui.action.right.ActionRightView;
import com.dalsaria.health.fitness.ui.base.container.FitBaseContainer;
import com.dalsaria.health.fitness.ui.base.host.ContainerHost;
import com.dalsaria.health.fitness.ui.recommend.dialog.RecommendDialog;
import com.dalsaria.mvparchitecture.viewer.Viewer;
import com.dalsaria.xlog.XLog;

import java.util.List;

import javax.inject.Inject;

public class ActionContainer extends FitBaseContainer
        implements ActionContract.View, Viewer {

    /**
     * Tag for the log lines written in the viewer lifecycle callbacks.
     */
    private static final String TAG = ActionContainer.class.getSimpleName();

    @Inject
    ActionPresenter presenter;

    ActionLeftView leftView;
    private ActionRightView rightView;

    /**
     * Each subscriber handle is kept so onDestroy can unregister it under the class name of the
     * event it was registered for.
     */
    private EventBus<RefreshEvent> refreshSubscriber;
    private EventBus<UserEvent> userSubscriber;
    private EventBus<ItemEvent> itemSubscriber;
    private EventBus<ReloadEvent> reloadSubscriber;
    private EventBus<PayResultEvent> dismissSubscriber;
    private EventBus<RecommendEvent> recommendSubscriber;

    /**
     * Created lazily by the first recommend event or showRecommendDialog call and reused
     * afterwards; the pay result subscriber also reads it, so it can still be null there.
     */
    RecommendDialog recommendDialog;

    private String planId;
    private boolean autoPlay;
    /**
     * Set by onCheckExpire and cleared by applyUser on the next user update; while it is true,
     * further onCheckExpire calls do nothing.
     */
    private boolean expireCheckPending = false;
    /**
     * Starts at 0, so the first expire check always clears the two-second gate.
     */
    private long lastRequestTime = 0;

    /**
     * Delegates with autoPlay set to false.
     */
    public ActionContainer(Context context, String planId) {
        this(context, planId, false);
    }

    public ActionContainer(Context context, String planId, boolean autoPlay) {
        super(context);

        this.planId = planId;
        this.autoPlay = autoPlay;
    }

    @Override
    public void onCreate(ContainerHost containerHost) {
        super.onCreate(containerHost);

        setBackgroundView(new ActionBgView(context));
        // The fields are assigned inline so both views exist before any subscriber or presenter
        // callback touches them.
        setContentViews(leftView = new ActionLeftView(context, autoPlay), rightView = new ActionRightView(context, planId));
        addViewer(this);
        // Injection must come before attachView, because the presenter field is null until the
        // component fills it.
        getComponent().inject(this);
        presenter.attachView(this);
        // The plan id is set before loadData so that the load fetches this plan.
        presenter.setPlanId(planId);
        presenter.loadData();

        refreshSubscriber = EventBus.getInstance().register(RefreshEvent.class);
        refreshSubscriber.toObservable().a(d.a.a.b.a_2.a())
                .d(refreshSubscriber.new Subscriber<RefreshEvent>() {
                    @Override
                    public void onEvent(RefreshEvent refreshEvent) {
                        // A refresh repeats the whole inject, attach, set id and load sequence,
                        // reassigning the presenter field from the component.
                        getComponent().inject(ActionContainer.this);
                        presenter.attachView(ActionContainer.this);
                        presenter.setPlanId(planId);
                        presenter.loadData();
                    }
                });

        userSubscriber = EventBus.getInstance().register(UserEvent.class);
        userSubscriber.toObservable().a(d.a.a.b.a_2.a()).d(userSubscriber.new Subscriber<UserEvent>() {
            @Override
            public void onEvent(UserEvent userEvent) {
                // Bus users take the same path as presenter users, so they can also complete a
                // pending expire check.
                applyUser(userEvent.getUser());
            }
        });

        itemSubscriber = EventBus.getInstance().register(ItemEvent.class);
        itemSubscriber.toObservable().a(d.a.a.b.a_2.a()).d(itemSubscriber.new Subscriber<ItemEvent>() {
            @Override
            public void onEvent(ItemEvent itemEvent) {
                TrainingInfo.InfoBean.ItemsBean item = itemEvent.getItem();
                leftView.setData(item);
            }
        });

        reloadSubscriber = EventBus.getInstance().register(ReloadEvent.class);
        reloadSubscriber.toObservable().a(d.a.a.b.a_2.a()).d(reloadSubscriber.new Subscriber<ReloadEvent>(1) {
            @Override
            public void onEvent(ReloadEvent reloadEvent) {
                leftView.reload();
            }
        });

        dismissSubscriber = EventBus.getInstance().register(PayResultEvent.class);
        dismissSubscriber.toObservable().a(d.a.a.b.a_2.a()).d(dismissSubscriber.new Subscriber<PayResultEvent>() {
            @Override
            public void onEvent(PayResultEvent dismissEvent) {
                // The loading state is cleared whenever the dialog is showing, whatever the
                // result; only a successful result dismisses it, so a failure leaves it open.
                if (recommendDialog != null && recommendDialog.isShowing()) {
                    recommendDialog.setLoading(false);
                }
                if (dismissEvent.isSuccess() && recommendDialog != null) {
                    recommendDialog.dismiss();
                }
            }
        });

        recommendSubscriber = EventBus.getInstance().register(RecommendEvent.class);
        // Unlike the other subscribers, this one observes on AppSchedulers.main(); it creates the
        // dialog lazily, as showRecommendDialog does.
        recommendSubscriber.toObservable().a(AppSchedulers.main()).d(recommendSubscriber.new Subscriber<RecommendEvent>() {
            @Override
            public void onEvent(RecommendEvent recommendEvent) {
                if (recommendDialog == null) {
                    recommendDialog = new RecommendDialog(context);
                }
                recommendDialog.show();
            }
        });

        leftView.setOnActionLeftViewListener(this);
        rightView.setOnActionRightViewListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (firstResume) {
            // The report key is "kc_kcb" followed by the plan id, for example "kc_kcb12" for plan
            // "12", and it is sent only on the first resume.
            presenter.report(context, "kc_kcb" + planId);
            firstResume = false;
        }
    }

    @Override
    public void onTrainingInfo(TrainingInfo trainingInfo) {
        leftView.setData(trainingInfo);
        // Both right view calls read getInfo(), so the delivered TrainingInfo must carry a
        // non-null info.
        rightView.setData(trainingInfo.getInfo());
        rightView.setPlanTitle(trainingInfo.getInfo().getTitle());
    }

    @Override
    public void onTrainingList(List<TrainingItem> trainingList) {
        rightView.setTrainingList(trainingList);
        // The left view reloads only after the right view has the new list.
        leftView.reload();
    }

    @Override
    public void onUser(User user) {
        applyUser(user);
    }

    private void applyUser(User user) {
        leftView.setUser(user);
        rightView.updateUser(user);
        if (expireCheckPending) {
            // The flag is cleared before the dialog is shown, so one refresh request leads to at
            // most one dialog.
            expireCheckPending = false;
            // The dialog appears when the user's expire value is not equal to "0" by
            // StringUtil.isEqual; "0" shows nothing.
            if (!StringUtil.isEqual("0", user.getExpire())) {
                ExpireDialog d = new ExpireDialog(context, user);
                d.setListener((ExpireDialog.Listener) this);
                d.show();
            }
        }
    }

    @Override
    public void onDestroy() {
        // All six subscribers are unregistered before the base teardown, each paired with the
        // event class it registered for.
        EventBus.getInstance().unregister(ItemEvent.class.getName(), itemSubscriber);
        EventBus.getInstance().unregister(ReloadEvent.class.getName(), reloadSubscriber);
        EventBus.getInstance().unregister(RefreshEvent.class.getName(), refreshSubscriber);
        EventBus.getInstance().unregister(UserEvent.class.getName(), userSubscriber);
        EventBus.getInstance().unregister(PayResultEvent.class.getName(), dismissSubscriber);
        EventBus.getInstance().unregister(RecommendEvent.class.getName(), recommendSubscriber);
        super.onDestroy();
    }

    @Override
    public void onReleaseResources() {
    }

    @Override
    public void onRestoreResources() {
    }

    @Override
    public void onCheckExpire() {
        // at most one user refresh every two seconds; the check itself runs on the next user update
        if (!expireCheckPending && System.currentTimeMillis() - lastRequestTime >= 2000L) {
            // Example: with lastRequestTime at 10000, a call at 11500 gives 1500, below 2000, and
            // is ignored; a call at 12000 passes and becomes the new lastRequestTime.
            lastRequestTime = System.currentTimeMillis();

            expireCheckPending = true;
            // The answer is expected as a UserEvent or an onUser callback, and either one reaches
            // applyUser and consumes the flag.
            EventBus.getInstance().post(new UserRefreshEvent());
        }
    }

    @Override
    public void onRecommendClick() {
        showRecommendDialog();
    }

    @Override
    public void showRecommendDialog() {
        if (recommendDialog == null) {
            recommendDialog = new RecommendDialog(context);
        }
        recommendDialog.show();
    }

    @Override
    public void onViewerResume() {
        XLog.i(TAG, "onViewerResume");
        // Viewer lifecycle is forwarded only to the right view; the left view gets none of these
        // calls.
        rightView.onResume();
    }

    @Override
    public void onViewerPause() {
        XLog.i(TAG, "onViewerPause");
        rightView.onPause();
    }

    @Override
    public void onViewerDestroy() {
        XLog.i(TAG, "onViewerDestroy");
        rightView.onDestroy();
    }
}
