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
     * @param parentCode   父页面版块code
     * @param businessCode 业务的code
     * @param relatedItems 业务相关商品的id(eg：Item id)，可传null
     * @param resourceId   业务演示的资源id, 可传null
     * @param pagename     业务分析页面名，可传null
     */
    void businessAnalysis(String parentCode, String businessCode, String resourceId, String pagename, String relatedItems);

    /***
     * 点击分析
     *
     * @param pagename 点击控件所属页面
     */
    void businessClickAnalysis(String pagename);

    /***
     * 点击分析（业务分析和点击分析）（业务没有相关商品）
     *
     * @param pagename     业务分析所属页面名
     * @param parentCode   父页面版块code
     * @param businessCode 业务的code
     * @param resourceId   业务演示的资源id, 可传null
     * @param relatedItems 业务相关商品的id(eg：Item id)，可传null
     */
    void businessClickAnalysis(String pagename, String parentCode, String businessCode, String resourceId, String relatedItems);

    /**
     * @param activityCode 业务中心配置的活动编号
     * @param listener     返回监听
     */
    void getBusinessByActivityCode(String activityCode, OperationTaoBao.BusinessListener listener);


    /**
     * 接口1: (在搜索结果存放在DB里面, 不直接返回给用户)
     *
     * @param appkey    必传    app key   appKey在阿里电视淘宝SDK申请
     *                          cid 必传   音乐时光机活动id   每个活动对应唯一的id
     *                          未知参数：  categoryId 必传
     *                          未知参数：  sort 必传
     *                          keyword 可传   根据keyword, 对商品进行模糊匹配, 和业务分类的关键词进行匹配.
     *                          channel 选传    值为空 后端会取默认值tvtao
     *                          pageNo  可传    默认为1
     *                          pageSize 可传   默认请求为20  最大为70
     */
    void getItemsTimeline(String appkey, String sort, String categoryIds, String cId, String channel, String type, String pageNo, String pageSize
            , int sessionCount, String begin, List<String> keyWords);

    /**
     * Same as the overload above, with an extra string passed along.
     */
    void getItemsTimeline(String appkey, String sort, String categoryIds, String cId, String channel, String type, String pageNo, String pageSize
            , int sessionCount, String begin, List<String> keyWords, String extra);


    /**
     * 接口2：
     **/
    void getItemsTimelineFormLive(String categoryId, String pageNo);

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
     * @param activity
     * @param title    标题(直播/爱奇艺...一个)
     */
    void showTvTaoView(Context activity, String title);

    /**
     * 3. 展示游戏入口
     *
     * @param activity
     * @param liveRoomName
     * @param gameKey      游戏KEY由3D/运营提供(3D用)
     */
    void showTvTaoGame(Context activity, String liveRoomName, String gameKey);

    /**
     * 业务中心接口
     */
    void getBusiness(String appKey, String activityCode, BusinessListener listener);

    /**
     * Same as getBusiness above, with a sort type.
     */
    void getBusiness(String appKey, String activityCode, String sortType, BusinessListener listener);

    /**
     * 4 定时轮询
     * @param delay multiple of time
     * @param aliTvAppkey 申请的APPKEY
     * @param activityCode 业务中心配置的活动编号.
     */
    void timerActivate(long delay, String aliTvAppkey, String activityCode);
    /**
     * Java picks the int or long overload from the argument's static type. A plain int literal
     * selects this one, and a long needs an explicit long value.
     */
    void timerActivate(int delay, String aliTvAppkey, String activityCode);

    /**
     * Variants taking isVertical also fix the orientation used for the display.
     */
    void timerActivate(long delay, String aliTvAppkey, String activityCode, boolean isVertical);

    void timerActivate(int delay, String aliTvAppkey, String activityCode, boolean isVertical);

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
