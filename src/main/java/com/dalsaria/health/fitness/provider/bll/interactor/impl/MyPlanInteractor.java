/*
 * Fetches one page of the user's plans and reshapes it for display. fetchMyPlans sends page and
 * page_size in a signed JSON body with requestType=aijs. It then converts the checked response
 * through toMyPlanData into a list of item entities plus a total count. The constructor injects
 * urlBuilder, which fetchMyPlans needs before it can build a request.
 */
package com.dalsaria.health.fitness.provider.bll.interactor.impl;

import com.dalsaria.health.fitness.provider.dal.net.http.response.myplan.MyAllPlanResponse;
import com.dalsaria.health.fitness.provider.dal.net.http.response.myplan.MyPlanDataBean;
import com.dalsaria.health.fitness.provider.dal.net.http.response.myplan.MyPlanItemEntity;
import com.dalsaria.health.fitness.provider.dal.net.http.response.myplan.MyPlanResponse;
import com.dalsaria.health.fitness.provider.dal.util.SignedJsonBuilder;
import com.dalsaria.health.fitness.provider.app.scheduler.RxSchedulers;
import com.dalsaria.health.fitness.provider.rx.transform.RxTransforms;
import com.dalsaria.health.fitness.provider.api.MyPlanService;
import com.dalsaria.health.fitness.provider.url.endpoint.ApiUrls;
import com.dalsaria.health.fitness.provider.url.request.UrlBuilder;

import lib.net.http.client.request.builder.RequestBuilder;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class MyPlanInteractor extends RxTransforms implements MyPlanService {
    /**
     * Package-private so MyPlanInteractorInjector can assign it; it stays null if injection did
     * not run.
     */
    UrlBuilder urlBuilder;

    public MyPlanInteractor() {
        getApiComponent().inject(this);
    }

    /**
     * page and pageSize are sent unchanged; any paging rules, such as whether counting starts at 0
     * or 1, are left to the server.
     */
    @Override
    public Observable<MyPlanResponse.MyPlanData> fetchMyPlans(final int page, final int pageSize) {
        Map<String, Object> params = new HashMap<>();
        params.put("page", page);
        params.put("page_size", pageSize);

        JSONObject signedJson = SignedJsonBuilder.buildSignedJson(params);
        RequestBuilder request = urlBuilder.buildUrl(ApiUrls.MyPlanApi.myPlan);
        request.post();
        request.addParameter("requestType", "aijs");
        request.setBody(signedJson.toString());

        return request.execute(MyAllPlanResponse.class)
                .subscribeOn(RxSchedulers.getNetScheduler())
                .compose(RxTransforms.checkSucceed())
                .map(this::toMyPlanData);
    }

    /**
     * response.getData() and response.getMeta() must be non-null or this throws NullPointerException; an empty
     * data list gives an empty list with the total still set.
     */
    private MyPlanResponse.MyPlanData toMyPlanData(MyAllPlanResponse response) {
        MyPlanResponse.MyPlanData data = new MyPlanResponse.MyPlanData();
        List<MyPlanItemEntity> list = new ArrayList<>();
        List<MyPlanDataBean> dataBeans = response.getData();

        for (MyPlanDataBean bean : dataBeans) {
            MyPlanItemEntity entity = new MyPlanItemEntity();
            entity.setPlanId(bean.getPlan_id());
            entity.setOldPlanId(bean.getOld_plan_id());
            entity.setUserPlanId(bean.getUser_plan_id());
            entity.setPlanTitle(bean.getPlan_name());
            entity.setPlanCoverPic(bean.getImg_url());
            entity.setIsAI(bean.is_ai());
            entity.setCourseVip(bean.getCourse_vip());
            // The count is turned into text by concatenation, so today_course 3 becomes "3".
            entity.setPlanTodayNum(bean.getToday_course() + "");
            // Done days are capped at the plan length: today 12 with total 10 gives 10, while
            // today 7 with total 10 gives 7.
            entity.setPlanDoDay(bean.getToday() > bean.getTotal_day() ? bean.getTotal_day() : bean.getToday());
            entity.setPlanTotalDay(bean.getTotal_day());
            entity.setPlanStatus(bean.is_expired());
            entity.setProgress(bean.getDegree());
            list.add(entity);
        }

        MyPlanResponse.MyPlanData.MyPlanPageData pageData = new MyPlanResponse.MyPlanData.MyPlanPageData();
        // The total comes from the response meta, not from the list size, so it can exceed the
        // number of entries on this page.
        pageData.setTotalPlans(response.getMeta().getTotal());

        data.setList(list);
        data.setPageData(pageData);
        return data;
    }
}
