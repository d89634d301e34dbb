/*
 * Hosts a challenge screen for one challenge key. When bound, it builds a ChallengeView with a
 * ChallengeHeader and subscribes to ChallengeInfo updates from the provider bus, refreshing the
 * view on each update. onDestroy releases that subscription. As the view's listener, it pushes a
 * plan container through the navigator or shows the rules dialog.
 */
package com.dalsaria.health.fitness.ui.challenge;

import android.content.Context;

import com.dalsaria.health.fitness.provider.domain.event.ChallengeInfo;
import com.dalsaria.health.fitness.provider.support.bus.DataHolder;
import com.dalsaria.health.fitness.provider.support.bus.ProviderManager;
import com.dalsaria.health.fitness.provider.support.rx.scheduler.ApiConfig;
import com.dalsaria.health.fitness.ui.base.callback.ContainerCallback;
import com.dalsaria.health.fitness.ui.base.container.ContainerNavigator;
import com.dalsaria.health.fitness.ui.base.container.FitBaseContainer;
import com.dalsaria.health.fitness.ui.dialog.ChallengeRulesDialog;
import com.dalsaria.health.fitness.ui.myplan.MyPlanContainer;

public class ChallengeContainer extends FitBaseContainer implements ChallengeView.ChallengeViewListener {

    /**
     * Created only in onBindView; stays null until the container is bound.
     */
    ChallengeView challengeView;
    private String challengeKey;
    private DataHolder<ChallengeInfo> dataHolder;

    public ChallengeContainer(Context context, String challengeKey) {
        super(context);
        this.challengeKey = challengeKey;
    }

    @Override
    public void onBindView(ContainerCallback callback) {
        super.onBindView(callback);
        challengeView = new ChallengeView(context, challengeKey);
        challengeView.setChallengeLeftViewViewListener(this);
        setContentViews(challengeView, new ChallengeHeader(context));

        dataHolder = ProviderManager.getInstance().register(ChallengeInfo.class);
        // Updates are delivered on ApiConfig.scheduler(); the null check skips refreshes that
        // arrive before the view exists.
        dataHolder.getObservable().observeOn(ApiConfig.scheduler()).subscribe(dataHolder.new DataListener<ChallengeInfo>() {
            @Override
            public void onDataChanged(ChallengeInfo data) {
                if (challengeView != null) {
                    challengeView.refresh();
                }
            }
        });
    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {
    }

    @Override
    public void onDestroy() {
        // Releases the holder obtained in onBindView, keyed by the class name, before the base
        // teardown, so later ChallengeInfo posts no longer reach this container.
        ProviderManager.getInstance().unregister(ChallengeInfo.class.getName(), dataHolder);
        super.onDestroy();
    }


    @Override
    public void openMyPlan(String plan) {
        // The plan container is opened through the shared navigator with addToStack(true), under
        // this container's parent.
        ContainerNavigator.getInstance().addToStack(true).open(parent, new MyPlanContainer(context, plan));
    }

    @Override
    public void showRulesDialog() {
        new ChallengeRulesDialog(context).show();
    }
}
