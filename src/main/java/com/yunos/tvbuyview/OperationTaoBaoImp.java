/*
 * Fetches a program's timeline of product start times over AlibcMtop and keeps it in timeLines.
 * Each timerActivate call then matches the player's elapsed time exactly against those start
 * times, and on a hit it requests goods details and passes the result to the InnerDirectAction,
 * which shows a good list or a game. Banner lookups run BannerMergeTask on a shared three-thread
 * pool and cache each banner's info and activity code under the banner URI; the click-report and
 * showTvTaoView paths later read these caches. Most entry points also push video info to mAction
 * and send UT tracking events. A timeline request must succeed before timerActivate can match
 * anything, and clearData empties the timeline and both caches.
 */
package com.yunos.tvbuyview;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.baichuan.android.trade.adapter.mtop.AlibcMtop;
import com.alibaba.baichuan.android.trade.adapter.mtop.NetworkClient;
import com.alibaba.baichuan.android.trade.adapter.mtop.NetworkResponse;
import com.zalriria.common.bean.GoodItem;
import com.zalriria.common.util.DeviceUtil;
import com.zalriria.common.util.TaoKeAnalysisUtil;
import com.zalriria.common.util.TvBuyLog;
import com.zalriria.common.util.TvTaoSDkOptions;
import com.zalriria.common.util.UTAnalyUtils;
import com.ut.mini.UTPageHitHelper;
import com.yunos.tvbuyview.fragments.InnerDirectAction;
import com.yunos.tvbuyview.model.ADVBean;
import com.yunos.tvbuyview.model.BannerInfoBean;
import com.yunos.tvbuyview.model.TimeLine;
import com.yunos.tvbuyview.request.RequestBannerInfo;
import com.yunos.tvbuyview.request.RequestDetail;
import com.yunos.tvbuyview.request.RequestTimeLine;
import com.yunos.tvbuyview.request.RequestTimeLineFromLive;
import com.yunos.tvbuyview.request.RequestTobuyLog;
import com.yunos.tvbuyview.task.BannerMergeTask;
import com.yunos.tvbuyview.util.ContentsConst;
import com.yunos.tvbuyview.util.JsonResolver;
import com.yunos.tvbuyview.util.TvBuyUT;
import com.yunos.tvbuyview.util.TvTaoSDKUri;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Package-private class built around one InnerDirectAction, through which it sends display,
 * orientation, visibility and video-info calls.
 */
class OperationTaoBaoImp implements OperationTaoBao{
    private final String TAG = "OperationTaoBaoImp";
    /**
     * Receives the timeline's start times as Integers; it is filled from the same response as the
     * Long list given to mRequestItemsTimelineListener.
     */
    private OperationTaoBao.RequestListener mListener;
    private OperationTaoBao.RequestItemsListener requestItemsListener;
    private OperationTaoBao.RequestItemsTimelineListener mRequestItemsTimelineListener;
    private InnerDirectAction mAction;
    /**
     * Replaced as a whole by each successful timeline response and read by getTimeline; because it
     * starts empty, timerActivate finds nothing before the first response arrives.
     */
    private List<TimeLine> timeLines = new ArrayList<>();
    /**
     * Keyed by banner URI and created on the first successful banner lookup, so it stays null
     * until then; every reader checks for null first.
     */
    private HashMap<String, BannerInfoBean> bannerInfoMap;
    /**
     * Uses the same keys as bannerInfoMap and maps each banner URI to the activity code used when
     * reporting clicks and routing.
     */
    private HashMap<String, String> activityCodeMap;

    /**
     * 固定3个线程的线程池
     */
    private static ExecutorService executorService = Executors.newFixedThreadPool(3);

    /**
     * 当前视频的信息
     */
    private String currentOuterProgramId, currentOuterEpisodeId;

    OperationTaoBaoImp(InnerDirectAction mAction) {
        this.mAction = mAction;
    }

