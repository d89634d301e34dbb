/*
 * Loads one page of the user's course records from the myCourse endpoint and reshapes the reply
 * for RecordService callers. fetchAllRecords signs page and page_size into a JSON body and posts
 * it with requestType=aijs on the network scheduler. It then hands the parsed AIAllRecordResponse
 * to convertRecordData, which builds the AllRecordData list and its paging block. The httpClient
 * it needs is set by injection while the object is being constructed.
 */
package com.dalsaria.health.fitness.provider.bll.interactor.impl;

import com.dalsaria.health.fitness.provider.rx.transform.RxTransforms;
import com.dalsaria.health.fitness.provider.api.RecordService;
import com.dalsaria.health.fitness.provider.app.scheduler.RxSchedulers;
import com.dalsaria.health.fitness.provider.dal.net.http.entity.home.mine.AIAllRecordItemEntity;
import com.dalsaria.health.fitness.provider.dal.net.http.entity.home.mine.AllRecordItemEntity;
import com.dalsaria.health.fitness.provider.dal.net.http.response.BaseHttpResponse;
import com.dalsaria.health.fitness.provider.dal.net.http.response.mine.AIAllRecordResponse;
import com.dalsaria.health.fitness.provider.dal.net.http.response.mine.AllRecordResponse;
import com.dalsaria.health.fitness.provider.dal.util.SignedJsonBuilder;
import com.dalsaria.health.fitness.provider.dal.util.collection.CollectionUtils;
import com.dalsaria.health.fitness.provider.url.endpoint.ApiUrls;
import com.dalsaria.health.fitness.provider.url.request.UrlBuilder;

import lib.net.http.client.request.builder.RequestBuilder;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class AiRecordInteractor extends RxTransforms
        implements RecordService {

    {
        // Runs on every construction before the empty constructor body, so injection happens
        // before any caller can reach fetchAllRecords. AiRecordInteractorInjector writes
        // httpClient directly, which is why the field is package-private.
        getApiComponent().inject(this);
    }

    UrlBuilder httpClient;

    //转化ai 数据
    private AllRecordResponse.AllRecordData convertRecordData(AIAllRecordResponse aiAllRecordResponse) {
        // A fresh result object is built on every call. When the response has no data, setList
        // still gets an empty list rather than null, and the paging block is still filled from
        // meta.
        AllRecordResponse.AllRecordData allRecordData = new AllRecordResponse.AllRecordData();
        List<AllRecordItemEntity> allRecordItemEntities = new ArrayList<>();
        AllRecordResponse.AllRecordData.PageData pageData = new AllRecordResponse.AllRecordData.PageData();
        List<AIAllRecordResponse.AIAllRecordData> data = aiAllRecordResponse.getData();
        if (!CollectionUtils.isEmpty(data)) {
            for (AIAllRecordResponse.AIAllRecordData recordData : data) {
                AllRecordItemEntity itemEntity = new AllRecordItemEntity();
                // recordItem, getIsAI() and getMeta() must be non-null: each is dereferenced or
                // unboxed without a check.
                AIAllRecordItemEntity recordItem = recordData.getRecordItemEntity();

                // An isAI value of 0 takes getOldCourseId; any other value, such as 1, takes
                // getCourseId.
                if (recordData.getIsAI() == 0) {  //老数据
                    itemEntity.setCourseId(recordData.getOldCourseId());
                } else {
                    itemEntity.setCourseId(recordData.getCourseId());
                }
                itemEntity.setCourseCoverPic(recordItem.getPic());
                itemEntity.setSubTitle(recordItem.getDesc());
                itemEntity.setRecordTitle(recordItem.getTitle());

                itemEntity.setIsAI(recordData.getIsAI().toString());
                itemEntity.setCourseVip(recordData.getCourseVip());

                allRecordItemEntities.add(itemEntity);
            }
        }
        allRecordData.setList(allRecordItemEntities);

        BaseHttpResponse.MetaEntity meta = aiAllRecordResponse.getMeta();

        pageData.setPerPage(meta.getPageSize());
        pageData.setCurrentPage(meta.getPage());
        pageData.setTotal(meta.getTotal());
        //计算总页数
        int totalPages = (int) Math.ceil((float) meta.getTotal() / (float) meta.getPageSize());
        // Worked example: total 45 and page size 20 give 45f / 20f = 2.25, rounded up to 3 pages,
        // while total 40 gives exactly 2. A page size of 0 makes the division NaN for a total of
        // 0, which casts to 0, and Infinity for a positive total, which casts to
        // Integer.MAX_VALUE.
        pageData.setTotalPages(totalPages);
        allRecordData.setPageData(pageData);
        return allRecordData;

    }

    public AiRecordInteractor() {
    }

    @Override
    public Observable<AllRecordResponse.AllRecordData> fetchAllRecords(int page, int pageSize) {
        Map<String, Object> maps = new HashMap<>();
        maps.put("page", page);
        maps.put("page_size", pageSize);
        JSONObject jsonObject = SignedJsonBuilder.buildSignedJson(maps);
        RequestBuilder sendRequest = httpClient.buildUrl(ApiUrls.UserApi.myCourse);
        sendRequest.post();
        sendRequest.addParameter("requestType", "aijs");
        sendRequest.setBody(jsonObject.toString());
        // subscribeOn moves the request onto the network scheduler. mapResponse is given
        // convertRecordData to turn the parsed AIAllRecordResponse into the AllRecordData the
        // Observable emits.
        return sendRequest.execute(AIAllRecordResponse.class)
                .subscribeOn(RxSchedulers.getNetScheduler())
                .compose(RxTransforms.mapResponse(this::convertRecordData));
    }

}
