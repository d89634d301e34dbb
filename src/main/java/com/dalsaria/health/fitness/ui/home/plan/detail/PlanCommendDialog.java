/*
 * Shows one plan's details in a full-screen blurred dialog. onCreate inflates the layout, injects
 * and attaches the presenter, fills in the title, description, days and participant count, loads
 * the cover and a blurred copy of it as the background, and subscribes to user-switch events. The
 * action button either opens login or, once a logged-in user is known, hands the plan to the
 * listener as an AI or an ordinary plan and dismisses the dialog. A switch to a logged-in user
 * selects the plan automatically. dismiss drops the event subscription, and onStop disposes the
 * cover load.
 */
package com.dalsaria.health.fitness.ui.home.plan.detail;

import com.dalsaria.health.fitness.ui.login.LoginActivity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.dalsaria.health.fitness.FitnessApplication;
import com.dalsaria.health.fitness.R;
import com.dalsaria.health.fitness.activity.BlurDialog;
import com.dalsaria.health.fitness.base.baseview.FitImageView;
import com.dalsaria.health.fitness.base.baseview.FitTextView;
import com.dalsaria.health.fitness.provider.app.scheduler.RxSchedulers;
import com.dalsaria.health.fitness.provider.bll.interactor.event.SwitchUserEvent;
import com.dalsaria.health.fitness.provider.dal.db.model.User;
import com.dalsaria.health.fitness.provider.dal.net.http.entity.home.plan.MakePlan;
import com.dalsaria.health.fitness.provider.rx.EventBus;
import com.dalsaria.health.fitness.provider.rx.SubscriptionManager;
import com.dalsaria.health.fitness.provider.rx.subscriber.ObserverAdapter;
import com.dalsaria.health.fitness.provider.support.bridge.compat.subscriber.RxCompatException;
import com.dalsaria.health.fitness.statistics.out.StatisticsHttpManagerOut;
import com.dalsaria.health.fitness.rx.ServiceBridge;
import com.dalsaria.health.fitness.utils.DeepLinkRouter;
import com.dalsaria.health.fitness.utils.ResourceUtil;
import com.dalsaria.health.fitness.utils.image.ImageUtils2;
import com.dalsaria.health.fitness.utils.image.ShapeDrawables;
import com.dalsaria.health.fitness.utils.image.loader.ImageLoader;
import com.dalsaria.health.fitness.utils.image.size.DimenUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.Objects;

/**
 * 详情弹框
 */

public class PlanCommendDialog extends BlurDialog implements PlanMvpView, View.OnClickListener {

    /**
     * Callbacks to the host: the back key, and the choice of an ordinary plan or an AI plan.
     */
    public interface PlanCommendListener {
        void onBack();

        void onPlanSelected(MakePlan plan);

        void onAIPlanSelected(MakePlan plan);
    }


    FitImageView blurBackgroundView;
    FitImageView coverImage;

    /**
     * Package-visible so the members injector can assign it; it is null until inject runs in
     * onCreate.
     */
    PlanPresenter presenter;

    private FitTextView actionButton;
    private MakePlan plan;
    private PlanCommendListener listener;

    /**
     * Kept so onStop can stop a cover blur that is still in progress.
     */
    private Disposable coverSubscription;

    private SubscriptionManager<SwitchUserEvent> userSubscription;
    /**
     * The latest user seen, from onCreate or from a switch event; a null or logged-out user makes
     * the button open login.
     */
    private User user;


    public PlanCommendDialog(Context context, MakePlan plan, boolean isDefault) {
        super(context);
        this.plan = plan;
    }

    private void initViews() {
        FitTextView title = findViewById(R.id.tv_plan_title);
        FitTextView participateCount = findViewById(R.id.tv_participate_count);
        FitTextView desc = findViewById(R.id.tv_desc);

        blurBackgroundView = findViewById(R.id.iv_blur_background);
        coverImage = findViewById(R.id.iv_cover);
        actionButton = findViewById(R.id.tv_action);
        actionButton.setOnClickListener(this);
        actionButton.setBackground(ShapeDrawables.solidRoundRect(ResourceUtil.getColorSafe(getContext(), R.color.color_097fd6), DimenUtil.scale(20)));

        title.setText(plan.getTitle());
        desc.setText(plan.getDes());
        // Counts are shown only when both participant and days are present. Above 10000
        // participants the count is cut to whole ten-thousands with the 万+ suffix, so 25300 gives
        // 2万+, while exactly 10000 stays as 10000.
        if (plan.getParticipant() != null && plan.getDays() != null) {

            Integer participantTimes = plan.getParticipant();
            String t;
            if (participantTimes > 10000) {
                t = participantTimes / 10000 + "万+";
            } else {
                t = String.valueOf(participantTimes);
            }
            participateCount.append(t + "人参与");

            participateCount.setText("共" + plan.getDays() + "天" + "  |  " + t + "人参与");
        }

        findViewById(R.id.iv_vip).setVisibility(View.VISIBLE);

        loadCover();

        // Events are delivered on the main thread because the subscriber updates the button and
        // may dismiss the dialog.
        userSubscription = EventBus.getInstance().register(SwitchUserEvent.class);
        userSubscription.observeOn(AndroidSchedulers.mainThread())
                .subscribe(new UserSwitchSubscriber(this, Objects.requireNonNull(userSubscription)));
    }