    /**
     * 上报淘宝电视购相关对应的埋点数据。
     * 包括UT pageName的更新、展示banner的数据上报以及淘客相关的上报
     */
    @Override
    public void businessAnalysis(String strTobuy, String season, String programName, String outProgramId, String outEpisodeId) {
        // strTobuy is split on "#" and read by position: "a#b#c#d" gives four fields, so "d"
        // (index 3) is reported as the activity code, while "a#b#c" falls back to the report
        // without a code.
        mAction.setVideoInfo(outProgramId, programName, null);

        UTAnalyUtils.utUpdatePage(mAction.getContext(),
                "biankanbianmai",
                "zalriRiaBanner", programName, outEpisodeId);
        String[] split = strTobuy.split("#");
        if(split.length > 3){
            TvBuyUT.utShowBanner(split[3]);
        } else {
            TvBuyUT.utShowBanner();
        }

        // The two TaoKe reports run after the banner report whichever branch was taken.
        TaoKeAnalysisUtil.taoKeLoginAnalysis(mAction.getContext());
        TaoKeAnalysisUtil.taoKeJHSAnalysis(mAction.getContext());
    }

    /**
     * 上报banner点击事件
     */
    @Override
    public void businessClickAnalysis(String bannerKey, String season, String programName, String outProgramId, String outEpisodeId) {
        // Looks up the activity code in a fixed order: first the cached activityCodeMap, then the
        // fourth "#" field of the key, and otherwise no code at all.
        mAction.setVideoInfo(outProgramId, programName, null);
        // A null or empty key is reported as a click without a code, and no lookup is done.
        if (TextUtils.isEmpty(bannerKey)) {
            TvBuyUT.utClickBanner();
            return;
        }
        //尝试从接口返回的数据里取activityCode
        String activityCode = "";
        // A cached entry wins even when the key also contains "#" fields.
        if (activityCodeMap != null && activityCodeMap.containsKey(bannerKey)) {
            activityCode = activityCodeMap.get(bannerKey);
        } else if (bannerKey.contains("#")) {
            String[] split = bannerKey.split("#");
            if (split.length > 3) {
                activityCode = split[3];
            }
        }
        // A cached null or empty code, or a key with fewer than four fields, ends in the report
        // without a code.
        if (!TextUtils.isEmpty(activityCode)) {
            TvBuyUT.utClickBanner(activityCode);
        } else {
            TvBuyUT.utClickBanner();
        }

    }

    /**
     * Banner点击动作
     */
    @Override
    public void businessClickAnalysis(String bannerKey) {
        // Passes nulls for the video fields, so setVideoInfo receives a null program id and name.
        this.businessClickAnalysis(bannerKey, null, null, null, null);
    }

    /**
     * 埋点方法，导购业务点击量的埋点
     */
    public void businessAnalysis(String type, String targetKey, String programName, String outerProgramId,
                                 String outEpisodeId, String category) {
        // Sends a RequestTobuyLog that carries the device and app identity fields gathered below;
        // no result reaches the caller.
        TaoKeAnalysisUtil.taoKeLoginAnalysis(mAction.getContext());
        TaoKeAnalysisUtil.taoKeJHSAnalysis(mAction.getContext());
        AlibcMtop client = AlibcMtop.getInstance();
        String userId = DeviceUtil.getUid();
        String deviceId = DeviceUtil.getUUID();
        String deviceMac = DeviceUtil.getMac();
        String apkName = DeviceUtil.getPackageName();
        String apkVersion = DeviceUtil.getSdkVersion();
        String osVersion = DeviceUtil.getOsVersion();
        String deviceDesc = DeviceUtil.getModel();
        // A null or empty category is sent as "show_banner".
        if (TextUtils.isEmpty(category)) {
            category = "show_banner";
        }
        RequestTobuyLog request = new RequestTobuyLog(type, targetKey, programName, outerProgramId,
                outEpisodeId, userId, deviceId, deviceMac, mAction.getAppKey(),
                apkName, apkVersion, osVersion, deviceDesc, category);
        TvBuyLog.v(TAG, "businessAnalysis.request = " + request.toString());
        // The request is fire-and-forget: both callbacks only log.
        client.sendRequest(new NetworkClient.NetworkRequestListener() {

            @Override
            public void onSuccess(int seq, NetworkResponse response) {
                TvBuyLog.e(TAG, "businessAnalysis success");
            }

            @Override
            public void onError(int seq, NetworkResponse response) {
                TvBuyLog.e(TAG, "businessAnalysis error : errorCode :"
                        + response.errorCode + ", errorMsg :" + response.errorMsg);
            }
        }, request);
    }

