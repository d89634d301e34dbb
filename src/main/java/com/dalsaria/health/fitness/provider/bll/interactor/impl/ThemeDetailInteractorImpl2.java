/*
 * Calls the plan-detail HTTP endpoints: plan info, paged comments and per-action video play info,
 * plus posting a finished workout record. Each call builds a request from `httpFactory`, runs it
 * on the network scheduler and unwraps the payload with `RxTransforms.mapResponse`. The plan-info
 * payload is then passed to `toThemeDetailInfo`, which turns it into an ordered list of typed feed
 * sections for display. The methods share no state except the injected builder, which must be set
 * by the constructor before any call.
 */
package com.dalsaria.health.fitness.provider.bll.interactor.impl;

import com.dalsaria.health.fitness.provider.app.scheduler.RxSchedulers;
import com.dalsaria.health.fitness.provider.rx.transform.RxTransforms;
import com.dalsaria.health.fitness.provider.api.ThemeDetailService;
import com.dalsaria.health.fitness.provider.url.request.UrlBuilder;
import com.dalsaria.health.fitness.provider.url.endpoint.ApiUrls;
import com.dalsaria.health.fitness.provider.dal.net.http.entity.detail.ThemeDetailFeed;
import com.dalsaria.health.fitness.provider.dal.net.http.entity.detail.ThemeDetailFeedItem;
import com.dalsaria.health.fitness.provider.dal.net.http.entity.detail.ThemeDetailInfoRoot;
import com.dalsaria.health.fitness.provider.dal.net.http.entity.detail.ThemeDetailItemAction;
import com.dalsaria.health.fitness.provider.dal.net.http.entity.detail.ThemeDetailItemCenterTitle;
import com.dalsaria.health.fitness.provider.dal.net.http.entity.detail.ThemeDetailItemHead;
import com.dalsaria.health.fitness.provider.dal.net.http.entity.detail.ThemeDetailItemRecommend;
import com.dalsaria.health.fitness.provider.dal.net.http.entity.detail.ThemeDetailItemTitle;
import com.dalsaria.health.fitness.provider.dal.net.http.entity.detail.ThemeDetailItemType;
import com.dalsaria.health.fitness.provider.dal.net.http.entity.detail.comment.ThemeDetailCommentRoot;
import com.dalsaria.health.fitness.provider.dal.net.http.entity.detail.net.ThemeDetailNetAction;
import com.dalsaria.health.fitness.provider.dal.net.http.entity.detail.net.ThemeDetailNetInfo;
import com.dalsaria.health.fitness.provider.dal.net.http.entity.detail.net.ThemeDetailNetRecommend;
import com.dalsaria.health.fitness.provider.dal.net.http.entity.detail.net.ThemeDetailNetRecord;
import com.dalsaria.health.fitness.provider.dal.net.http.entity.detail.net.ThemeDetailNetRoot;
import com.dalsaria.health.fitness.provider.dal.net.http.entity.detail.video.VideoPlayInfo;
import com.dalsaria.health.fitness.provider.dal.net.http.entity.detail.video.VideoPlayInfoRoot;
import com.dalsaria.health.fitness.provider.dal.net.http.response.detail.ThemeDetailCommentResponse;
import com.dalsaria.health.fitness.provider.dal.net.http.response.detail.ThemeDetailNetResponse;
import com.dalsaria.health.fitness.provider.dal.net.http.response.detail.ThemeDetailPlayInfoResponse;
import com.dalsaria.health.fitness.provider.dal.net.http.response.detail.ThemeDetailUploadRecordResponse;
import com.dalsaria.health.fitness.provider.dal.util.collection.CollectionUtils;

import io.reactivex.Observable;

import lib.net.http.client.request.builder.RequestBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements `ThemeDetailService` and extends `RxTransforms`, from which it gets
 * `getApiComponent()` for injection.
 */
public class ThemeDetailInteractorImpl2 extends RxTransforms implements ThemeDetailService {

    /**
     * Left package-private so `ThemeDetailInteractorImpl_MembersInjector2` in the same package can
     * assign it. It is null until the constructor's inject call has run.
     */
    UrlBuilder httpFactory;
    private final String logTag = ThemeDetailInteractorImpl2.class.getSimpleName();

    /**
     * Every public method calls `httpFactory.buildUrl`, so the inject call must run here, before
     * any request is built.
     */
    public ThemeDetailInteractorImpl2() {
        getApiComponent().inject(this);
    }

