/*
 * Supplies the home screen's navigation tabs, layout sections, global link data and exit
 * recommendation as RxJava Observables, each built from an HTTP request made through the injected
 * UrlBuilder. Responses pass through checkSucceed (or mapResponse) and are then mapped. The AI tab
 * and AI layout responses are first converted into the app's local tab and row models. Tabs and
 * both kinds of layout sections are saved to shared preferences as JSON on success. If the request
 * fails (and, for tabs, if it returns no items), the same data is read back from preferences on
 * the DB scheduler. The constructor runs injection first, so apiClient and prefsStore are set
 * before any fetch method runs.
 */
package com.dalsaria.health.fitness.provider.bll.interactor.impl;

import android.text.TextUtils;

import com.dalsaria.health.fitness.provider.app.scheduler.RxSchedulers;
import com.dalsaria.health.fitness.provider.rx.transform.RxTransforms;
import com.dalsaria.health.fitness.provider.api.HomeService;
import com.dalsaria.health.fitness.provider.dal.net.http.entity.base.JumpConfig;
import com.dalsaria.health.fitness.provider.dal.net.http.entity.home.AIHomeTabItemEntity;
import com.dalsaria.health.fitness.provider.dal.net.http.entity.home.HomeTabData;
import com.dalsaria.health.fitness.provider.dal.net.http.entity.home.HomeTabItemEntity;
import com.dalsaria.health.fitness.provider.dal.net.http.entity.home.ai.AIHomeCommonRowItem;
import com.dalsaria.health.fitness.provider.dal.net.http.entity.home.ai.AIHomeCommonThemeEntity;
import com.dalsaria.health.fitness.provider.dal.net.http.entity.home.common.HomeCommonBigNoticeItem;
import com.dalsaria.health.fitness.provider.dal.net.http.entity.home.common.HomeCommonDataRoot;
import com.dalsaria.health.fitness.provider.dal.net.http.entity.home.common.HomeCommonDiffLevelItem;
import com.dalsaria.health.fitness.provider.dal.net.http.entity.home.common.HomeCommonFiveMImgItem;
import com.dalsaria.health.fitness.provider.dal.net.http.entity.home.common.HomeCommonFiveSImgTagItem;
import com.dalsaria.health.fitness.provider.dal.net.http.entity.home.common.HomeCommonFourImgTitleItem;
import com.dalsaria.health.fitness.provider.dal.net.http.entity.home.common.HomeCommonMyPlanItem;
import com.dalsaria.health.fitness.provider.dal.net.http.entity.home.common.HomeCommonRollImageItem;
import com.dalsaria.health.fitness.provider.dal.net.http.entity.home.common.HomeCommonRowEntity;
import com.dalsaria.health.fitness.provider.dal.net.http.entity.home.common.HomeCommonRowItem;
import com.dalsaria.health.fitness.provider.dal.net.http.entity.home.common.HomeCommonRowType;
import com.dalsaria.health.fitness.provider.dal.net.http.entity.home.common.HomeCommonThreeImgItem;
import com.dalsaria.health.fitness.provider.dal.net.http.entity.home.common.HomeCommonThreeImgTitleItem;
import com.dalsaria.health.fitness.provider.dal.net.http.entity.home.common.HomeCommonTitleItem;
import com.dalsaria.health.fitness.provider.dal.net.http.entity.home.common.HomeCommonTwoImgItem;
import com.dalsaria.health.fitness.provider.dal.net.http.entity.home.exit.ExitRecommendInfo;
import com.dalsaria.health.fitness.provider.dal.net.http.response.exit.ExitDataResponse;
import com.dalsaria.health.fitness.provider.dal.net.http.response.home.AIHomeCommonDataResponse;
import com.dalsaria.health.fitness.provider.dal.net.http.response.home.AIHomeTabDataResponse;
import com.dalsaria.health.fitness.provider.dal.net.http.response.home.GlobalLinkResponse;
import com.dalsaria.health.fitness.provider.dal.net.http.response.home.HomeCommonDataResponse;
import com.dalsaria.health.fitness.provider.dal.prefs.PrefsWrapper;
import com.dalsaria.health.fitness.provider.dal.prefs.SpUtil;
import com.dalsaria.health.fitness.provider.dal.util.StringUtils;
import com.dalsaria.health.fitness.provider.dal.util.collection.CollectionUtils;
import com.dalsaria.health.fitness.provider.json.config.GsonHolder;
import com.dalsaria.health.fitness.provider.url.endpoint.ApiUrls;
import com.dalsaria.health.fitness.provider.url.request.UrlBuilder;

