/*
 * Drives the AI theme detail screen. loadFeeds fetches the theme detail and its first comment page
 * together, merges the comments into the feed, and gives the view one list of view models plus the
 * header background. loadVideo fetches the video info, flattens its action roots, shows the info
 * and queues the video's zip for download, and toggleFavorite adds or removes the theme from the
 * collection. Every subscription is registered with the base presenter's disposables, results
 * arrive on the main thread, and the view is held weakly. The two repository fields are set by
 * injection after construction, so no network method may run before injection.
 */
package com.dalsaria.health.fitness.ui.detail_ai;

import com.dalsaria.health.fitness.FitnessApplication;
import com.dalsaria.health.fitness.base.BasePresenter;
import com.dalsaria.health.fitness.rx.ServiceBridge;
import com.dalsaria.health.fitness.provider.dal.model.FitDownloadEntry;
import com.dalsaria.health.fitness.provider.dal.net.download.core.FitDownloadReportMessage;
import com.dalsaria.health.fitness.provider.dal.net.http.entity.detail_ai.AIThemeDetailFeed;
import com.dalsaria.health.fitness.provider.dal.net.http.entity.detail_ai.AIThemeDetailInfoRoot;
import com.dalsaria.health.fitness.provider.dal.net.http.entity.detail_ai.item.AIThemeDetailItemComment;
import com.dalsaria.health.fitness.provider.dal.net.http.entity.detail_ai.item.AIThemeDetailItemHead;
import com.dalsaria.health.fitness.provider.dal.net.http.entity.detail_ai.item.AIThemeDetailItemType;
import com.dalsaria.health.fitness.provider.dal.net.http.entity.detail_ai.video.ActionRoot;
import com.dalsaria.health.fitness.provider.dal.net.http.entity.detail_ai.video.VideoActionInfo;
import com.dalsaria.health.fitness.provider.dal.net.http.entity.detail_ai.video.VideoInfo;
import com.dalsaria.health.fitness.provider.dal.util.collection.CollectionFinder;
import com.dalsaria.health.fitness.provider.dal.util.collection.CollectionUtils;
import com.dalsaria.health.fitness.provider.api.AiThemeService;
import com.dalsaria.health.fitness.provider.api.CollectApi;
import com.dalsaria.health.fitness.provider.api.DownloadService;
import com.dalsaria.health.fitness.provider.rx.subscriber.ObserverAdapter;
import com.dalsaria.health.fitness.provider.support.bridge.compat.subscriber.RxCompatException;
import com.dalsaria.health.fitness.ui.detail_ai.vm.AIThemeDetailFeedVM;
import com.dalsaria.mvparchitecture.viewer.Viewer;
import com.dalsaria.xfunc.utils.XFuncUtils;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class AIThemeDetailPresenterImpl extends BasePresenter implements AIThemeDetailPresenter {

    /**
     * Source of theme detail, comments and video info; it stays null until the members injector
     * runs after the constructor.
     */
    AiThemeService detailRepository;

    /**
     * Source for adding and removing collected items; it is set by injection, like the field
     * above.
     */
    CollectApi favoriteRepository;


    /**
     * Looked up from the application service component rather than injected; startDownload looks
     * it up again if it is null.
     */
    private DownloadService downloadManager;

    /**
     * Held weakly so the presenter does not keep a finished screen alive; each callback
     * dereferences it with get().
     */
    private WeakReference<AIThemeDetailView> mView;

    public AIThemeDetailPresenterImpl(Viewer view) {
        // The cast throws ClassCastException unless the viewer also implements AIThemeDetailView.
        this.mView = new WeakReference<>((AIThemeDetailView) view);
        initDownloadManager();
    }

    public void onDownloadReport(FitDownloadReportMessage event) {

    }

    /**
     * 获取视频信息
     *
     * @param id id
     */
    public void loadVideo(String id) {
        // The result is delivered on the main thread so that the view callbacks below can update
        // the UI.
        detailRepository.fetchAiVideoInfo(id)
                .observeOn(ServiceBridge.mainThread())
                .subscribe(new ObserverAdapter<VideoInfo>() {
                    @Override
                    public void handleSubscribe(Disposable d) {
                        // Registering the disposable lets the base presenter cancel this request
                        // along with its others.
                        AIThemeDetailPresenterImpl.this.addDisposable(d);
                    }

                    @Override
                    public void handleNext(VideoInfo videoInfo) {
                        // Order matters here: fillActionList must run before showVideoInfo so the
                        // view sees the flattened action list, and the download starts only after
                        // the view has the info.
                        fillActionList(videoInfo);
                        mView.get().showVideoInfo(videoInfo);
                        startDownload(videoInfo);
                    }

                    @Override
                    public void handleError(RxCompatException throwable) {
                        // Base error handling runs first, then the view is told to show its video
                        // error state.
                        super.handleError(throwable);
                        mView.get().showVideoError();
                    }
                });
    }

    /**
     * Pauses every download, not only the one started here; it does nothing if the manager was
     * never obtained.
     */
    public void release() {
        if (downloadManager != null) {
            downloadManager.pauseAllDownloads();
        }
    }

    /**
     * Each call fetches the service again from the application's service component and overwrites
     * the field.
     */
    public void initDownloadManager() {
        downloadManager = FitnessApplication.getInstance()
                .serviceComponent
                .getDownloadService();
    }

    /**
     * 获取feeds数据列表
     *
     * @param id id
     */
    public void loadFeeds(String id) {
        // Only the first page of comments, 20 per page, is requested.
        Observable<List<AIThemeDetailItemComment>> itemComments = detailRepository.fetchAiThemeComments(id, 1, 20);

        // Reduces the detail response to its feed list so it can be zipped with the comments.
        Observable<List<AIThemeDetailFeed>> detailFeeds = detailRepository.fetchAiThemeDetail(id)
                .map(AIThemeDetailInfoRoot::getList);

        // zip waits for both requests and pairs their first results, so a failure in either one
        // fails the whole load. FeedMerger then writes the comments into the feeds, each feed is
        // wrapped in a view model, and toList gathers them so the view gets a single list in the
        // server's order.
        Observable.zip(detailFeeds, itemComments, FeedMerger.INSTANCE)
                .flatMap((Function<List<AIThemeDetailFeed>, Observable<AIThemeDetailFeed>>) Observable::fromIterable)
                .map(AIThemeDetailFeedVM::new)
                .toList()
                .toObservable()
                .observeOn(ServiceBridge.mainThread())
                .subscribe(new ObserverAdapter<List<AIThemeDetailFeedVM>>() {
                    @Override
                    public void handleSubscribe(Disposable d) {
                        AIThemeDetailPresenterImpl.this.addDisposable(d);
                    }

                    @Override
                    public void handleNext(List<AIThemeDetailFeedVM> aiThemeDetailFeeds) {
                        // The full list is shown before the background. The background comes from
                        // the first feed whose view type equals the HEAD code, and only if that
                        // feed is found and has a head item.
                        mView.get().showFeeds(aiThemeDetailFeeds);
                        XFuncUtils.ifNotNull(CollectionFinder.find(AIThemeDetailItemType.HEAD.getCode(), aiThemeDetailFeeds, (integer, aiThemeDetailFeedVM) -> integer == aiThemeDetailFeedVM.getViewType()),
                                aiThemeDetailFeedVM -> {
                                    AIThemeDetailItemHead head = CollectionUtils.get(aiThemeDetailFeedVM.getItemList(AIThemeDetailItemHead.class), 0);
                                    if (head != null) {
                                        // The head's screen background picture and its video URL
                                        // are passed as the two background arguments.
                                        mView.get().showBackground(head.getScreenBgPic(), head.getVideoUrl());
                                    }
                                });
                    }

                    @Override
                    public void handleError(RxCompatException throwable) {
                        super.handleError(throwable);
                        // Any error from either request, from the merge or from the mapping ends
                        // up here.
                        mView.get().showFeedError();
                    }
                });

    }

    /**
     * 合并列表
     *
     * @param videoInfo
     */
    private void fillActionList(VideoInfo videoInfo) {
        // Copies each action root's free flag, group count and rest time onto its action, then
        // replaces the video's action list with those actions in root order. For example, a root
        // whose isFree() is 1 yields an action with free set to true, and any other value gives
        // false. An empty root list gives an empty action list.
        List<VideoActionInfo> list = new ArrayList<>();
        for (ActionRoot actionRoot : videoInfo.getActionRootList()) {
            actionRoot.getAction().setFree(actionRoot.isFree() == 1);
            actionRoot.getAction().setTotalGroup(actionRoot.getTotalGroup());
            actionRoot.getAction().setRestTime(actionRoot.getRestTime());
            list.add(actionRoot.getAction());
        }
        videoInfo.setActionList(list);
    }

    /**
     * 开始下载
     *
     * @param aiVideoInfo AI视频数据源
     */
    public void startDownload(VideoInfo aiVideoInfo) {
        // Builds a download entry for the video's zip: the plan id is the course id, the plan
        // title is the video title, and the URL and md5 both come from the zip fields. The zip and
        // AI flags are both set.
        FitDownloadEntry fitDownload = new FitDownloadEntry();
        fitDownload.setPlanId(aiVideoInfo.getCourseId());
        fitDownload.setPlanTitle(aiVideoInfo.getTitle());
        fitDownload.setUrl(aiVideoInfo.getZip());
        fitDownload.setMd5(aiVideoInfo.getZipMd5());
        fitDownload.setZip(true);
        fitDownload.setAI(true);
        // Obtains the manager again if it is null, before the download starts.
        if (null == downloadManager) {
            initDownloadManager();
        }
        downloadManager.startDownload(FitnessApplication.getInstance(), fitDownload);
    }

    /**
     * 收藏、取消收藏
     *
     * @param planId     planId
     * @param isFavorite 是否收藏
     */
    public void toggleFavorite(String planId, boolean isFavorite) {
        (isFavorite ? favoriteRepository.addCollect(planId, 1) : favoriteRepository.removeCollect(planId, 1))
                .observeOn(ServiceBridge.mainThread())
                .subscribe(new ObserverAdapter<Boolean>() {
                    @Override
                    public void handleSubscribe(Disposable d) {
                        AIThemeDetailPresenterImpl.this.addDisposable(d);
                    }

                    @Override
                    public void handleNext(Boolean result) {
                        // Reports the server result together with the state that was requested.
                        mView.get().showCollectResult(result, isFavorite);
                    }

                    @Override
                    public void handleError(RxCompatException throwable) {
                        super.handleError(throwable);
                        // On failure the view gets a result of false together with the requested
                        // state, the same shape as a refused change.
                        mView.get().showCollectResult(false, isFavorite);
                    }
                });
    }
}