    /**
     * 获取对应视频的信息，season、category、priority填入可能的视频信息
     */
    @Override
    public void getItemsTimeline(String outerProgramId, String outerProgramName, String videoId,
                                 String season, String category, String assetId, String priority,
                                 String outerEpisodeId, int videoLength,
                                 String videoSegs, List<String> tags) {
        // Delegates with an empty videoLink.
        getItemsTimeline(outerProgramId, outerProgramName, videoId, season, category, assetId, priority, outerEpisodeId, videoLength, videoSegs, tags, "");
    }

    /**
     * 获取对应视频的信息，season、category、priority填入可能的视频信息
     */
    @Override
    public void getItemsTimeline(String outerProgramId, String outerProgramName, String videoId,
                                 String season, String category, String assetId, String priority,
                                 String outerEpisodeId, int videoLength,
                                 String videoSegs, List<String> tags, String videoLink) {
        // Video info and the UT page are set before the request, so they are updated even if the
        // request fails.
        mAction.setVideoInfo(outerProgramId, outerProgramName, season);
        UTAnalyUtils.utUpdatePage(mAction.getContext(),
                "biankanbianmai",
                "zalriria", outerProgramName, outerEpisodeId);
        AlibcMtop client = AlibcMtop.getInstance();
        RequestTimeLine request = new RequestTimeLine(mAction.getAppKey(), outerProgramId,
                outerProgramName, videoId, season, category, assetId, priority,
                outerEpisodeId, videoLength, videoSegs, tags, videoLink);
        TvBuyLog.v(TAG, "getItemsTimeline.request = " + request.toString());
        client.sendRequest(new NetworkClient.NetworkRequestListener() {

            @Override
            public void onSuccess(int seq, NetworkResponse response) {
                String result = response.jsonData;
                TvBuyLog.i(TAG, "getItemsTimeline.response = " + result);
                // The resolver's result may be null; both loops check for null, so each listener
                // then gets an empty list. Each start time is parsed as a number, so "30" and "95"
                // give [30, 95].
                timeLines = JsonResolver.resolveTimeLine(result);
                List<Integer> timeline;
                List<Long> timeLong;
                // Each listener gets its own list. If neither listener is set, the timeline is
                // still stored for timerActivate.
                if (mListener != null) {
                    timeline = new ArrayList<Integer>();
                    for (int i = 0; timeLines != null && i < timeLines.size(); i++) {
                        timeline.add(Integer.parseInt(timeLines.get(i).getStartTime()));
                    }
                    mListener.onRequestDone(timeline);
                }

                if (mRequestItemsTimelineListener != null) {
                    timeLong = new ArrayList<Long>();
                    for (int i = 0; timeLines != null && i < timeLines.size(); i++) {
                        timeLong.add(Long.parseLong(timeLines.get(i).getStartTime()));
                    }
                    mRequestItemsTimelineListener.onRequestDone(timeLong);
                }
            }

            @Override
            public void onError(int seq, NetworkResponse response) {
                // Both failure callbacks are given outerProgramId as the identifier.
                if (mListener != null) {
                    mListener.onFail(outerProgramId, response.errorMsg);
                }
                if (mRequestItemsTimelineListener != null) {
                    mRequestItemsTimelineListener.onFail(outerProgramId, response.errorMsg);
                }
                TvBuyLog.e(TAG, "getItemsTimeline error : errorCode :"
                        + response.errorCode + ", errorMsg :" + response.errorMsg);
            }
        }, request);
    }