import lib.net.http.client.request.builder.RequestBuilder;
import io.reactivex.functions.Predicate;
import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

public class HomeDataInteractor extends RxTransforms implements HomeService {

    /**
     * Builds every request in this class; it is package-visible so the members injector can assign
     * it, and it stays null until injection runs.
     */
    UrlBuilder apiClient;
    /**
     * Cache store for layout sections, keyed by a prefix plus the layout or tab id; tab data uses
     * SpUtil instead.
     */
    PrefsWrapper prefsStore;

    public HomeDataInteractor() {
        //注入Api接口
        getApiComponent().inject(this);
    }


    /**
     * 拉取首页AI导航
     * <p>
     * <p>
     * 优先显示网络的，没有再显示缓存的
     */
    @Override
    public Observable<HomeTabData> fetchHomeTabs() {
       // Network data is preferred. A successful response with a null or empty list is swapped for
       // the cached tabs, and any error in the chain is also replaced by the cache, so subscribers
       // get tabs instead of an error.
       return loadNetTabData()
               .map(data -> {
                   // An empty network list counts as no data, and the preference cache is not
                   // overwritten in that case (see loadNetTabData).
                   if (data == null || CollectionUtils.isEmpty(data.getList())) {
                       // blockingFirst waits on the current thread for the local read; that read
                       // always emits exactly one item, so it does not hang or throw for lack of
                       // items.
                       return loadLocalTabData().blockingFirst();
                   }
                   return data;
               })
               .onErrorResumeNext(e -> {
                   // The local read never emits empty, so a failed network call still yields a
                   // HomeTabData, with an empty list when nothing is cached.
                   return loadLocalTabData();
               });
    }

    @Override
    public Observable<HomeCommonDataRoot> fetchHomeCommonList(int id) {
        // Goes to the AI layout endpoint, which falls back to the AI layout cache for this id on
        // error.
        return fetchNetAiHomeCommon(id);
    }

    /**
     * Converts AI tab entities into local tab items in the same order. A null or empty input gives
     * a HomeTabData holding an empty list, never a null list.
     */
    private HomeTabData toHomeTabData(List<AIHomeTabItemEntity> list) {
        HomeTabData homeTabData = new HomeTabData();
        List<HomeTabItemEntity> target = new ArrayList<>();
        if (!CollectionUtils.isEmpty(list)) {
            for (AIHomeTabItemEntity source : list) {
                HomeTabItemEntity tabEntity = new HomeTabItemEntity();

                // The source flag is numeric; only the value 1 marks the tab as old, so 0, 2 or
                // any other value gives false.
                tabEntity.setOld(source.isOld() == 1);
                tabEntity.setId(source.getId());
                tabEntity.setAiId(source.getAiId());
                tabEntity.setTitle(source.getTitle());
                tabEntity.setBackground(source.getBackground());
                tabEntity.setSelected(source.getSelected());

                // A jump config is attached only when a link is present; otherwise the tab's jump
                // config is left unset, whatever its jump type.
                if (!StringUtils.isEmpty(source.getJumpLink())) {
                    JumpConfig jumpConfig = new JumpConfig();
                    jumpConfig.setType(source.getJumpType());
                    jumpConfig.setLink(source.getJumpLink());
                    tabEntity.setJumpConfig(jumpConfig);
                }

                target.add(tabEntity);
            }
        }
        // The list is set even when empty, so callers can test emptiness without a null check on
        // the list.
        homeTabData.setList(target);
        return homeTabData;
    }

