/*
 * Turns a server's dated plan items into one entry per calendar day, and wraps the plan endpoints
 * as RxJava Observables. The injected urlBuilder starts every request: the AI endpoints send a
 * signed JSON body plus requestType=aijs, and the /v15 endpoints send a pid parameter. Every
 * request then executes on the net scheduler and passes through checkSucceed before its result is
 * mapped. The constructor has to finish injection before any request method runs. fetchPlanDetail
 * also post-processes its result with markLockedCourses, which edits the returned object in place.
 */
package com.dalsaria.health.fitness.provider.bll.interactor.impl;

import android.support.v4.util.ArrayMap;
import android.support.v4.util.SimpleArrayMap;
import android.text.TextUtils;

import com.dalsaria.health.fitness.provider.dal.file.FileLocator;
import com.dalsaria.health.fitness.provider.dal.net.http.entity.home.plan.AIStartPlanResponse;
import com.dalsaria.health.fitness.provider.dal.net.http.entity.plan.CourseBeanInfo;
import com.dalsaria.health.fitness.provider.dal.net.http.entity.plan.PlanInfo;
import com.dalsaria.health.fitness.provider.dal.net.http.response.BaseHttpResponse;
import com.dalsaria.health.fitness.provider.dal.net.http.response.plan.AIPlanDetailResponse;
import com.dalsaria.health.fitness.provider.dal.net.http.response.plan.PlanResponse;
import com.dalsaria.health.fitness.provider.dal.util.DateUtils;
import com.dalsaria.health.fitness.provider.dal.util.SignedJsonBuilder;
import com.dalsaria.health.fitness.provider.dal.util.collection.CollectionUtils;
import com.dalsaria.health.fitness.provider.app.scheduler.RxSchedulers;
import com.dalsaria.health.fitness.provider.rx.transform.RxTransforms;
import com.dalsaria.health.fitness.provider.api.PlanService;
import com.dalsaria.health.fitness.provider.plan.model.PlanDayEntry;
import com.dalsaria.health.fitness.provider.url.endpoint.ApiUrls;
import com.dalsaria.health.fitness.provider.url.request.UrlBuilder;

import lib.net.http.client.request.builder.RequestBuilder;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * desc：Ai计划
 */
public class AiPlanInteractor extends RxTransforms implements PlanService {
    /**
     * Package-private so the injector in this package can assign it during construction.
     */
    UrlBuilder urlBuilder;
    FileLocator fileStore;

    /**
     * Every request method dereferences urlBuilder, so it has to be filled here before any call.
     */
    public AiPlanInteractor() {
        getApiComponent().inject(this);
    }

    /**
     * itemsList must be non-empty, or get(0) throws IndexOutOfBoundsException. The first and last
     * items set the date range, so the list is expected in date order. Items are keyed by
     * month-day text only, so two items on the same day, or a year apart, collide and the later
     * one wins.
     */
    @Override
    public List<PlanDayEntry> buildPlanItems(List<PlanInfo.ItemsBean> itemsList) {
        SimpleArrayMap<String, PlanInfo.ItemsBean> dateMap = new ArrayMap<>();
        for (PlanInfo.ItemsBean item : itemsList) {
            Date date = new Date(item.getDateTime(0L));
            dateMap.put(DateUtils.getMonthDayFormat().format(date), item);
        }

        Date startDate = new Date(itemsList.get(0).getDateTime(0L));
        Long endStamp = itemsList.get(itemsList.size() - 1).getDateTime(0L);

        List<Date> datesBetween = DateUtils.getDatesBetween((Long) startDate.getTime(), endStamp, true);
        List<PlanDayEntry> planDayEntryList = new ArrayList<>();

        for (Date dateTime : datesBetween) {
            // Dates between the first and last item that have no matching item are skipped, so no
            // entry is produced for them.
            PlanInfo.ItemsBean itemsBean = dateMap.get(DateUtils.getMonthDayFormat().format(dateTime));

            if (itemsBean != null) {
                List<CourseBeanInfo> planCourseItems = itemsBean.getCourse();

                if (planCourseItems != null && planCourseItems.isEmpty() == false) {
                    for (int i = 0; i < planCourseItems.size(); i++) {
                        // Each course on a day becomes its own entry, typed by whether the day is
                        // today and whether the course is first. For example, a future day with
                        // three courses gives types 4, 3, 3. Today with two courses gives 1
                        // (checked), then 2.
                        if (!DateUtils.getMonthDayFormat().format(dateTime).equals(DateUtils.getMonthDayFormat().format(new Date().getTime()))) {

                            if (i == 0) {
                                planDayEntryList.add(new PlanDayEntry(dateTime, (short) 4, planCourseItems.get(i)));
                            } else {
                                planDayEntryList.add(new PlanDayEntry(dateTime, (short) 3, planCourseItems.get(i)));
                            }

                        } else {
                            if (i == 0) {
                                PlanDayEntry planDayEntry = new PlanDayEntry(dateTime, (short) 1, planCourseItems.get(i));
                                if (DateUtils.getMonthDayFormat().format(dateTime).equals(DateUtils.getMonthDayFormat().format(new Date().getTime())))
                                    planDayEntry.setChecked(true);
                                planDayEntryList.add(planDayEntry);
                            } else {
                                planDayEntryList.add(new PlanDayEntry(dateTime, (short) 2, planCourseItems.get(i)));
                            }
                        }
                    }
                } else {
                    // A day whose item has a null or empty course list still gets one entry, with
                    // type -1 and a null course. It is checked when the day is today.
                    PlanDayEntry planDayEntry = new PlanDayEntry(dateTime, (short) -1, null);
                    if (DateUtils.getMonthDayFormat().format(dateTime).equals(DateUtils.getMonthDayFormat().format(new Date().getTime())))
                        planDayEntry.setChecked(true);
                    planDayEntryList.add(planDayEntry);
                }
            }
        }
        return planDayEntryList;
    }