    /**
     * 获取直播的时间轴，与点播差别在于房间号和频道名称作为上报值
     **/
    @Override
    public void getItemsTimelineFormLive(String assetId, String roomNo) {
        // For live streams, roomNo is passed as the program id and assetId as the program name.
        mAction.setVideoInfo(roomNo, assetId, null);
        UTAnalyUtils.utUpdatePage(mAction.getContext(),
                "biankanbianmai",
                "zalririaLive", assetId, roomNo);
        AlibcMtop client = AlibcMtop.getInstance();
        RequestTimeLineFromLive request = new RequestTimeLineFromLive(mAction.getAppKey(), assetId, roomNo);
        TvBuyLog.v(TAG, "getItemsTimelineFormLive.request = " + request.toString());
        client.sendRequest(new NetworkClient.NetworkRequestListener() {
            @Override
            public void onSuccess(int seq, NetworkResponse response) {
                String result = response.jsonData;
                TvBuyLog.i(TAG, "getItemsTimelineFormLive  = " + result);
                // The live timeline replaces timeLines in the same way, so a later timerActivate
                // matches against the live start times.
                timeLines = JsonResolver.resolveTimeLine(result);
                List<Integer> timeline;
                List<Long> timeLong;
                if (mListener != null) {
                    timeline = new ArrayList<Integer>();
                    for (int i = 0; timeLines != null && i < timeLines.size(); i++) {
                        timeline.add(Integer.parseInt(timeLines.get(i).getStartTime()));
                    }
                    mListener.onRequestDone(timeline);
                }

                if (mRequestItemsTimelineListener != null) {
                    timeLong = new ArrayList<Long>();
                    for (int i = 0; timeLines != null && i < timeLines.size(); i++) {
                        timeLong.add(Long.parseLong(timeLines.get(i).getStartTime()));
                    }
                    mRequestItemsTimelineListener.onRequestDone(timeLong);
                }
            }

            @Override
            public void onError(int seq, NetworkResponse response) {
                if (mListener != null) {
                    // The failure identifier joins the two strings with nothing between them:
                    // assetId "A1" and roomNo "R9" give "A1R9".
                    mListener.onFail(assetId + roomNo, response.errorMsg);
                }
                if (mRequestItemsTimelineListener != null) {
                    mRequestItemsTimelineListener.onFail(assetId + roomNo, response.errorMsg);
                }
                TvBuyLog.e(TAG, "getItemsTimelineFormLive error : errorCode :"
                        + response.errorCode + ", errorMsg :" + response.errorMsg);
            }
        }, request);
    }

    /**
     * 给sdk注册一个监听器来监听获取时间点成功的回调
     */
    @Override
    public void setOnRequestItemsTimelineListener(OperationTaoBao.RequestItemsTimelineListener listener) {
        // Replacing a listener drops the previous one; passing null stops timeline callbacks for
        // that listener type.
        mRequestItemsTimelineListener = listener;
    }

    @Override
    public void setOnRequestListener(OperationTaoBao.RequestListener listener) {
        mListener = listener;
    }

    @Override
    public void setRequestItemsListener(OperationTaoBao.RequestItemsListener requestItemsListener) {
        this.requestItemsListener = requestItemsListener;
    }

    /**
     * 传入当前播放器的时间节点，命中时间轴上的节点时请求商品数据并展示
     */
    @Override
    public void timerActivate(long timeElapsed, String outProgramId, String episodeId) {
        // outProgramId and episodeId go into the contentId and episodeNum slots. The detail
        // request is built from the last three slots, which are empty here.
        timerActivateBase(timeElapsed, outProgramId, episodeId, "", "", "");
    }

    /**
     * 传入当前播放器的时间节点，命中时间轴上的节点时请求商品数据并展示
     */
    @Override
    public void timerActivate(int timeElapsed, String outProgramId, String episodeId) {
        // The int is widened to long, so matching works exactly as in the long overload.
        this.timerActivate((long) timeElapsed, outProgramId, episodeId);
    }

    /**
     * 传入当前播放器的时间节点，并根据isVerticalScreen参数设置屏幕方向
     **/
    @Override
    public void timerActivate(int timeElapsed, String outProgramId, String episodeId, boolean isVerticalScreen) {
        // Orientation is set before the time check, so it changes even when no timeline node
        // matches.
        mAction.setOrientation(isVerticalScreen);
        this.timerActivate(timeElapsed, outProgramId, episodeId);
    }

