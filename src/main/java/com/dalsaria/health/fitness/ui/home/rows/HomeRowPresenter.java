/*
 * Loads the rows of a home-screen tab and hands them to a HomeRowsView as HomeCommonRowVM lists.
 * loadHomeRows reads the cached section for the tab, keeps at most four rows, blanks their content
 * and shows them. When the cache yields nothing, it parses a built-in JSON document instead.
 * loadTabRows fetches the tab's rows from HomeService, appends a FOOT row and passes them to
 * updatePendingRows. Each subscription is passed to addDisposable from BasePresenter, results are
 * observed on ServiceBridge.mainThread(), and the view is reached through a weak reference.
 */
package com.dalsaria.health.fitness.ui.home.rows;

import com.dalsaria.health.fitness.base.BasePresenter;
import com.dalsaria.health.fitness.rx.ServiceBridge;
import com.dalsaria.health.fitness.provider.api.HomeService;
import com.dalsaria.health.fitness.provider.app.scheduler.RxSchedulers;
import com.dalsaria.health.fitness.provider.dal.net.http.entity.home.HomeTabItemEntity;
import com.dalsaria.health.fitness.provider.dal.net.http.entity.home.common.HomeCommonBigNoticeItem;
import com.dalsaria.health.fitness.provider.dal.net.http.entity.home.common.HomeCommonDataRoot;
import com.dalsaria.health.fitness.provider.dal.net.http.entity.home.common.HomeCommonDiffLevelItem;
import com.dalsaria.health.fitness.provider.dal.net.http.entity.home.common.HomeCommonFiveMImgItem;
import com.dalsaria.health.fitness.provider.dal.net.http.entity.home.common.HomeCommonFiveSImgTagItem;
import com.dalsaria.health.fitness.provider.dal.net.http.entity.home.common.HomeCommonFourImgTitleItem;
import com.dalsaria.health.fitness.provider.dal.net.http.entity.home.common.HomeCommonRollImageItem;
import com.dalsaria.health.fitness.provider.dal.net.http.entity.home.common.HomeCommonRowEntity;
import com.dalsaria.health.fitness.provider.dal.net.http.entity.home.common.HomeCommonRowType;
import com.dalsaria.health.fitness.provider.dal.net.http.entity.home.common.HomeCommonThreeImgItem;
import com.dalsaria.health.fitness.provider.dal.net.http.entity.home.common.HomeCommonThreeImgTitleItem;
import com.dalsaria.health.fitness.provider.dal.net.http.entity.home.common.HomeCommonTitleItem;
import com.dalsaria.health.fitness.provider.dal.net.http.entity.home.common.HomeCommonTwoImgItem;
import com.dalsaria.health.fitness.provider.dal.util.collection.CollectionUtils;
import com.dalsaria.health.fitness.provider.json.config.GsonHolder;
import com.dalsaria.health.fitness.provider.rx.subscriber.ActionTransformers;
import com.dalsaria.health.fitness.provider.rx.subscriber.ObserverAdapter;
import com.dalsaria.health.fitness.ui.home.common.vm.HomeCommonRowVM;
import com.dalsaria.mvparchitecture.viewer.Viewer;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Predicate;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class HomeRowPresenter extends BasePresenter implements HomeTabView {

    /**
     * Assigned by HomeRowPresenterMembersInjector after construction, which is why it is
     * package-private; it is still null while the constructor runs.
     */
    @Inject
    HomeService repository;

    /**
     * Raised when a loadTabRows request is subscribed and cleared by that request's success
     * action; while it is raised, a further loadTabRows call returns at once and starts nothing.
     */
    private boolean loading = false;

    /**
     * When data.isOld() is true the tab's id selects fetchHomeSection, otherwise its aiId selects
     * fetchHomeCommonList. Rows are converted to view models before the switch to the main thread,
     * empty results are dropped, and a FOOT row is appended before the list reaches
     * updatePendingRows.
     */
    @Override
    public void loadTabRows(HomeTabItemEntity data) {

        if (loading) return;

        Observable<HomeCommonDataRoot> ob;

        if (data.isOld()) {
            ob = repository.fetchHomeSection(data.getId());
        } else {
            ob = repository.fetchHomeCommonList(data.getAiId());
        }

        // toRowVMs runs on whichever thread the repository observable emits on; only the steps
        // after observeOn run on the main thread.
        ob.map(listRoot -> toRowVMs(listRoot.getList(), data))
                .observeOn(ServiceBridge.mainThread())
                .doOnSubscribe((Consumer<Disposable>) disposable -> {
                    loading = true;
                    viewRef.get().showLoading("");
                })
                .compose(ActionTransformers.callOnSuccess(() -> {
                    loading = false;
                    viewRef.get().hideLoading();
                }))
                .filter((Predicate<? super List<HomeCommonRowVM>>) tabVMS -> !CollectionUtils.isEmpty(tabVMS))
                .doOnNext((Consumer<? super List<HomeCommonRowVM>>) vms -> {
                    appendFootRow(vms, data);
                })
                .subscribe(new ObserverAdapter<List<HomeCommonRowVM>>() {

                    @Override
                    public void handleSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void handleNext(List<HomeCommonRowVM> headTabVMS) {
                        viewRef.get().updatePendingRows(headTabVMS);
                    }
                });

    }

    /**
     * Observable.just reads the fixed string on the calling thread, the Gson parse and toRowVMs
     * run on the database scheduler, and showRows runs on the main thread. Unlike the cached path,
     * these rows are neither cut to four nor blanked, and no FOOT row is added.
     */
    private void loadFallbackRows(HomeTabItemEntity tabData) {
        Observable.just(getMockJson())
                .observeOn(RxSchedulers.getDbScheduler())
                .map(rowsData -> GsonHolder.getAdaptedGson().fromJson(rowsData, HomeCommonDataRoot.class))
                .map(listRoot -> toRowVMs(listRoot.getList(), tabData))
                .observeOn(ServiceBridge.mainThread())
                .subscribe(new ObserverAdapter<List<HomeCommonRowVM>>() {
                    @Override
                    public void handleSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void handleNext(List<HomeCommonRowVM> headTabVMS) {
                        viewRef.get().showRows(headTabVMS);
                    }
                });
    }

    /**
     * Held weakly so the presenter does not keep the view reachable on its own.
     */
    private final WeakReference<HomeRowsView> viewRef;

    /**
     * Built by HomeRowPresenterFactory; the Viewer must be a HomeRowsView, or the cast throws
     * ClassCastException.
     */
    HomeRowPresenter(Viewer mvpView) {
        this.viewRef = new WeakReference<>((HomeRowsView) mvpView);
    }

    /**
     * A null tab is ignored. The cached section for tabData.getId() leads to one of two outcomes.
     * With no data or an empty list, loadFallbackRows is used. Otherwise up to four rows are
     * converted, stripped of their content by clearRowContent and shown through showRows.
     */
    @Override
    public void loadHomeRows(HomeTabItemEntity tabData) {//加载首页Tab模板数据

        if (null==tabData) return;

        repository.loadCachedHomeSection(tabData.getId())//请求模板数据
                .observeOn(ServiceBridge.mainThread())
                .subscribe(new ObserverAdapter<HomeCommonDataRoot>() {
                    @Override
                    public void handleSubscribe(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void handleNext(final HomeCommonDataRoot commonRootEntity) {

                        if (commonRootEntity == null || CollectionUtils.isEmpty(commonRootEntity.getList())) {
                            loadFallbackRows(tabData);//加载默认数据
                            return;
                        }

                        List<HomeCommonRowEntity> rowDatas = commonRootEntity.getList();
                        // Example: a cached list of seven rows keeps indices 0 to 3. subList is
                        // only a view over the cached list, but toRowVMs copies the references
                        // into a new ArrayList.
                        if (rowDatas.size() > 4) {//只显示四个
                            rowDatas = rowDatas.subList(0, 4);
                        }

                        List<HomeCommonRowVM> rowVMs = toRowVMs(rowDatas, tabData);

                        // Runs after truncation, so only the four shown rows are blanked; the rows
                        // keep their types and item counts while text, images, ids and jump
                        // configs are emptied.
                        clearRowContent(rowVMs);//清空行内容

                        viewRef.get().showRows(rowVMs);//显示rows
                    }
                });
    }


    /**
     * Adds one row of type FOOT built from an otherwise empty HomeCommonRowEntity. An empty list
     * is left unchanged, so a FOOT row never stands alone. The list must be mutable, as the
     * ArrayList from toRowVMs is.
     */
    private void appendFootRow(List<HomeCommonRowVM> vms, HomeTabItemEntity tabData) {
        if (CollectionUtils.isEmpty(vms)) {
            return;
        }

        HomeCommonRowEntity footRow = new HomeCommonRowEntity();
        footRow.setType(HomeCommonRowType.FOOT.getCode());
        vms.add(new HomeCommonRowVM(footRow, tabData));
    }

    /**
     * Blanks each row's items in place according to the row type. Strings become empty and
     * pictures and jump configs become null, except that roll image background pictures and big
     * notice pictures become empty strings. Some types also reset an id or app id to 0. Types with
     * no case, such as FOOT and MY_PLAN, are left as they are, and a null or empty list does
     * nothing.
     */
    private void clearRowContent(List<HomeCommonRowVM> vms) {
        if (vms == null || vms.size() == 0) {
            return;
        }

        for (HomeCommonRowVM rowVM : vms) {
            // Each case reads the items through getItemList as the item class of its own row type,
            // so the class named in a case must match that type's items.
            switch (HomeCommonRowType.convert(rowVM.getViewType())) {
                case TITLE:
                    for (HomeCommonTitleItem titleItem : rowVM.getItemList(HomeCommonTitleItem.class)) {
                        titleItem.setTitle("");
                    }
                    break;
                case ROLL_IMAGE:
                    for (HomeCommonRollImageItem rollImageItem : rowVM.getItemList(HomeCommonRollImageItem.class)) {
                        rollImageItem.setTitle("");
                        rollImageItem.setBgPic("");
                        rollImageItem.setDesc("");
                        rollImageItem.setJumpConfig(null);
                        rollImageItem.setId(0);
                    }
                    break;
                case TWO_IMAGE:
                    for (HomeCommonTwoImgItem twoImgItem : rowVM.getItemList(HomeCommonTwoImgItem.class)) {
                        twoImgItem.setTitle("");
                        twoImgItem.setPic(null);
                        twoImgItem.setJumpConfig(null);
                    }
                    break;
                case THREE_IMG_TITLE:
                    for (HomeCommonThreeImgTitleItem threeImgTitleItem : rowVM.getItemList(HomeCommonThreeImgTitleItem.class)) {
                        threeImgTitleItem.setTitle("");
                        threeImgTitleItem.setPic(null);
                        threeImgTitleItem.setJumpConfig(null);
                    }
                    break;
                case FOUR_IMG:
                    for (HomeCommonFourImgTitleItem fourImgTitleItem : rowVM.getItemList(HomeCommonFourImgTitleItem.class)) {
                        fourImgTitleItem.setTitle("");
                        fourImgTitleItem.setPic(null);
                        fourImgTitleItem.setJumpConfig(null);
                    }
                    break;
                case FIVE_SMALL_IMG:
                    for (HomeCommonFiveSImgTagItem fiveITagItem : rowVM.getItemList(HomeCommonFiveSImgTagItem.class)) {
                        fiveITagItem.setTitle("");
                        fiveITagItem.setId(0);
                        fiveITagItem.setPic(null);
                        fiveITagItem.setJumpConfig(null);
                    }
                    break;
                case FIVE_MIDDLE_IMG:
                    for (HomeCommonFiveMImgItem fiveMImgItem : rowVM.getItemList(HomeCommonFiveMImgItem.class)) {
                        fiveMImgItem.setTitle("");
                        fiveMImgItem.setAppId(0);
                        fiveMImgItem.setIcon(null);
                        fiveMImgItem.setPic(null);
                        fiveMImgItem.setJumpConfig(null);
                        fiveMImgItem.setSubTitle("");
                    }
                    break;
                case THREE_IMG:
                    for (HomeCommonThreeImgItem threeImgItem : rowVM.getItemList(HomeCommonThreeImgItem.class)) {
                        threeImgItem.setTitle("");
                        threeImgItem.setPic(null);
                        threeImgItem.setJumpConfig(null);
                        threeImgItem.setSubTitle("");
                    }
                    break;
                case DIFF_LEVEL:
                    for (HomeCommonDiffLevelItem diffLevelItem : rowVM.getItemList(HomeCommonDiffLevelItem.class)) {
                        diffLevelItem.setTitle("");
                        diffLevelItem.setId(0);
                        diffLevelItem.setDesc("");
                        diffLevelItem.setJumpConfig(null);
                    }
                    break;
                case BIG_NOTICE:
                    for (HomeCommonBigNoticeItem bigNoticeItem : rowVM.getItemList(HomeCommonBigNoticeItem.class)) {
                        bigNoticeItem.setTitle("");
                        bigNoticeItem.setPic("");
                        bigNoticeItem.setDesc("");
                        bigNoticeItem.setJumpConfig(null);
                        bigNoticeItem.setId(0);
                    }
                    break;
                default:
                    break;
            }

        }
    }

    /**
     * Wraps each entity together with its tab, keeping the order, and returns a new ArrayList that
     * appendFootRow can extend. The input list must not be null.
     */
    private List<HomeCommonRowVM> toRowVMs(List<HomeCommonRowEntity> hotTabData, final HomeTabItemEntity tabData) {
        List<HomeCommonRowVM> vms = new ArrayList<>();
        for (HomeCommonRowEntity tabDatum : hotTabData) {
            vms.add(new HomeCommonRowVM(tabDatum, tabData));
        }
        return vms;
    }

    /**
     * Fixed JSON with five rows whose string fields are all empty, two of them with five items
     * each; loadFallbackRows parses it with the adapted Gson.
     */
    private String getMockJson() {
        return "{\n" +
                "  \"list\": [\n" +
                "    {\n" +
                "      \"id\": 5,\n" +
                "      \"type\": 1,\n" +
                "      \"items\": [\n" +
                "        {\n" +
                "          \"pic\": \"\",\n" +
                "          \"bg_pic\": \"\",\n" +
                "          \"title\": \"\",\n" +
                "          \"desc\": \"\"\n" +
                "        }\n" +
                "      ]\n" +
                "    },\n" +
                "    {\n" +
                "      \"id\": 7,\n" +
                "      \"type\": 9,\n" +
                "      \"items\": [\n" +
                "        {\n" +
                "          \"pic\": \"\",\n" +
                "          \"bg_pic\": \"\",\n" +
                "          \"title\": \"\",\n" +
                "          \"desc\": \"\"\n" +
                "        }\n" +
                "      ]\n" +
                "    },\n" +
                "    {\n" +
                "      \"id\": 6,\n" +
                "      \"type\": 5,\n" +
                "      \"items\": [\n" +
                "        {\n" +
                "          \"pic\": \"\"\n" +
                "        },\n" +
                "        {\n" +
                "          \"pic\": \"\"\n" +
                "        },\n" +
                "        {\n" +
                "          \"pic\": \"\"\n" +
                "        },\n" +
                "        {\n" +
                "          \"pic\": \"\"\n" +
                "        },\n" +
                "        {\n" +
                "          \"pic\": \"\"\n" +
                "        }\n" +
                "      ]\n" +
                "    },\n" +
                "    {\n" +
                "      \"id\": 8,\n" +
                "      \"type\": 9,\n" +
                "      \"items\": [\n" +
                "        {\n" +
                "          \"pic\": \"\",\n" +
                "          \"bg_pic\": \"\",\n" +
                "          \"title\": \"\",\n" +
                "          \"desc\": \"\"\n" +
                "        }\n" +
                "      ]\n" +
                "    },\n" +
                "    {\n" +
                "      \"id\": 9,\n" +
                "      \"type\": 11,\n" +
                "      \"items\": [\n" +
                "        {\n" +
                "          \"pic\": \"\"\n" +
                "        },\n" +
                "        {\n" +
                "          \"pic\": \"\"\n" +
                "        },\n" +
                "        {\n" +
                "          \"pic\": \"\"\n" +
                "        },\n" +
                "        {\n" +
                "          \"pic\": \"\"\n" +
                "        },\n" +
                "        {\n" +
                "          \"pic\": \"\"\n" +
                "        }\n" +
                "      ]\n" +
                "    }\n" +
                "  ]\n" +
                "}\n";
    }
}