    /**
     * planId must parse as an int, or Integer.parseInt throws NumberFormatException before any
     * request is built. The response object is emitted as-is once it passes checkSucceed.
     */
    @Override
    public Observable<AIStartPlanResponse> startAiPlan(String planId) {
        Map<String, Object> params = new HashMap<>();
        params.put("plan_id", Integer.parseInt(planId));
        RequestBuilder request = urlBuilder.buildUrl(ApiUrls.PlanApi.planStart);
        request.setBody(SignedJsonBuilder.buildSignedJson(params).toString());
        request.post();
        request.addParameter("requestType", "aijs");
        return request.execute(AIStartPlanResponse.class)
                .subscribeOn(RxSchedulers.getNetScheduler())
                .compose(RxTransforms.checkSucceed());
    }

    /**
     * Sends user_plan_id to the planCancel endpoint; userPlanId must parse as an int or the call
     * throws.
     */
    @Override
    public Observable<Integer> cancelAiPlan(String userPlanId) {
        Map<String, Object> params = new HashMap<>();
        params.put("user_plan_id", Integer.parseInt(userPlanId));
        RequestBuilder request = urlBuilder.buildUrl(ApiUrls.PlanApi.planCancel);
        request.setBody(SignedJsonBuilder.buildSignedJson(params).toString());
        request.post();
        request.addParameter("requestType", "aijs");
        // Only the numeric code of the response is passed on, taken after the response has gone
        // through checkSucceed.
        return request.execute(BaseHttpResponse.class)
                .subscribeOn(RxSchedulers.getNetScheduler())
                .compose(RxTransforms.checkSucceed())
                .map(BaseHttpResponse::getCode);
    }

    /**
     * Sends pid as a request parameter with no JSON body. The flatMap to Observable.empty() means
     * subscribers get no items, only completion or an error.
     */
    @Override
    public Observable<Void> addPlan(String plan_id) {
        RequestBuilder request = urlBuilder.buildUrl("/v15/user_project_add");
        request.post();
        request.addParameter("pid", plan_id);
        return request.execute(BaseHttpResponse.class).subscribeOn(RxSchedulers.getNetScheduler())
                .compose(RxTransforms.checkSucceed())
                .flatMap(response -> Observable.empty());
    }

    /**
     * Sends user_plan_id to the planRestart endpoint; userPlanId must parse as an int or the call
     * throws.
     */
    @Override
    public Observable<Integer> restartAiPlan(String userPlanId) {
        Map<String, Object> params = new HashMap<>();
        params.put("user_plan_id", Integer.parseInt(userPlanId));
        RequestBuilder request = urlBuilder.buildUrl(ApiUrls.PlanApi.planRestart);
        request.setBody(SignedJsonBuilder.buildSignedJson(params).toString());
        request.post();
        request.addParameter("requestType", "aijs");
        return request.execute(BaseHttpResponse.class)
                .subscribeOn(RxSchedulers.getNetScheduler())
                .compose(RxTransforms.checkSucceed())
                .map(BaseHttpResponse::getCode);
    }

