/*
 * Loads startup data for the splash screen through SplashService and reports back to the view.
 * loadAgreement delivers agreement data to onAgreementLoaded, or falls back to checkAgreement on
 * error. loadStatisticsConfig only saves two interval values to preferences. Both observe on the
 * main thread and pass their subscriptions to BasePresenter's addDisposable. dataSource is set by
 * the members injector after construction, so the constructor must not use it.
 */
package com.dalsaria.health.fitness.ui;

import com.dalsaria.health.fitness.base.BasePresenter;
import com.dalsaria.health.fitness.rx.ServiceBridge;
import com.dalsaria.health.fitness.provider.api.SplashService;
import com.dalsaria.health.fitness.provider.dal.net.http.entity.splash.AgreementDataEntity;
import com.dalsaria.health.fitness.provider.dal.net.http.entity.splash.StatisticsConfigEntity;
import com.dalsaria.health.fitness.provider.dal.prefs.SpUtil;
import com.dalsaria.health.fitness.provider.rx.subscriber.ObserverAdapter;
import com.dalsaria.health.fitness.provider.support.bridge.compat.subscriber.RxCompatException;
import com.dalsaria.mvparchitecture.viewer.Viewer;

import io.reactivex.disposables.Disposable;

import java.lang.ref.WeakReference;

public class SplashPresenterImpl extends BasePresenter implements SplashPresenter {

    /**
     * Package-private so SplashPresenterImpl_MembersInjector can assign it; it is null until
     * injection.
     */
    SplashService dataSource;

    /**
     * Held weakly so the presenter does not keep the activity reachable.
     */
    private WeakReference<SplashView> viewRef;

    /**
     * Casts the Viewer to SplashView, so passing any other Viewer throws ClassCastException.
     */
    public SplashPresenterImpl(Viewer viewRef) {
        this.viewRef = new WeakReference<>((SplashView) viewRef);
    }

    public void loadAgreement() {
        dataSource.fetchAgreement()
                .observeOn(ServiceBridge.mainThread())
                .subscribe(new ObserverAdapter<AgreementDataEntity>() {
                    @Override
                    public void handleSubscribe(Disposable disposable) {
                        addDisposable(disposable);
                    }

                    @Override
                    public void handleNext(AgreementDataEntity onNext) {
                        SplashView view = viewRef.get();
                        view.onAgreementLoaded(onNext);
                    }

                    @Override
                    public void handleError(RxCompatException e) {
                        // On failure the view decides from its locally stored acceptance time
                        // alone.
                        super.handleError(e);
                        SplashView view = viewRef.get();
                        view.checkAgreement();
                    }
                });
    }

    public void loadStatisticsConfig() {
        dataSource.fetchStatisticsConfig()
                .observeOn(ServiceBridge.mainThread())
                .subscribe(new ObserverAdapter<StatisticsConfigEntity>() {
                    @Override
                    public void handleSubscribe(Disposable disposable) {
                        addDisposable(disposable);
                    }

                    @Override
                    public void handleNext(StatisticsConfigEntity onNext) {
                        // A null result leaves the stored intervals unchanged; so does a value that
                        // is not a number of seconds (ObserverAdapter drops what handleNext throws).
                        if (onNext != null) {
                            // Parsed as base-10 longs, so a value of "30" stores 30.
                            SpUtil.putLong(SpUtil.SpKey.SP_KEY_STATISTICS_INIT_INTERVAL_TIME, Long.parseLong(onNext.getInitIntervalTime()));
                            SpUtil.putLong(SpUtil.SpKey.SP_KEY_STATISTICS_PLAY_INTERVAL_TIME, Long.parseLong(onNext.getPlayIntervalTime()));
                        }
                    }

                    @Override
                    public void handleError(RxCompatException e) {
                        super.handleError(e);
                    }
                });
    }
}
