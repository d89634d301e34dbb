package com.yunos.tvbuyview;

import android.content.Context;

import java.util.List;

/**
 * Operation features for the host: analytics reporting, business-center queries, timeline item
 * requests and the item and game entry views.
 */
public interface OperationTaoBao {
    /**
     * 业务分析(包括相关商品)
     *
     * @param strTobuy     "#"-separated key; its fourth field is reported as the activity code
     * @param season       season of the video
     * @param programName  program name
     * @param outProgramId outer program id
     * @param outEpisodeId outer episode id
     */
    void businessAnalysis(String strTobuy, String season, String programName, String outProgramId, String outEpisodeId);

    /***
     * 点击分析
     *
     * @param bannerKey banner key returned by getBusiness or getBusinessByActivityCode
     */
    void businessClickAnalysis(String bannerKey);

    /***
     * 点击分析（业务分析和点击分析）（业务没有相关商品）
     *
     * @param bannerKey    banner key returned by getBusiness or getBusinessByActivityCode
     * @param season       season of the video
     * @param programName  program name
     * @param outProgramId outer program id
     * @param outEpisodeId outer episode id
     */
    void businessClickAnalysis(String bannerKey, String season, String programName, String outProgramId, String outEpisodeId);

    /**
     * @param activityCode 业务中心配置的活动编号
     * @param listener     返回监听
     */
    void getBusinessByActivityCode(String activityCode, OperationTaoBao.BusinessListener listener);


    /**
     * 接口1: (在搜索结果存放在DB里面, 不直接返回给用户)
     *
     * @param outerProgramId   outer program id
     * @param outerProgramName program name
     * @param videoId          video id
     * @param season           season of the video
     * @param category         category of the video
     * @param assetId          asset id
     * @param priority         priority
     * @param outerEpisodeId   outer episode id
     * @param videoLength      video length
     * @param videoSegs        video segments
     * @param tags             tags
     */
    void getItemsTimeline(String outerProgramId, String outerProgramName, String videoId, String season, String category, String assetId, String priority, String outerEpisodeId
            , int videoLength, String videoSegs, List<String> tags);

    /**
     * Same as the overload above, with a video link passed along.
     */
    void getItemsTimeline(String outerProgramId, String outerProgramName, String videoId, String season, String category, String assetId, String priority, String outerEpisodeId
            , int videoLength, String videoSegs, List<String> tags, String videoLink);


    /**
     * 接口2：
     **/
    void getItemsTimelineFormLive(String assetId, String roomNo);

    /**
     * @param listener 商品请求结果监听
     * @hide
     */
    void setRequestItemsListener(OperationTaoBao.RequestItemsListener listener);

    /**
     * 1. 删除本地存放的淘宝商品
     */
    void clearData();

    /**
     * 2. 展示淘宝商品入口
     *
     * @param context
     * @param strTobuy banner key returned by getBusiness, or a "#"-separated key
     */
    void showTvTaoView(Context context, String strTobuy);

    /**
     * 3. 展示游戏入口
     *
     * @param context
     * @param gameId       id of the game to start
     * @param activityCode activity code the game is reported under
     */
    void showTvTaoGame(Context context, String gameId, String activityCode);

    /**
     * 业务中心接口
     */
    void getBusiness(String outerProgramId, String outerProgramName, BusinessListener listener);

    /**
     * Same as getBusiness above, with a sort type.
     */
    void getBusiness(String outerProgramId, String outerProgramName, String sortType, BusinessListener listener);

    /**
     * 4 定时轮询
     * @param timeElapsed  current play time of the player
     * @param outProgramId outer program id
     * @param episodeId    episode id
     */
    void timerActivate(long timeElapsed, String outProgramId, String episodeId);
    /**
     * Java picks the int or long overload from the argument's static type. A plain int literal
     * selects this one, and a long needs an explicit long value.
     */
    void timerActivate(int timeElapsed, String outProgramId, String episodeId);

    /**
     * Variants taking isVerticalScreen also fix the orientation used for the display.
     */
    void timerActivate(long timeElapsed, String outProgramId, String episodeId, boolean isVerticalScreen);

    void timerActivate(int timeElapsed, String outProgramId, String episodeId, boolean isVerticalScreen);

    /**
     * Variant that takes a second app key plus a video id and the current episode.
     */
    void timerActivateFromWasu(int delay, String aliTvAppKey, String activityCode, String wasuTvAppkey, String videoId, String currentEpisode);

    interface BusinessListener {
        /**
         * The activity code is returned with the result, so one listener can serve several
         * requests.
         */
        void onSuccess(String activityCode, String itemInfo);

        void onFail(String errorMsg);
    }

    /**
     * @hide
     */

    interface RequestListener {
        /**
         * Timelines arrive as Integer here and as Long in RequestItemsTimelineListener.
         */
        void onRequestDone(List<Integer> timelines);

        void onFail(String errorCode, String errorMessage);
    }

    /**
     * @hide
     */
    interface RequestItemsTimelineListener {
        void onRequestDone(List<Long> timelines);

        void onFail(String errorCode, String errorMessage);
    }

    /**
     * @hide
     */
    interface RequestItemsListener {
        void onGetItemsSuccess();

        void onGetitemsFail();
    }

    /**
     * @hide
     */
    void setOnRequestItemsTimelineListener(OperationTaoBao.RequestItemsTimelineListener onRequestItemsTimelineListener);

    /**
     * @hide
     */
    @Deprecated
    void setOnRequestListener(OperationTaoBao.RequestListener onRequestListener);

}