    /**
     * 传入当前播放器的时间节点，并根据isVerticalScreen参数设置屏幕方向
     **/
    @Override
    public void timerActivate(long timeElapsed, String outProgramId, String episodeId, boolean isVerticalScreen) {
        mAction.setOrientation(isVerticalScreen);
        this.timerActivate(timeElapsed, outProgramId, episodeId);
    }


    /**
     * 用于Wasu的视频源
     */
    @Override
    public void timerActivateFromWasu(int timeElapsed, String outerProgramId, String episodeId,
                                      String videoId, String contentId, String episodeNum) {
        // contentId and episodeNum fill the first slots, while outerProgramId, episodeId and
        // videoId fill the slots the detail request actually reads.
        timerActivateBase(timeElapsed, contentId, episodeNum, outerProgramId, episodeId, videoId);
    }


    /**
     * Shared path for every timerActivate variant. It looks up the node whose start time equals
     * timeElapsed, sets the dismiss duration, and requests details when the node has a query or an
     * id.
     */
    private void timerActivateBase(long timeElapsed, String contentId, String episodeNum,
                                   String outerProgramId, String episodeId, String videoId) {
        // 置为可见性为true，防止之前没有处理掉
        mAction.setDisappear(false);
        TimeLine timeLine = null;
        //遍历当前视频预备的时间点集合获得当前时间节点的信息
        timeLine = getTimeline(timeElapsed);

        // On a miss it returns before the second visibility call and before any request.
        if (timeLine == null) {
            return;
        }
        int duration = getDuration(timeLine);
        // The node's end minus start is scaled by 1000: start "30", end "45" gives 15000. A zero,
        // negative or unparsable result leaves the current auto-dismiss setting unchanged.
        if (duration > 0) {
            //设置页面自动消失时间
            mAction.setAutoDismissDuration(duration);
        }
        mAction.setDisappear(false);
        AlibcMtop client = AlibcMtop.getInstance();

        // A request is sent only when the node has a non-empty query or id. When both are empty,
        // only visibility and duration change.
        if (!timeLine.getQ().equals("") || !timeLine.getId().equals("")) {

            String requestType = ContentsConst.REQUEST_TYPE_TIMELINE;
            // The node's query, id, actor name and categories drive the search, and the request
            // type marks it as a timeline request.
            RequestDetail request = new RequestDetail(mAction.getAppKey(), outerProgramId, episodeId, videoId,
                    null, timeLine.getQ(), timeLine.getId(),
                    "", timeLine.getActorName(), timeLine.getCategories(), requestType);
            TvBuyLog.v(TAG, "timerActivate.request = " + request.toString());
            client.sendRequest(new NetworkClient.NetworkRequestListener() {
                @Override
                public void onSuccess(int seq, NetworkResponse response) {
                    String result = response.jsonData;
                    TvBuyLog.v(TAG, "timerActivate.response = " + result);
                    // The listener is told before the response is parsed, whether or not any goods
                    // come back.
                    if (requestItemsListener != null) {
                        requestItemsListener.onGetItemsSuccess();
                    }

                    ADVBean entity = JsonResolver.resolveADVData(result);
                    // A null or empty entity shows nothing.
                    if (entity != null && !entity.isEmpty()) {
                        // Exactly one item of type "gameTiger" opens a game by its gId. Any other
                        // single item, or a list of two or more items (even if one is a game),
                        // goes to the good list.
                        if (entity.getDefSearchPicItems() != null && entity.getDefSearchPicItems().size() == 1) {
                            GoodItem goodItem = entity.getDefSearchPicItems().get(0);
                            String type = goodItem.getType();
                            if ("gameTiger".equals(type)) {
                                TvBuyUT.utADVGameClick();
                                mAction.showTvGame(goodItem.getgId());
                                TaoKeAnalysisUtil.taoKeLoginAnalysis(mAction.getContext());
                                TaoKeAnalysisUtil.taoKeJHSAnalysis(mAction.getContext());
                            } else {
                                showGoodList(entity);
                            }
                        } else {
                            showGoodList(entity);
                        }
                    }
                }

                @Override
                public void onError(int seq, NetworkResponse response) {
                    // The listener gets the same callback on error, so it learns the request has
                    // ended either way.
                    if (requestItemsListener != null) {
                        requestItemsListener.onGetItemsSuccess();
                    }
                    Log.e(TAG, "获取商品列表失败 errorMsg = " + response.errorMsg + "--errorCode =" + response.errorCode);
                }
            }, request);
        }
    }