    /**
     * 加载本地添加的导航栏
     */
    private Observable<HomeTabData> loadLocalTabData() {
        // Reads the cached tab JSON stored under SP_KEY_HOME_NAV by loadNetTabData, using the same
        // plain Gson that wrote it.
        return Observable.just(SpUtil.SpKey.SP_KEY_HOME_NAV)
                .map(spKey -> {
                    // A missing key yields the empty string rather than null.
                    return SpUtil.getString(spKey, "");
                })
                .map(json -> {
                    String message = "loadLocalHomeTabData json:" + json;
                    HomeTabData local = GsonHolder.getPlainGson().fromJson(json, HomeTabData.class);
                    // Gson returns null for an empty string, so a missing cache becomes an empty
                    // HomeTabData through toHomeTabData(null), and this Observable always emits
                    // one item.
                    return local != null ? local : toHomeTabData(null);
                })
                .subscribeOn(RxSchedulers.getDbScheduler());
    }

    /**
     * 获取网络的AI导航栏数据
     */
    private Observable<HomeTabData> loadNetTabData() {
        // The request is built eagerly when this method is called, but the network call runs only
        // on subscription, on the net scheduler.
        RequestBuilder queryData = apiClient.buildUrl(ApiUrls.NavApi.nav);
        queryData.get();
        // The same requestType parameter is sent with the AI layout and recommendation requests.
        queryData.addParameter("requestType","aijs");
        return queryData.execute(AIHomeTabDataResponse.class)
                .subscribeOn(RxSchedulers.getNetScheduler())
                .compose(RxTransforms.checkSucceed())
                .map(response -> {
                    return toHomeTabData(response.getData());
                })
                .doOnNext(tabData -> {
                    // Only a non-empty tab list is cached, so a good cache is not replaced by an
                    // empty server answer.
                    if (tabData != null && !CollectionUtils.isEmpty(tabData.getList())) {
                        String json = GsonHolder.getPlainGson().toJson(tabData);
                        String message = "loadNetAIHomeTabData json:" + json;
                        SpUtil.putString(SpUtil.SpKey.SP_KEY_HOME_NAV, json);
                    }
                });
    }

    /**
     * AI 布局获取
     */
    public Observable<HomeCommonDataRoot> loadLocalAiHomeCommon(int id) {
        // Emits the cached AI layout for this id, or completes with no item when nothing is
        // cached, so the caller gets an empty stream rather than an error.
        return Observable.just(SpUtil.SpKey.SP_KEY_AI_HOME_COMMON)
                .map(spp -> {
                    // The key is the enum's key string with the id appended as text, so each
                    // layout id has its own entry, for example key + "3" for id 3.
                    return prefsStore.getString(spp.key+id,"");
                })
                .filter((Predicate<String>) result -> !StringUtils.isEmpty(result))
                .map(str -> {
                    // Must use the adapted Gson, the same one fetchNetAiHomeCommon uses to write
                    // the entry; a different Gson could not be counted on to rebuild the stored
                    // rows.
                    return GsonHolder.getAdaptedGson().fromJson(str, HomeCommonDataRoot.class);
                })
                .subscribeOn(RxSchedulers.getDbScheduler());
    }