    /**
     * Nothing is reported when there is no plan; button type 1 is sent for a direct click and 2
     * for a selection made after a user switch.
     */
    final void reportClick(String buttonType) {
        if (plan == null) {
            return;
        }

        android.support.v4.util.ArrayMap<String, String> extraMapStr = new android.support.v4.util.ArrayMap<>();
        extraMapStr.put("function", "commend_plan");
        extraMapStr.put("plan_id", plan.getPlanId());
        extraMapStr.put("plan_name", plan.getTitle());
        extraMapStr.put("button_type", buttonType);
        StatisticsHttpManagerOut.getInstance().reportEvent("dbjs_fit_plan", "click", System.currentTimeMillis(), extraMapStr);
    }


    private void loadCover() {
        // The cover is loaded twice: once straight into the cover view, and once as a bitmap from
        // which the blurred background is made.
        ImageLoader.load(plan.getCover(), coverImage);
        // The bitmap callback emits only a non-null bitmap and always completes, so a failed load
        // ends the stream without touching the background.
        Observable.create((ObservableOnSubscribe<Bitmap>) emitter ->
                ImageLoader.loadBitmap(getContext(), plan.getCover(), callbackValue -> {
                    if (callbackValue != null) {
                        emitter.onNext(callbackValue);
                    }
                    emitter.onComplete();
                }))
                .subscribeOn(ServiceBridge.mainThread())
                .observeOn(RxSchedulers.getNetScheduler())
                .map(bitmap -> {
                    if (bitmap != null) {
                        //高斯模糊
                        return ImageUtils2.createBlurDrawable(bitmap, 6, 4);
                    }
                    return null;
                })
                .observeOn(ServiceBridge.mainThread())
                .subscribe(new ObserverAdapter<BitmapDrawable>() {
                    @Override
                    public void handleSubscribe(Disposable d) {
                        coverSubscription = d;
                    }

                    @Override
                    public void handleNext(BitmapDrawable callbackValue) {
                        if (callbackValue != null) {
                            blurBackgroundView.setBackground(callbackValue);
                        }
                    }

                    @Override
                    public void handleError(RxCompatException error) {
                        // Errors are shown as a message through the view interface and do not
                        // close the dialog.
                        PlanCommendDialog.this.showMessage(error.getMessage());
                    }
                });
    }

    @Override
    public void dismiss() {
        // Unregistering here stops switch events from reaching a dismissed dialog; it runs on
        // every dismiss path, including plan selection.
        if (userSubscription != null) {
            EventBus.getInstance().unregister(SwitchUserEvent.class, userSubscription);
        }
        super.dismiss();
    }

    @Override
    public void onClick(View v) {
        // Without a logged-in user the click only opens login and the dialog stays open; a later
        // switch to a logged-in user then selects the plan through UserSwitchSubscriber.
        if (user == null || !user.isLogin()) {
            LoginActivity.start(getContext());
        } else {
            selectPlan();
            reportClick("1");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_plan_detail);
        // Injection must come before bind, because presenter is assigned by the injector.
        buildComponent().inject(this);
        presenter.attachView(this);
        Window window = getWindow();
        if (window != null) {
            // Stretches the window to fill the whole screen instead of the dialog's default size.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        initViews();
        // Must follow initViews, because updateUser writes to the actionButton found there.
        updateUser(FitnessApplication.getInstance().getCurrentUser());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // The host is told about back, then the case falls through to default, and
                // super.onKeyDown still handles the key, so back is not consumed here.
                if (this.listener != null) {
                    this.listener.onBack();
                }
            default:
                break;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onStop() {
        // Disposing prevents a pending blur from setting a background after the dialog stops; the
        // user subscription is left for dismiss to remove.
        if (coverSubscription != null) {
            coverSubscription.dispose();
        }
        super.onStop();
    }


    final void updateUser(User user) {
        this.user = user;
        // The button text tracks login state: the plan action for a logged-in user, and the login
        // action otherwise.
        actionButton.setText(ResourceUtil.getString(user != null && user.isLogin() ? R.string.action_plan : R.string.action_login));
    }

    public void setListener(PlanCommendListener listener) {
        this.listener = listener;
    }

    final void selectPlan() {
        // AI plans and ordinary plans go to different callbacks; the dialog dismisses in either
        // case, even when there is no listener.
        if (plan.isAIPlan()) {
            if (this.listener != null) {
                this.listener.onAIPlanSelected(plan);
            }
        } else {
            if (this.listener != null) {
                this.listener.onPlanSelected(plan);
            }
        }
        dismiss();
    }

}