    /**
     * Returns the node's length in thousandths of its start and end units. It returns 0 for a null
     * node or when either time fails to parse.
     */
    private int getDuration(TimeLine timeLine) {
        int duration = 0;
        if (timeLine != null) {
            try {
                int startTime = Integer.parseInt(timeLine.getStartTime());
                int endTime = Integer.parseInt(timeLine.getEndTime());
                duration = (endTime - startTime) * 1000;
            } catch (Exception e) {
                duration = 0;
            }
        }
        return duration;
    }

    private void showGoodList(ADVBean entity) {
        // The channel option is set to TAOBAO before the list is shown.
        TvTaoSDkOptions.setTvOptionChannel(TvTaoSDkOptions.TvOptionsChannel.TAOBAO);
        mAction.showGoodList(entity);
    }

    /**
     * 查找开始时间与传入时间相同的时间节点，没有则返回null
     */
    private TimeLine getTimeline(long timeElapsed) {
        // Linear scan that parses every start time on each call. When two nodes share a start
        // time, the first one is returned.
        if (timeLines != null && timeLines.size() != 0) {
            for (int i = 0; i < timeLines.size(); i++) {
                if (Long.parseLong(timeLines.get(i).getStartTime()) == timeElapsed) {
                    return timeLines.get(i);
                }
            }
        }
        return null;
    }


    /**
     * 清除获取的时间节点信息与banner数据
     */
    @Override
    public void clearData() {
        // Clears in place, so maps that were already created stay non-null and the next banner
        // lookup fills them again.
        if (timeLines != null) {
            timeLines.clear();
        }
        if (bannerInfoMap != null) {
            bannerInfoMap.clear();
        }
        if (activityCodeMap != null) {
            activityCodeMap.clear();
        }
    }

    /**
     * 游戏的直接跳转，调用sdk提供的路由方法
     */
    @Override
    public void showTvTaoGame(Context context, String gameId, String activityCode) {
        // Visibility is reset before the routing call.
        mAction.setDisappear(false);
        TvTaoSDKUri.showTvTaoGame(context, gameId, activityCode);
    }