    /**
     * Requests the AI layout for a layout id, converts it into local rows, caches the result for
     * that id, and on any error switches to the cached copy.
     */
    public Observable<HomeCommonDataRoot> fetchNetAiHomeCommon(int id){
        final RequestBuilder qryData = apiClient.buildUrl(ApiUrls.NavApi.aiHome);
        qryData.get();
        qryData.addParameter("requestType","aijs");
        // The id is sent as layout_id and is also the suffix of the cache key below, so the
        // request and the cache entry refer to the same layout.
        qryData.addParameter("layout_id",id);
        //线程池切换 + result成功判断
        return qryData.execute(AIHomeCommonDataResponse.class)
                .subscribeOn(RxSchedulers.getNetScheduler())
                .compose(RxTransforms.checkSucceed())
                .map(
                        (AIHomeCommonDataResponse response) -> toHomeCommonData(response.getData())
                )
                .doOnNext(root -> {
                    // The whole converted root, including an empty list, is stored. commit is
                    // called after putString so the value is persisted before the item moves on.
                    prefsStore.putString(SpUtil.SpKey.SP_KEY_AI_HOME_COMMON.key+id,GsonHolder.getAdaptedGson().toJson(root));
                    prefsStore.commit();
                })
                .onErrorResumeNext(throwable -> {
                    // An error before or after caching, including a checkSucceed rejection, ends
                    // in the cached copy. With no cache the stream completes without emitting.
                    return loadLocalAiHomeCommon(id);
                });
    }


    /**
     * Same flow as the AI layout fetch, but against the tab info endpoint with tab_id. The
     * response data is already a HomeCommonDataRoot, so no conversion is needed.
     */
    public Observable<HomeCommonDataRoot> fetchNetHomeCommon(int id){
        final RequestBuilder qryData = apiClient.buildUrl(ApiUrls.TabApi.tabInfo);
        qryData.get();
        qryData.addParameter("tab_id",id);
        qryData.setConverter(com.wangjiegulu.dal.request.gson.b.a(GsonHolder.getAdaptedGson()));

        //线程池切换 + result成功判断
        return qryData
                .execute(HomeCommonDataResponse.class)
                .subscribeOn(RxSchedulers.getNetScheduler())
                .compose(RxTransforms.checkSucceed())
                .map(HomeCommonDataResponse::getData)
                .doOnNext(root -> {
                    // Stored under SP_KEY_HOME_COMMON plus the id, the key loadCachedHomeSection
                    // reads.
                    prefsStore.putString(SpUtil.SpKey.SP_KEY_HOME_COMMON.key+id,GsonHolder.getAdaptedGson().toJson(root));
                    prefsStore.commit();
                })
                .onErrorResumeNext(throwable -> {
                    // Falls back to the copy for the same tab id; with no cache the stream
                    // completes empty.
                    return loadCachedHomeSection(id);
                });
    }


    /**
     * 拉取全局跳转链接
     */
    @Override
    public Observable<GlobalLinkResponse.Data.LinkData> fetchGlobalLink() {
        // Unlike the other requests, no method or parameters are set here, and there is no cache
        // fallback, so errors reach the subscriber.
        final RequestBuilder qryData = apiClient.buildUrl(ApiUrls.TabApi.h5List);

        return qryData
                .execute(GlobalLinkResponse.class)
                .subscribeOn(RxSchedulers.getNetScheduler())
                .compose(RxTransforms.checkSucceed())
                .map(response -> {
                    // Returns only the nested link data; the response and its data are expected to
                    // be non-null once checkSucceed has passed them.
                    return response.getData().getLinkData();
                });
    }
    /**
     * Emits the cached tab layout for this id, or completes with no item when nothing is stored.
     */
    @Override
    public Observable<HomeCommonDataRoot> loadCachedHomeSection(int id) {
        return Observable.just(SpUtil.SpKey.SP_KEY_HOME_COMMON)
                .map(spp -> {
                    // Uses the SP_KEY_HOME_COMMON prefix, separate from the AI prefix, so AI and
                    // tab layouts with the same id do not overwrite each other.
                    return prefsStore.getString(spp.key+id,"");
                })
                .filter((Predicate<String>) result -> !StringUtils.isEmpty(result))
                .map(str -> {
                    return GsonHolder.getAdaptedGson().fromJson(str, HomeCommonDataRoot.class);
                })
                .subscribeOn(RxSchedulers.getDbScheduler());
    }

