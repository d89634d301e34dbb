/*
 * Presenter for the theme detail screen: it calls remote services for the theme feed, comments,
 * video address, favorites and download reporting, moves each result to the main thread and hands
 * it to the ThemeDetailView. themeRepository and favoriteRepository are written by
 * ThemeDetailPresenterMembersInjector after construction, so the load and favorite methods need
 * that injection to have run first; the download service instead comes from the application's
 * service component. Each subscription's Disposable is passed to addDisposable from BasePresenter.
 * loadDetail starts loadComments itself once the feed contains a comment section.
 */
package com.dalsaria.health.fitness.ui.detail;

import com.dalsaria.health.fitness.FitnessApplication;
import com.dalsaria.health.fitness.base.BasePresenter;
import com.dalsaria.health.fitness.rx.ServiceBridge;
import com.dalsaria.health.fitness.provider.api.CollectApi;
import com.dalsaria.health.fitness.provider.api.DownloadService;
import com.dalsaria.health.fitness.provider.api.ThemeDetailService;
import com.dalsaria.health.fitness.provider.dal.model.FitDownloadEntry;
import com.dalsaria.health.fitness.provider.dal.net.download.core.FitDownloadReportMessage;
import com.dalsaria.health.fitness.provider.dal.net.http.entity.detail.ThemeDetailInfoRoot;
import com.dalsaria.health.fitness.provider.dal.net.http.entity.detail.ThemeDetailItemHead;
import com.dalsaria.health.fitness.provider.dal.net.http.entity.detail.ThemeDetailItemType;
import com.dalsaria.health.fitness.provider.dal.net.http.entity.detail.comment.ThemeDetailCommentRoot;
import com.dalsaria.health.fitness.provider.dal.net.http.entity.detail.video.VideoPlayInfo;
import com.dalsaria.health.fitness.provider.dal.util.collection.CollectionFinder;
import com.dalsaria.health.fitness.provider.dal.util.collection.CollectionUtils;
import com.dalsaria.health.fitness.provider.rx.subscriber.ObserverAdapter;
import com.dalsaria.health.fitness.provider.support.bridge.compat.subscriber.RxCompatException;
import com.dalsaria.health.fitness.ui.detail.vm.ThemeDetailFeedVM;
import com.dalsaria.mvparchitecture.viewer.Viewer;
import com.dalsaria.xfunc.utils.XFuncUtils;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.lang.ref.WeakReference;
import java.util.List;

public class ThemeDetailPresenterImpl extends BasePresenter implements ThemeDetailPresenter {

    /**
     * Held weakly so the presenter does not keep the screen reachable; every callback dereferences
     * it with get().
     */
    private WeakReference<ThemeDetailView> view;
    /**
     * Both repositories are package-private so ThemeDetailPresenterMembersInjector can assign
     * them; they stay null until it runs.
     */
    ThemeDetailService themeRepository;
    CollectApi favoriteRepository;
    private DownloadService downloadRepository;

    public ThemeDetailPresenterImpl(Viewer viewer) {
        // The cast means the passed Viewer must implement ThemeDetailView, or construction throws
        // ClassCastException.
        view = new WeakReference<>((ThemeDetailView) viewer);
        // The download service is read from the application's component here, so it is available
        // before injection fills the other fields.
        initDownloadRepository();
    }

    /**
     * Pauses every download through the download service; this method does not dispose the
     * subscriptions registered with addDisposable.
     */
    public void unSubscribe() {
        if (downloadRepository != null) {
            downloadRepository.pauseAllDownloads();
        }
    }

    public void initDownloadRepository() {
        downloadRepository = FitnessApplication.getInstance().serviceComponent.getDownloadService();
    }

    /**
     * Takes the root's list, emits its elements one by one, wraps each in a ThemeDetailFeedVM,
     * gathers them back into a single List and delivers that list once on the main thread. An
     * error anywhere in the chain ends in showLoadError.
     */
    public void loadDetail(final String themeId) {
        themeRepository.fetchThemeDetail(themeId)
                .map(ThemeDetailInfoRoot::getList)
                .flatMap(Observable::fromIterable)
                .map(ThemeDetailFeedVM::new)
                .toList()
                .toObservable()
                .observeOn(ServiceBridge.mainThread())
                .subscribe(new ObserverAdapter<List<ThemeDetailFeedVM>>() {
                    @Override
                    public void handleSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void handleNext(List<ThemeDetailFeedVM> themeDetailFeedVMS) {
                        view.get().showFeeds(themeDetailFeedVMS);
                        // Looks up the feed whose view type equals the head type code; a missing
                        // head section skips the poster.
                        ThemeDetailFeedVM head = CollectionFinder.find(ThemeDetailItemType.HEAD.getCode(), themeDetailFeedVMS,
                                (Integer type, ThemeDetailFeedVM feed) -> type == feed.getViewType());
                        XFuncUtils.ifNotNull(head, headFeed -> {
                            // The poster comes from the first head item only. An empty item list
                            // leaves headItem null and skips it.
                            ThemeDetailItemHead headItem = CollectionUtils.get(head.getItemList(ThemeDetailItemHead.class), 0);
                            if (headItem != null) {
                                view.get().showHeadPoster(headItem.getPosterPic(), headItem.getVideoUrl());
                            }
                        });
                        // The comment section's first page is requested with page 1 and size 20,
                        // and loadComments appends the results into this same feed VM.
                        ThemeDetailFeedVM commentFeed = CollectionFinder.find(ThemeDetailItemType.COMMENT.getCode(), themeDetailFeedVMS,
                                (Integer type, ThemeDetailFeedVM feed) -> type == feed.getViewType());
                        XFuncUtils.ifNotNull(commentFeed, commentVM -> loadComments(commentFeed, themeId, 1, 20));
                    }

                    @Override
                    public void handleError(RxCompatException e) {
                        super.handleError(e);
                        view.get().showLoadError();
                    }
                });
    }

