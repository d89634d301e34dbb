/*
 * Loads one page of training records through the injected RecordService and passes the page to a
 * weakly referenced AllRecordView. The loading indicator is shown at subscribe time and hidden
 * through ActionTransformers.callOnNext; a failure runs default handling and then the view's
 * onLoadError. recordRepository is null until AllRecordPresenterMembersInjector assigns it.
 */
package com.dalsaria.health.fitness.ui.home.allrecord;

import com.dalsaria.health.fitness.base.BasePresenter;
import com.dalsaria.health.fitness.rx.ServiceBridge;
import com.dalsaria.health.fitness.provider.api.RecordService;
import com.dalsaria.health.fitness.provider.dal.net.http.response.mine.AllRecordResponse;
import com.dalsaria.health.fitness.provider.rx.subscriber.ActionTransformers;
import com.dalsaria.health.fitness.provider.rx.subscriber.ObserverAdapter;
import com.dalsaria.health.fitness.provider.support.bridge.compat.subscriber.RxCompatException;
import com.dalsaria.mvparchitecture.viewer.Viewer;

import io.reactivex.disposables.Disposable;

import java.lang.ref.WeakReference;

public class AllRecordPresenter extends BasePresenter implements IAllRecordPresenter {

    /**
     * Package-visible so the members injector in this package can assign it after construction.
     */
    RecordService recordRepository;
    /**
     * Weak so the presenter does not keep the activity alive; the cast in the constructor requires
     * the Viewer to be an AllRecordView.
     */
    private WeakReference<AllRecordView> viewRef;

    public AllRecordPresenter(Viewer view) {
        viewRef = new WeakReference<>((AllRecordView) view);
    }

    public void loadRecords(int page, int pageSize) {
        recordRepository.fetchAllRecords(page, pageSize)
                .observeOn(ServiceBridge.mainThread())
                .doOnSubscribe(disposable -> viewRef.get().showLoading(""))
                .compose(ActionTransformers.callOnNext(() -> viewRef.get().hideLoading()))
                .subscribe(new ObserverAdapter<AllRecordResponse.AllRecordData>() {
                    @Override
                    public void handleSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void handleNext(AllRecordResponse.AllRecordData responseData) {
                        viewRef.get().showRecords(responseData);
                    }

                    @Override
                    public void handleError(RxCompatException e) {
                        super.handleError(e);
                        // Runs after default handling; the view decides whether to roll back its
                        // paging state.
                        viewRef.get().onLoadError();
                    }
                });
    }
}