    /**
     * Emits the converted feed root. If the response data is null, the mapper gets null from
     * `toThemeDetailInfo` rather than an empty root.
     */
    @Override
    public Observable<ThemeDetailInfoRoot> fetchThemeDetail(String planId) {
        RequestBuilder xRequest = httpFactory.buildUrl(ApiUrls.PlanV15Api.planInfo);
        xRequest.post();
        xRequest.addParameter("plan_id", planId);
        // The cache time is handed to the request builder as is; it applies only to this plan-info
        // call and not to the other requests here.
        xRequest.setCacheTime(500);
        return xRequest.execute(ThemeDetailNetResponse.class)
                .subscribeOn(RxSchedulers.getNetScheduler())
                .compose(RxTransforms.mapResponse(response -> {
                    // The whole network root is kept, not only its info, because the conversion
                    // also needs the comment, last record and recommendation lists.
                    ThemeDetailNetRoot data = response.getData();
                    return toThemeDetailInfo(data);
                }));
    }

    /**
     * Sends a GET with `plan_id`, `page` and `per_page`, and returns the comment payload
     * unchanged.
     */
    @Override
    public Observable<ThemeDetailCommentRoot> fetchThemeComments(String planId, int page, int limit) {

        RequestBuilder xRequest = httpFactory.buildUrl(ApiUrls.PlanV15Api.planComment);
        xRequest.get();
        xRequest.addParameter("plan_id", planId);
        xRequest.addParameter("page", page);
        xRequest.addParameter("per_page", limit);
        return xRequest.execute(ThemeDetailCommentResponse.class)
                .subscribeOn(RxSchedulers.getNetScheduler())
                .compose(RxTransforms.mapResponse(ThemeDetailCommentResponse::getData));
    }

    /**
     * Unwraps in two steps: the response to its `VideoPlayInfoRoot`, then that root to the
     * `VideoPlayInfo` the caller receives.
     */
    @Override
    public Observable<VideoPlayInfo> fetchThemeVideo(String planId, String actId) {
        RequestBuilder xRequest = httpFactory.buildUrl(ApiUrls.PlanV15Api.planActPlay);
        xRequest.post();
        xRequest.addParameter("plan_id", planId);
        xRequest.addParameter("act_id", actId);

        return xRequest.execute(ThemeDetailPlayInfoResponse.class)
                .subscribeOn(RxSchedulers.getNetScheduler())
                .compose(RxTransforms.mapResponse(ThemeDetailPlayInfoResponse::getData))
                .map(VideoPlayInfoRoot::getPlayInfo);
    }

    /**
     * The Java parameter names differ from the wire names. `targetTime` is sent as `end_time`,
     * `keepTime` as `fitness_time`, `finishState` as `finish` and `kcal` as `power`.
     */
    @Override
    public Observable<ThemeDetailUploadRecordResponse.RecordData> uploadThemeRecord(String planId, String actId, int finishState, long targetTime, long keepTime, long kcal, int player) {
        String t = "power:" + kcal + "  finish:" + finishState + "  endTime:" + targetTime;
        RequestBuilder xRequest = httpFactory.buildUrl(ApiUrls.PlanV15Api.submitPlan);
        xRequest.post();
        xRequest.addParameter("plan_id", planId);
        xRequest.addParameter("act_id", actId);
        xRequest.addParameter("end_time", targetTime);
        xRequest.addParameter("fitness_time", keepTime);
        xRequest.addParameter("player", player);
        xRequest.addParameter("finish", finishState);
        xRequest.addParameter("power", kcal);
        return xRequest.execute(ThemeDetailUploadRecordResponse.class)
                .subscribeOn(RxSchedulers.getNetScheduler())
                .compose(RxTransforms.mapResponse(ThemeDetailUploadRecordResponse::getData));
    }