    /**
     * 在外层浮层点击后的回调方法
     */
    @Override
    public void showTvTaoView(Context context, String strTobuy) {
        TvBuyLog.i(TAG, "showTvTaoView  business : " + strTobuy);
        // 置为可见性为true，防止之前没有处理掉
        mAction.setDisappear(false);
        // A null context or an empty key returns here, after visibility has already been reset.
        if (context == null || TextUtils.isEmpty(strTobuy)) {
            return;
        }
        //尝试从接口返回的数据里取activityCode
        String activityCode = "";
        String[] split = null;
        // split is only set when the code is parsed from the key. A cached key therefore never
        // reaches the fallback request below.
        if (activityCodeMap != null && activityCodeMap.containsKey(strTobuy)) {
            activityCode = activityCodeMap.get(strTobuy);
        } else if (strTobuy.contains("#")) {
            split = strTobuy.split("#");
            if (split.length > 3) {
                activityCode = split[3];
            }
        }

        BannerInfoBean infoBean = null;
        // Cached banner info, if any, is passed to routing; otherwise routing receives null.
        if (bannerInfoMap != null && bannerInfoMap.containsKey(strTobuy)) {
            infoBean = bannerInfoMap.get(strTobuy);
        }

        //没有pagename的话，手动上报
        if (TextUtils.isEmpty(UTPageHitHelper.getInstance().getCurrentPageName())) {
            // Page name and episode are null here, because this path does not know the video.
            UTAnalyUtils.utUpdatePage(mAction.getContext(),
                    "biankanbianmai",
                    "zalriRiaBanner", null, null);
        }

        if (!TextUtils.isEmpty(activityCode)) {
            TvBuyUT.utClickBanner(activityCode);
        } else {
            TvBuyUT.utClickBanner();
        }

        //解析路由
        boolean isParseSucess = TvTaoSDKUri.parse(mAction, strTobuy, activityCode, infoBean);
        //业务降级
        if (!isParseSucess && split != null && split.length > 2) {
            // This fallback runs only when routing failed and the key was split here with at least
            // three fields; split[0] is sent as the business id. For example, "B1#game#G7#AC"
            // sends business id "B1" with activity code "AC".
            String businessId = split[0];
            AlibcMtop client = AlibcMtop.getInstance();

            RequestBannerInfo request = new RequestBannerInfo(null, null, businessId, activityCode);
            TvBuyLog.v(TAG, "showTvTaoView getBusiness.request = " + request.toString());
            // A copy is taken because activityCode is reassigned above and the anonymous listener
            // needs a variable that never changes.
            String finalActivityCode = activityCode;
            client.sendRequest(new NetworkClient.NetworkRequestListener() {
                @Override
                public void onSuccess(int seq, NetworkResponse response) {
                    String result = response.jsonData;
                    TvBuyLog.e(TAG, "showTvTaoView getBusiness response :" + result);
                    BannerInfoBean bean = JsonResolver.resolveBannerInfo(result);
                    // An empty URI in the fetched banner info leads to the degraded path;
                    // otherwise the fetched URI is routed with the fetched bean.
                    if (TextUtils.isEmpty(bean.getUri())) {
                        degradedShowTvTaoView(mAction.getContext(), strTobuy);
                    } else {
                        TvTaoSDKUri.parse(mAction, bean.getUri(), finalActivityCode, bean);
                    }
                }

                @Override
                public void onError(int seq, NetworkResponse response) {
                    TvBuyLog.e(TAG, "showTvTaoView getBusiness  error: errorMsg : "
                            + response.errorMsg + ", errorCode :" + response.errorCode);
                    // A failed request also leads to the degraded path, which uses the original
                    // key's fields.
                    degradedShowTvTaoView(mAction.getContext(), strTobuy);
                }
            }, request);
        }

        // These reports use the passed context and run for every non-empty key, whether or not
        // routing succeeded.
        TaoKeAnalysisUtil.taoKeLoginAnalysis(context);
        TaoKeAnalysisUtil.taoKeJHSAnalysis(context);
    }

    /**
     * 降级的方法。内部处理了游戏与浮层的跳转
     */
    private void degradedShowTvTaoView(Context context, String strTobuy) {
        //降级业务
        String type = "";
        String targetKey = "";
        // Reads fields by position: index 1 is the type, index 2 the target, index 3 the activity
        // code. "B1#game#G7#AC" opens game "G7" with code "AC". "B1#float_game#G7" shows game "G7"
        // through mAction. With fewer than three fields the type stays empty and nothing happens.
        String[] split = strTobuy.split("#");
        if (split.length > 2) {
            type = split[1];
            targetKey = split[2];
        }
        String activityCode = "";
        if (split.length > 3) {
            activityCode = split[3];
        }
        // Any type other than the two handled cases is ignored.
        switch (type) {
            case "game":
                showTvTaoGame(context, targetKey, activityCode);
                break;
            case "float_game":
                mAction.showTvGame(targetKey);
                break;
            default:
                break;
        }
    }

    @Override
    public void getBusiness(String outerProgramId, String outerProgramName, final BusinessListener listener) {
        // Delegates with a null videoId.
        getBusiness(outerProgramId, outerProgramName, null, listener);
    }