    /**
     * Uses mapResponse in place of checkSucceed plus map and has no cache, so errors reach the
     * subscriber.
     */
    @Override
    public Observable<ExitRecommendInfo> fetchExitRecommend() {
        final RequestBuilder qryData = apiClient.buildUrl(ApiUrls.TabApi.quitRecommend);
        qryData.get();
        return qryData
                .execute(ExitDataResponse.class)
                .subscribeOn(RxSchedulers.getNetScheduler())
                .compose(RxTransforms.mapResponse(response -> response.getData().getInfo()));
    }

    /**
     * Copies the four content identity fields that most converted row types share. The DIFF_LEVEL
     * and MY_PLAN branches do not call it.
     */
    private void copyRowBase(HomeCommonRowItem target, AIHomeCommonRowItem aiHomeCommonRowItem) {
        target.setContentId(aiHomeCommonRowItem.getContentId());
        target.setContentTypeId(aiHomeCommonRowItem.getContentTypeId());
        target.setContentTypeName(aiHomeCommonRowItem.getContentTypeName());
        target.setContentSource(aiHomeCommonRowItem.getSource());
    }

    /**
     * 转换AI背包数据为本地侧的格式
     * 目前加了title的处理
     */
    private HomeCommonDataRoot toHomeCommonData(List<AIHomeCommonThemeEntity> list) {
        // Turns each AI theme into at most two rows: an optional title row and a content row whose
        // item class depends on the theme type. Themes keep their input order, and a null list
        // gives an empty root.
        HomeCommonDataRoot homeCommonDataRoot = new HomeCommonDataRoot();
        List<HomeCommonRowEntity> target = new ArrayList<>();
        if (!CollectionUtils.isEmpty(list)) {
            for (AIHomeCommonThemeEntity source : list) {
                // Themes with no items are dropped entirely, title included. getThemeResult() must
                // be non-null here, since it is dereferenced without a check.
                if (CollectionUtils.isEmpty(source.getThemeResult().getItems())) continue;
                // A non-empty line title adds a separate TITLE row just before the theme's content
                // row. For example, themes [A with title and 3 items, B with 0 items] give two
                // rows: A's title, then A's content.
                if (!TextUtils.isEmpty(source.getLineTitle())) {
                    HomeCommonRowEntity entity_title = new HomeCommonRowEntity();
                    List<HomeCommonRowItem> rowItem_title = new ArrayList<>();
                    HomeCommonTitleItem homeCommonTitleItem = new HomeCommonTitleItem();

                    entity_title.setId("");
                    entity_title.setType(HomeCommonRowType.TITLE.getCode());
                    homeCommonTitleItem.setTitle(source.getLineTitle());

                    rowItem_title.add(homeCommonTitleItem);

                    entity_title.setItems(rowItem_title);

                    target.add(entity_title);
                }
                //此处需要Direck的类型转换，AI行标拉取后的行类型转换
                int themeType = source.getThemeId(HomeCommonRowType.UNKNOWN.getCode());

                // The row is added to target before its items are filled. rowItems is the same
                // list the row holds, so items added in the loop below appear in it.
                HomeCommonRowEntity entity = new HomeCommonRowEntity();

                entity.setId("");
                entity.setType(themeType);
                List<HomeCommonRowItem> rowItems = new ArrayList<>();
                entity.setItems(rowItems);

                target.add(entity);
                //开始遍历数据
                for (AIHomeCommonRowItem item : source.getThemeResult().getItems()) {
                    // Exactly one branch matches per theme type. A type matching none of them,
                    // UNKNOWN included, still leaves a content row with an empty item list.
                    if (HomeCommonRowType.ROLL_IMAGE.getCode() == themeType) {
                        HomeCommonRollImageItem homeCommonItem = new HomeCommonRollImageItem();

                        // For rolling images the item's pic becomes the background and the people
                        // pic becomes the foreground image, unlike the other types, which use pic
                        // directly.
                        homeCommonItem.setBgPic(item.getPic());
                        homeCommonItem.setPic(item.getPeoplePic());
                        homeCommonItem.setTitle(item.getTitle());
                        homeCommonItem.setDesc(item.getSubTitle());
                        homeCommonItem.setIsAI(item.getIsAI());
                        homeCommonItem.setCourseVip(item.getCourseVip());

                        JumpConfig jumpConfig = new JumpConfig();
                        jumpConfig.setType(item.getJumpType());
                        jumpConfig.setLink(item.getJumpLink());

                        homeCommonItem.setJumpConfig(jumpConfig);

                        copyRowBase(homeCommonItem,item);

                        rowItems.add(homeCommonItem);

                    } else if (HomeCommonRowType.TWO_IMAGE.getCode() == themeType) {
                        HomeCommonTwoImgItem homeCommonItem = new HomeCommonTwoImgItem();

                        homeCommonItem.setPic(item.getPic());
                        homeCommonItem.setTitle(item.getTitle());
                        homeCommonItem.setIsAI(item.getIsAI());
                        homeCommonItem.setCourseVip(item.getCourseVip());

                        JumpConfig jumpConfig = new JumpConfig();
                        jumpConfig.setType(item.getJumpType());
                        jumpConfig.setLink(item.getJumpLink());

                        homeCommonItem.setJumpConfig(jumpConfig);

                        copyRowBase(homeCommonItem,item);

                        rowItems.add(homeCommonItem);


                    } else if (HomeCommonRowType.THREE_IMG_TITLE.getCode() == themeType) {
                        HomeCommonThreeImgTitleItem homeCommonItem = new HomeCommonThreeImgTitleItem();

                        homeCommonItem.setPic(item.getPic());
                        homeCommonItem.setTitle(item.getTitle());
                        homeCommonItem.setSubTitle(item.getSubTitle());
                        homeCommonItem.setIsAI(item.getIsAI());
                        homeCommonItem.setCourseVip(item.getCourseVip());


                        JumpConfig jumpConfig = new JumpConfig();
                        jumpConfig.setType(item.getJumpType());
                        jumpConfig.setLink(item.getJumpLink());

                        homeCommonItem.setJumpConfig(jumpConfig);

                        copyRowBase(homeCommonItem,item);

                        rowItems.add(homeCommonItem);

                    } else if (HomeCommonRowType.FOUR_IMG.getCode() == themeType) {
                        HomeCommonFourImgTitleItem homeCommonItem = new HomeCommonFourImgTitleItem();

                        homeCommonItem.setPic(item.getPic());
                        homeCommonItem.setTitle(item.getTitle());
                        homeCommonItem.setSubTitle(item.getSubTitle());
                        homeCommonItem.setIsAI(item.getIsAI());
                        homeCommonItem.setCourseVip(item.getCourseVip());

                        JumpConfig jumpConfig = new JumpConfig();
                        jumpConfig.setType(item.getJumpType());
                        jumpConfig.setLink(item.getJumpLink());

                        homeCommonItem.setJumpConfig(jumpConfig);

                        copyRowBase(homeCommonItem,item);

                        rowItems.add(homeCommonItem);

                    } else if (HomeCommonRowType.FIVE_SMALL_IMG.getCode() == themeType) {
                        HomeCommonFiveSImgTagItem homeCommonItem = new HomeCommonFiveSImgTagItem();
                        homeCommonItem.setPic(item.getPic());
                        homeCommonItem.setTitle(item.getTitle());
                        homeCommonItem.setIsAI(item.getIsAI());
                        homeCommonItem.setCourseVip(item.getCourseVip());

                        JumpConfig jumpConfig = new JumpConfig();
                        jumpConfig.setType(item.getJumpType());
                        jumpConfig.setLink(item.getJumpLink());

                        homeCommonItem.setJumpConfig(jumpConfig);

                        copyRowBase(homeCommonItem,item);

                        rowItems.add(homeCommonItem);

                    } else if (HomeCommonRowType.THREE_IMG.getCode() == themeType) {
                        HomeCommonThreeImgItem homeCommonItem = new HomeCommonThreeImgItem();
                        homeCommonItem.setPic(item.getPic());
                        homeCommonItem.setTitle(item.getTitle());
                        homeCommonItem.setSubTitle(item.getSubTitle());
                        homeCommonItem.setIsAI(item.getIsAI());
                        homeCommonItem.setCourseVip(item.getCourseVip());

                        JumpConfig jumpConfig = new JumpConfig();
                        jumpConfig.setType(item.getJumpType());
                        jumpConfig.setLink(item.getJumpLink());

                        homeCommonItem.setJumpConfig(jumpConfig);

                        copyRowBase(homeCommonItem,item);


                        rowItems.add(homeCommonItem);

                    } else if (HomeCommonRowType.FIVE_MIDDLE_IMG.getCode() == themeType) {
                        HomeCommonFiveMImgItem homeCommonItem = new HomeCommonFiveMImgItem();

                        homeCommonItem.setPic(item.getPic());
                        homeCommonItem.setTitle(item.getTitle());
                        homeCommonItem.setSubTitle(item.getSubTitle());
                        homeCommonItem.setIsAI(item.getIsAI());
                        homeCommonItem.setCourseVip(item.getCourseVip());

                        JumpConfig jumpConfig = new JumpConfig();
                        jumpConfig.setType(item.getJumpType());
                        jumpConfig.setLink(item.getJumpLink());

                        homeCommonItem.setJumpConfig(jumpConfig);

                        copyRowBase(homeCommonItem,item);

                        rowItems.add(homeCommonItem);

                    } else if (HomeCommonRowType.DIFF_LEVEL.getCode() == themeType) {
                        // Difficulty level items carry only title, subtitle (as desc) and jump
                        // config, with no content identity fields.
                        HomeCommonDiffLevelItem homeCommonItem = new HomeCommonDiffLevelItem();
                        homeCommonItem.setTitle(item.getTitle());
                        homeCommonItem.setDesc(item.getSubTitle());

                        JumpConfig jumpConfig = new JumpConfig();
                        jumpConfig.setType(item.getJumpType());
                        jumpConfig.setLink(item.getJumpLink());

                        homeCommonItem.setJumpConfig(jumpConfig);

                        rowItems.add(homeCommonItem);
                    } else if (HomeCommonRowType.MY_PLAN.getCode() == themeType) {
                        // My plan items take only the title; jump data and content fields are
                        // ignored.
                        HomeCommonMyPlanItem homeCommonItem = new HomeCommonMyPlanItem();
                        homeCommonItem.setTitle(item.getTitle());
                        rowItems.add(homeCommonItem);
                    } else if (HomeCommonRowType.BIG_NOTICE.getCode() == themeType) {
                        HomeCommonBigNoticeItem homeCommonItem = new HomeCommonBigNoticeItem();
                        homeCommonItem.setPic(item.getPic());
                        homeCommonItem.setTitle(item.getTitle());
                        homeCommonItem.setDesc(item.getSubTitle());
                        homeCommonItem.setIsAI(item.getIsAI());
                        homeCommonItem.setCourseVip(item.getCourseVip());

                        JumpConfig jumpConfig = new JumpConfig();
                        jumpConfig.setType(item.getJumpType());
                        jumpConfig.setLink(item.getJumpLink());

                        homeCommonItem.setJumpConfig(jumpConfig);

                        copyRowBase(homeCommonItem,item);

                        rowItems.add(homeCommonItem);
                    }

                }
            }

        }
        // The list is always set, so a root built from an empty or null input has an empty list,
        // and that empty root is still cached by the AI fetch.
        homeCommonDataRoot.setList(target);
        return homeCommonDataRoot;
    }

    @Override
    public Observable<HomeCommonDataRoot> fetchHomeSection(int section) {
        // Goes to the tab info endpoint, not the AI layout one, with the section passed as tab_id.
        return fetchNetHomeCommon(section);
    }

}