    /**
     * Sections are added in a fixed order: HEAD, action TITLE and ACTION when info has actions,
     * then MORE_TIP, CENTER_TITLE (only if info exists), recommend TITLE and RECOMMEND when
     * recommendations exist. For example, info with 3 actions and 2 recommendations yields 7
     * feeds, with 3 items in ACTION and 2 in RECOMMEND. With neither info nor recommendations, the
     * root holds an empty list.
     */
    private ThemeDetailInfoRoot toThemeDetailInfo(ThemeDetailNetRoot data) {
        if (data == null) {
            return null;
        }
        ThemeDetailInfoRoot infoRoot = new ThemeDetailInfoRoot();
        List<ThemeDetailFeed> feedList = new ArrayList<>();
        // The list is attached before it is filled; every later `feedList.add` goes into the list
        // held here.
        infoRoot.setList(feedList);
        ThemeDetailNetInfo netInfo = data.getInfo();
        ThemeDetailNetRecord netRecord = data.getLastInfo();
        if (netInfo != null) {
            ThemeDetailFeed headFeed = new ThemeDetailFeed();
            headFeed.setType(ThemeDetailItemType.HEAD.getCode());
            List<ThemeDetailFeedItem> headFeedItems = new ArrayList<>();
            // The head item is built from the info, the comment data and the last record; the
            // record may be null when there is no previous workout.
            ThemeDetailItemHead head = new ThemeDetailItemHead(netInfo, data.getComment(), netRecord);
            headFeedItems.add(head);
            headFeed.setItems(headFeedItems);
            feedList.add(headFeed);
            // The action title and action list are built only when the plan has actions; a plan
            // without them shows just the head.
            if (!CollectionUtils.isEmpty(netInfo.getActions())) {
                ThemeDetailFeed actionTitleFeed = new ThemeDetailFeed();
                actionTitleFeed.setType(ThemeDetailItemType.TITLE.getCode());
                List<ThemeDetailFeedItem> titleFeedItems = new ArrayList<>();
                ThemeDetailItemTitle title = new ThemeDetailItemTitle();
                // A plan type id of "1" selects the action-group wording, and any other id selects
                // the video wording. Both put the action count in the title, so 4 actions give a
                // title that starts with 4.
                if (head.getPlanTypeId().equals("1")) {
                    title.setTitle(String.format("%s组动作", netInfo.getActions().size()));
                } else {
                    title.setTitle(String.format("%s个视频", netInfo.getActions().size()));
                }
                titleFeedItems.add(title);
                actionTitleFeed.setItems(titleFeedItems);

                ThemeDetailFeed actionFeed = new ThemeDetailFeed();
                actionFeed.setType(ThemeDetailItemType.ACTION.getCode());
                List<ThemeDetailFeedItem> actionFeedItems = new ArrayList<>();
                for (ThemeDetailNetAction a : netInfo.getActions()) {
                    // Each action item also gets the parent info, not only its own net action.
                    ThemeDetailItemAction action = new ThemeDetailItemAction(a, netInfo);
                    //只设置一组最后一次保存的训练时间
                    if (netRecord != null && action.getId().equals(netRecord.getActId())) {
                        // The stored keep time is a string; a value that is not a decimal long
                        // makes `Long.parseLong` throw `NumberFormatException` out of the
                        // conversion.
                        action.setLastKeepTime(Long.parseLong(netRecord.getKeepTime()));
                    }
                    actionFeedItems.add(action);
                }
                actionFeed.setItems(actionFeedItems);

                // The title feed is added just before the action feed, so the count heading
                // appears directly above the actions it counts.
                feedList.add(actionTitleFeed);
                feedList.add(actionFeed);
            }
        }


        // This block does not depend on info. With null info but some recommendations, the list
        // starts at MORE_TIP and the center title is skipped.
        if (!CollectionUtils.isEmpty(data.getRecommendPlan())) {
            ThemeDetailFeed moreFeed = new ThemeDetailFeed();
            moreFeed.setType(ThemeDetailItemType.MORE_TIP.getCode());
            List<ThemeDetailFeedItem> moreFeedItems = new ArrayList<>();
            ThemeDetailItemTitle moreTip = new ThemeDetailItemTitle();
            moreTip.setTitle("向下发现更多精彩");
            moreFeedItems.add(moreTip);
            moreFeed.setItems(moreFeedItems);
            feedList.add(moreFeed);
            if (netInfo != null) {
                ThemeDetailFeed centerFeed = new ThemeDetailFeed();
                centerFeed.setType(ThemeDetailItemType.CENTER_TITLE.getCode());
                List<ThemeDetailFeedItem> centerFeedItems = new ArrayList<>();
                ThemeDetailItemCenterTitle title = new ThemeDetailItemCenterTitle();
                // The center title repeats the plan's own title between the tip and the
                // recommendations.
                title.setTitle(netInfo.getTitle());
                centerFeedItems.add(title);
                centerFeed.setItems(centerFeedItems);
                feedList.add(centerFeed);
            }
            ThemeDetailFeed recommendTitleFeed = new ThemeDetailFeed();
            // The recommend heading uses the same TITLE type as the action-count heading; only its
            // text differs.
            recommendTitleFeed.setType(ThemeDetailItemType.TITLE.getCode());
            List<ThemeDetailFeedItem> recommendTitleItems = new ArrayList<>();
            ThemeDetailItemTitle title = new ThemeDetailItemTitle();
            title.setTitle("课程推荐");
            recommendTitleItems.add(title);
            recommendTitleFeed.setItems(recommendTitleItems);
            feedList.add(recommendTitleFeed);

            ThemeDetailFeed recommendFeed = new ThemeDetailFeed();
            recommendFeed.setType(ThemeDetailItemType.RECOMMEND.getCode());
            List<ThemeDetailFeedItem> actionFeedItems = new ArrayList<>();
            // One recommend item per recommended plan, in server order.
            for (ThemeDetailNetRecommend a : data.getRecommendPlan()) {
                ThemeDetailItemRecommend recommend = new ThemeDetailItemRecommend(a);
                actionFeedItems.add(recommend);
            }
            recommendFeed.setItems(actionFeedItems);
            feedList.add(recommendFeed);
        }
        return infoRoot;
    }


}
