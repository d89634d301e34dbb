/*
 * Fetches the "mine" recommendation list and uploads a feedback log file, each as an Observable
 * that runs on the net scheduler and passes its response through checkSucceed. Recommendation data
 * arrives as AI entities and is turned into TrainRecord entries. The apiClient field is set by
 * injection in the constructor before either call can run.
 */
package com.dalsaria.health.fitness.provider.bll.interactor.impl;

import com.dalsaria.health.fitness.provider.app.scheduler.RxSchedulers;
import com.dalsaria.health.fitness.provider.rx.transform.RxTransforms;
import com.dalsaria.health.fitness.provider.api.FeedbackService;
import com.dalsaria.health.fitness.provider.dal.db.model.TrainRecord;
import com.dalsaria.health.fitness.provider.dal.net.http.entity.home.mine.AIRecommendItemEntity;
import com.dalsaria.health.fitness.provider.dal.net.http.response.feedback.FeedbackResponse;
import com.dalsaria.health.fitness.provider.dal.net.http.response.mine.AIMineRecommendResponse;
import com.dalsaria.health.fitness.provider.dal.net.http.response.mine.HomeMineRecommendResponse;
import com.dalsaria.health.fitness.provider.dal.util.collection.CollectionUtils;
import com.dalsaria.health.fitness.provider.url.endpoint.ApiUrls;
import com.dalsaria.health.fitness.provider.url.request.UrlBuilder;

import lib.net.http.client.request.builder.RequestBuilder;
import io.reactivex.Observable;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MineRecommendInteractor extends RxTransforms implements FeedbackService {

    /**
     * Set by MineRecommendInteractorMembersInjector; null until injection runs.
     */
    UrlBuilder apiClient;

    public MineRecommendInteractor() {

        getApiComponent().inject(this);
    }

    @Override
    public Observable<HomeMineRecommendResponse.RecommendData> fetchMineRecommend() {
        // No cache fallback: any request or checkSucceed failure reaches the subscriber.
        final RequestBuilder qryData = apiClient.buildUrl(ApiUrls.UserApi.recommend);
        qryData.get();
        qryData.addParameter("requestType", "aijs");
        return qryData
                .execute(AIMineRecommendResponse.class)
                .subscribeOn(RxSchedulers.getNetScheduler())
                .compose(RxTransforms.checkSucceed())
                .map(response -> {
                    return toMineRecommendData(response.getData());
                });
    }

    /**
     * ai 到本地数据的转换
     */
    private HomeMineRecommendResponse.RecommendData toMineRecommendData(List<AIRecommendItemEntity> list) {
        // Each AI item becomes one TrainRecord, in input order.
        HomeMineRecommendResponse.RecommendData recommendData = new HomeMineRecommendResponse.RecommendData();
        List<TrainRecord> target = new ArrayList<>();
        // The list is set only when input items exist, so a null or empty input leaves
        // RecommendData's list at whatever value it starts with.
        if (!CollectionUtils.isEmpty(list)) {
            for (AIRecommendItemEntity item : list) {
                TrainRecord record = new TrainRecord();
                // Only is_ai == 0 selects the old course id and flag "0"; any other value, such as
                // 1 or 2, selects the AI course id and flag "1".
                if (item.getIs_ai() == 0) {
                    record.setRecommendId(item.getOldCourseId());
                    record.setIsAI("0");
                } else {
                    record.setRecommendId(item.getAiCourseId());
                    record.setIsAI("1");
                }
                record.setCourseVip(item.getCourseVip());
                record.setRecommendPic(item.getPic());
                record.setRecommendTitle(item.getTitle());
                record.setRecommendDes(item.getDesc());
                target.add(record);
            }
            recommendData.setList(target);
        }
        return recommendData;
    }

    @Override
    public Observable<FeedbackResponse.FeedbackData> uploadFeedbackImage(File file, int typeId) {
        // The path is written directly rather than taken from ApiUrls.
        final RequestBuilder qryData = apiClient.buildUrl("/v15/err_log");
        // 设置类型成POST
        qryData.post();
        // The type id is sent as an ordinary form parameter alongside the file part.
        qryData.addParameter("feedback_type_id", typeId);
        // The part name and file name are fixed, so the server always sees the same file name
        // whatever the local file is called.
        qryData.addFile("err_log_file", "DBJS_xlog.txt", "multipart/form-data", file);
        return qryData
                .execute(FeedbackResponse.class)
                .subscribeOn(RxSchedulers.getNetScheduler())
                .compose(RxTransforms.checkSucceed())
                .map(FeedbackResponse::getData);
    }
}