    /**
     * 通过BannerMergeTask获取对应outerProgramId的banner信息
     **/
    @Override
    public void getBusiness(String outerProgramId, String outerProgramName, String videoId, final BusinessListener listener) {
        // A null listener returns before any work, including setVideoInfo.
        if (listener == null) {
            return;
        }
        mAction.setVideoInfo(outerProgramId, outerProgramName, null);
        // The merge task runs on the shared pool, and its callbacks write into the banner caches.
        new BannerMergeTask(mAction.getContext(), outerProgramId, outerProgramName,
                videoId, new BannerMergeTask.BannerMergeListener() {

            @Override
            public void onFailed(String code, String message) {
                TvBuyLog.w(TAG, "getBusinessByActivityCode  onFailed, message : " + message
                        + "  outerProgramId : " + outerProgramId);
                listener.onFail(message);
            }

            @Override
            public void onSuccess(final String activityCode, final String uri, final BannerInfoBean infoBean) {
                //没有pagename的话，手动上报
                if (TextUtils.isEmpty(UTPageHitHelper.getInstance().getCurrentPageName())) {
                    UTAnalyUtils.utUpdatePage(mAction.getContext(),
                            "biankanbianmai",
                            "zalriRiaBanner", outerProgramName, null);
                }
                // The show event is reported before the info check, so it is sent even when onFail
                // follows.
                TvBuyUT.utShowBanner(activityCode);//上报用activityCode
                TvBuyLog.w(TAG, "getBusinessByActivityCode  onSuccess, uri : " + uri
                        + "  outerProgramId : " + outerProgramId + "  infoBean : " + infoBean);

                // A usable banner needs info with a URI; otherwise the listener gets a fixed
                // failure message.
                if (infoBean == null || TextUtils.isEmpty(infoBean.getUri())) {
                    listener.onFail("获取数据异常");
                } else {
                    // The host receives this key through onSuccess. Passing it back to
                    // showTvTaoView or businessClickAnalysis hits both caches.
                    String bannerKey = infoBean.getUri();//这个值用来在businessClickAnalysis方法上报
                    if (bannerInfoMap == null) {
                        bannerInfoMap = new HashMap<>();
                    }
                    // A repeated URI overwrites the earlier entry in both maps.
                    bannerInfoMap.put(bannerKey, infoBean);
                    if (activityCodeMap == null) {
                        activityCodeMap = new HashMap<>();
                    }
                    activityCodeMap.put(bannerKey, activityCode);
                    listener.onSuccess(uri, bannerKey);
                }
            }
        }).executeOnExecutor(executorService);
    }

    @Override
    public void getBusinessByActivityCode(String activityCode, final BusinessListener listener) {
        // Same flow as getBusiness but looked up by activity code. It does not call setVideoInfo,
        // so the video info set earlier stays in place.
        if (listener == null) {
            return;
        }
        TvBuyLog.i(TAG, "start getBusinessByActivityCode , activityCode : " + activityCode);
        new BannerMergeTask(mAction.getContext(), activityCode, new BannerMergeTask.BannerMergeListener() {

            @Override
            public void onFailed(String activityCode, String message) {
                TvBuyLog.w(TAG, "getBusinessByActivityCode  onFailed, message : " + message
                        + "  activityCode : " + activityCode);
                listener.onFail(message);
            }

            @Override
            public void onSuccess(final String activityCode,
                                  final String uri, final BannerInfoBean infoBean) {
                //没有pagename的话，手动上报
                if (TextUtils.isEmpty(UTPageHitHelper.getInstance().getCurrentPageName())) {
                    // Page name and episode are null because only an activity code is known here.
                    UTAnalyUtils.utUpdatePage(mAction.getContext(),
                            "biankanbianmai",
                            "zalriRiaBanner", null, null);
                }
                TvBuyUT.utShowBanner(activityCode);//上报用activityCode
                TvBuyLog.w(TAG, "getBusinessByActivityCode  onSuccess, uri : " + uri
                        + "  activityCode : " + activityCode + "  infoBean : " + infoBean);
                // Same check as in getBusiness: info without a URI is reported as a failure, and
                // nothing is cached.
                if (infoBean == null || TextUtils.isEmpty(infoBean.getUri())) {
                    listener.onFail("获取数据异常");
                } else {
                    String bannerKey = infoBean.getUri();//这个用来在businessClickAnalysis方法上报
                    if (bannerInfoMap == null) {
                        bannerInfoMap = new HashMap<>();
                    }
                    bannerInfoMap.put(bannerKey, infoBean);
                    if (activityCodeMap == null) {
                        activityCodeMap = new HashMap<>();
                    }
                    // The cached code is the one the task returns, which is then found under the
                    // banner URI by showTvTaoView and businessClickAnalysis.
                    activityCodeMap.put(bannerKey, activityCode);
                    listener.onSuccess(uri, bannerKey);
                }
            }
        }).executeOnExecutor(executorService);
    }
}