    /**
     * Fetches one page of comments; in doOnNext, before the switch to the main thread, each
     * returned item is appended to the feed VM's item list, so the model grows by one page per
     * call while the view receives only that page's list. No error handler is overridden here, so
     * failures go to ObserverAdapter's handleError.
     */
    public void loadComments(final ThemeDetailFeedVM feedVM, final String themeId, final int page, final int pageSize) {
        themeRepository.fetchThemeComments(themeId, page, pageSize)
                .doOnNext(new Consumer<ThemeDetailCommentRoot>() {
                    @Override
                    public void accept(ThemeDetailCommentRoot commentRoot) {
                        List items = feedVM.getModel().getItems();
                        CollectionUtils.forEach(commentRoot.getList(), item -> items.add(item));
                    }
                })
                .observeOn(ServiceBridge.mainThread())
                .subscribe(new ObserverAdapter<ThemeDetailCommentRoot>() {
                    @Override
                    public void handleSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void handleNext(ThemeDetailCommentRoot themeDetailCommentRoot) {
                        view.get().showComments(themeDetailCommentRoot.getList());
                    }
                });
    }

    /**
     * Requests the playable video info for one plan action and shows it; a failure shows a fixed
     * error message instead.
     */
    public void loadVideoUrl(final String planId, final String actionId) {
        themeRepository.fetchThemeVideo(planId, actionId)
                .doOnNext(new Consumer<VideoPlayInfo>() {
                    @Override
                    public void accept(VideoPlayInfo info) {
                        // Stamps the requested planId onto the returned info.
                        info.setPlanId(planId);
                    }
                })
                .observeOn(ServiceBridge.mainThread())
                .subscribe(new ObserverAdapter<VideoPlayInfo>() {
                    @Override
                    public void handleSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void handleNext(VideoPlayInfo playInfo) {
                        view.get().showVideo(playInfo);
                    }

                    @Override
                    public void handleError(RxCompatException e) {
                        super.handleError(e);
                        view.get().showMessage("请求播放地址错误！！");
                    }
                });
    }

    /**
     * Copies the head item's id, title, three zip URLs and zip MD5 into a new FitDownloadEntry
     * marked as a zip, then starts the download with the application context.
     */
    public void downloadTheme(ThemeDetailItemHead item) {
        FitDownloadEntry ent = new FitDownloadEntry();
        ent.setPlanId(item.getId());
        ent.setPlanTitle(item.getTitle());
        ent.setUrl(item.getZipUrl());
        ent.setUrl2(item.getZipUrl1());
        ent.setUrl3(item.getZipUrl2());
        ent.setMd5(item.getZipMd5());
        ent.setZip(true);
        if (downloadRepository == null) {
            initDownloadRepository();
        }
        downloadRepository.startDownload(FitnessApplication.getInstance(), ent);
    }

    /**
     * Sends a download report; the Integer result is ignored, and the subscription exists only so
     * the call runs and its Disposable is registered.
     */
    public void reportDownload(FitDownloadReportMessage message) {
        if (downloadRepository == null) {
            initDownloadRepository();
        }
        downloadRepository.reportDownload(message)
                .observeOn(ServiceBridge.mainThread())
                .subscribe(new ObserverAdapter<Integer>() {
                    @Override
                    public void handleSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void handleNext(Integer integer) {

                    }
                });
    }

    /**
     * true calls addCollect and false calls removeCollect, both with the second argument 0. The
     * view receives the requested isFavorite along with the outcome: the service's Boolean on
     * success, false on error. For example, setFavorite(id, true) that fails yields
     * onFavoriteResult(false, true).
     */
    public void setFavorite(String id, final boolean isFavorite) {
        Observable<Boolean> observable;
        if (isFavorite) {
            observable = favoriteRepository.addCollect(id, 0);
        } else {
            observable = favoriteRepository.removeCollect(id, 0);
        }
        observable.observeOn(ServiceBridge.mainThread())
                .subscribe(new ObserverAdapter<Boolean>() {
                    @Override
                    public void handleSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void handleNext(Boolean success) {
                        view.get().onFavoriteResult(success.booleanValue(), isFavorite);
                    }

                    @Override
                    public void handleError(RxCompatException e) {
                        super.handleError(e);
                        view.get().onFavoriteResult(false, isFavorite);
                    }
                });

    }
}
