/*
 * Presenter for LeradPlayVideoView that handles the delayed hiding of the control bars. Each
 * scheduleHideControls call cancels the pending timer and starts a new one, so the bars hide five
 * seconds after the last call. It holds the view weakly and registers every timer with
 * BasePresenter's disposables.
 */
package com.dalsaria.health.fitness.ui.thirdplayer.leard;

import com.dalsaria.health.fitness.base.BasePresenter;
import com.dalsaria.health.fitness.rx.ServiceBridge;
import com.dalsaria.health.fitness.provider.app.scheduler.RxSchedulers;
import com.dalsaria.health.fitness.provider.rx.subscriber.ObserverAdapter;
import com.dalsaria.mvparchitecture.viewer.Viewer;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.lang.ref.WeakReference;
import java.util.concurrent.TimeUnit;

public class LeradPlayPresenter extends BasePresenter implements LeradPlayContract {
    /**
     * Weak, so a pending hide timer does not keep the view reachable.
     */
    private WeakReference<LeradPlayView> viewRef;
    private Disposable progressDisposable;

    /**
     * The Viewer must be a LeradPlayView; otherwise the cast throws ClassCastException.
     */
    public LeradPlayPresenter(Viewer view) {
        viewRef = new WeakReference<>((LeradPlayView) view);
    }

    /**
     * 如果rxjava对象还存活就释放掉
     */
    private void disposeIfActive(Disposable d) {
        if (d != null && !d.isDisposed()) {
            d.dispose();
        }
    }

    /**
     * 5秒后自动隐藏控制条
     */
    public void scheduleHideControls() {
        // Cancelling the previous timer first means repeated calls restart the countdown rather
        // than queue several hides.
        disposeIfActive(progressDisposable);
        Observable.just("")
                .subscribeOn(RxSchedulers.getDbScheduler())
                .delay(5000, TimeUnit.MILLISECONDS)
                .observeOn(ServiceBridge.mainThread())
                .subscribe(new ObserverAdapter<String>() {
                    @Override
                    public void handleSubscribe(Disposable d) {
                        progressDisposable = d;
                        addDisposable(progressDisposable);
                    }

                    @Override
                    public void handleNext(String s) {
                        viewRef.get().hideControls();
                    }
                });
    }
}