    /**
     * Uses the /v15 style: the plan id goes as the pid parameter, with no signed body and no
     * requestType parameter. It emits the response code.
     */
    @Override
    public Observable<Integer> removePlan(String planId) {
        RequestBuilder request = urlBuilder.buildUrl("/v15/user_project_del");
        request.post();
        request.addParameter("pid", planId);
        return request.execute(BaseHttpResponse.class)
                .subscribeOn(RxSchedulers.getNetScheduler())
                .compose(RxTransforms.checkSucceed())
                .map(BaseHttpResponse::getCode);
    }

    //获取计划详情
    @Override
    public Observable<PlanInfo> fetchPlan(String planId) {
        // A GET request with pid as a parameter. In RxJava 2 a null getData() result would surface
        // as a NullPointerException error rather than an item.
        RequestBuilder request = urlBuilder.buildUrl("/v15/user_project_info");
        request.get();
        request.addParameter("pid", planId);
        return request.execute(PlanResponse.class)
                .subscribeOn(RxSchedulers.getNetScheduler())
                .compose(RxTransforms.checkSucceed())
                .map(PlanResponse::getData);
    }

    //计划重新开始
    @Override
    public Observable<Integer> restartPlan(String planId) {
        // Same shape as removePlan but aimed at the restart path; it emits the response code after
        // checkSucceed.
        RequestBuilder request = urlBuilder.buildUrl("/v15/user_project_restart");
        request.post();
        request.addParameter("pid", planId);
        return request.execute(BaseHttpResponse.class)
                .subscribeOn(RxSchedulers.getNetScheduler())
                .compose(RxTransforms.checkSucceed())
                .map(BaseHttpResponse::getCode);
    }

    /**
     * A null or empty id is replaced with "0" before parsing, so a missing id is sent as 0. For
     * example, planId null and user_plan_id "57" give plan_id 0 and user_plan_id 57. A
     * non-numeric, non-empty id still throws NumberFormatException.
     */
    @Override
    public Observable<AIPlanDetailResponse.AIPlanDetailInfo> fetchPlanDetail(String planId, String user_plan_id) {
        Map<String, Object> params = new HashMap<>();

        if (TextUtils.isEmpty(planId)) {
            planId = "0";
        }

        if (TextUtils.isEmpty(user_plan_id)) {
            user_plan_id = "0";
        }
        String tempPlanId = "planId:" + planId;
        String tempUserPlanId = "user_plan_id:" + user_plan_id;

        params.put("plan_id", Integer.parseInt(planId));
        params.put("user_plan_id", Integer.parseInt(user_plan_id));
        RequestBuilder request = urlBuilder.buildUrl(ApiUrls.PlanApi.planDetail);
        request.setBody(SignedJsonBuilder.buildSignedJson(params).toString());
        request.post();
        request.addParameter("requestType", "aijs");
        // The detail payload is passed through markLockedCourses before subscribers see it.
        return request.execute(AIPlanDetailResponse.class)
                .subscribeOn(RxSchedulers.getNetScheduler())
                .compose(RxTransforms.checkSucceed())
                .map(data -> markLockedCourses(data.getData()));
    }

    //已锁定日期下的课程，状态统一设为2
    private AIPlanDetailResponse.AIPlanDetailInfo markLockedCourses(AIPlanDetailResponse.AIPlanDetailInfo data) {
        // Mutates the course objects in place and returns the same instance; a null data is
        // returned unchanged. Only days whose lock flag equals the string "1" are touched, so null
        // or any other value leaves a day's course statuses as the server sent them.
        if (data != null && !CollectionUtils.isEmpty(data.getPlanContentList())) {
            for (AIPlanDetailResponse.AIPlanDetailInfo.PlanDayInfo dayInfo : data.getPlanContentList()) {
                if ("1".equals(dayInfo.getIsCourseLock())) {
                    if (!CollectionUtils.isEmpty(dayInfo.getDayCourseInfos())) {
                        for (AIPlanDetailResponse.AIPlanDetailInfo.PlanDayInfo.DayCourseInfo info : dayInfo.getDayCourseInfos()) {
                            info.setStatus(2);
                        }
                    }
                }
            }
        }
        return data;
    }

}
