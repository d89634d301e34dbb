/*
 * Declares two Observable calls. One uploads a feedback image File tagged with an int type and
 * emits FeedbackData. The other takes no arguments and emits
 * HomeMineRecommendResponse.RecommendData.
 */
package com.dalsaria.health.fitness.provider.api;

import com.dalsaria.health.fitness.provider.dal.net.http.response.feedback.FeedbackResponse;
import com.dalsaria.health.fitness.provider.dal.net.http.response.mine.HomeMineRecommendResponse;

import io.reactivex.Observable;

import java.io.File;

public interface FeedbackService {
    /**
     * 上传反馈图片
     */
    Observable<FeedbackResponse.FeedbackData> uploadFeedbackImage(File inputFile, int type);

    /**
     * 获取首页推荐信息
     */
    Observable<HomeMineRecommendResponse.RecommendData> fetchMineRecommend();
}
