/*
 * Runs an image search for products: it compresses a caller-supplied picture, wraps it in an
 * upload task, and hands the task with a listener to mManager. When that upload succeeds, the last
 * path segment of the returned value becomes the key of an MTOP search request. Search results are
 * filtered to entries of type "item", capped at returnNumber and cached in a weak map under an
 * ItemBean key. Each result is then either offered to the OnInterceptListener or displayed through
 * the InnerDirectAction. mLastUploadTask is shared state: upload callbacks for any task other than
 * the most recent one are ignored, so a newer search supersedes an older one.
 */
package com.yunos.tvbuyview;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.baichuan.android.trade.adapter.mtop.AlibcMtop;
import com.alibaba.baichuan.android.trade.adapter.mtop.NetworkClient;
import com.alibaba.baichuan.android.trade.adapter.mtop.NetworkResponse;
import com.f.a.c_2;
import com.f.a.d_2;
import com.f.a.h_2;
import com.f.a.j;
import com.f.a.k;
import com.zalriria.common.bean.GoodItem;
import com.zalriria.common.util.TvBuyLog;
import com.zalriria.common.util.TvTaoReflectionUtil;
import com.zalriria.common.util.TvTaoSDkOptions;
import com.zalriria.common.util.UTAnalyUtils;
import com.yunos.tvbuyview.fragments.InnerDirectAction;
import com.yunos.tvbuyview.model.ADVBean;
import com.yunos.tvbuyview.model.ItemBean;
import com.yunos.tvbuyview.model.SearchError;
import com.yunos.tvbuyview.request.RequestTvTaoSearch;
import com.yunos.tvbuyview.util.BitmapUtil;
import com.yunos.tvbuyview.util.JsonResolver;
import com.yunos.tvbuyview.util.PictureType;
import com.yunos.tvbuyview.util.TvBuyUT;
import com.yunos.tvbuyview.utils.TvSearchInit;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Package-private; each instance depends on the InnerDirectAction it is built with for context,
 * app key and every display call below.
 */
class OperationImageSearchImp implements OperationImageSearch {

    private InnerDirectAction mAction;

    /**
     * Maps each search key to the full parsed result. As a WeakHashMap it lets an entry go once
     * its ItemBean key is no longer referenced elsewhere, and lookups go through ItemBean
     * equality.
     */
    private Map<ItemBean,ADVBean> itemBeanMap;
    private OnInterceptListener onInterceptListener;
    private final String TAG = "OperationImageSearch";
    private h_2 mManager;
    /**
     * Most recent upload task; every callback compares against it by identity, so results of a
     * superseded task are dropped.
     */
    private j mLastUploadTask;
    /**
     * Sent as the request's count argument, as the text "20".
     */
    private int mNumber=20;
    //默认关闭
    private int enableOpenCV=0;
    //默认设置10
    private int returnNumber=10;

    /**
     * The action is used without null checks on every path, so it must be non-null.
     */
    OperationImageSearchImp(InnerDirectAction action) {
        itemBeanMap = new WeakHashMap<>();
        this.mAction = action;
    }

    @Override
    public void enableOpenCv(int enable) {
        enableOpenCV=enable;
    }

    @Override
    public void setOnInterceptListener(OnInterceptListener onInterceptListener) {
        this.onInterceptListener = onInterceptListener;
    }

    /**
     *
     * @param filePath 文件路径，由第三方提供
     * @param pictureType 文件类型，需由第三方保证类型与文件相符
     * @param programName 视频的名称
     * @param episodeName 剧集名称
     * @param currentEpisode 当前集数
     */
    @Override
    public void showItemListByImageSearch(String filePath, PictureType pictureType, String programName, String episodeName, String currentEpisode) {
        // Clears the disappear flag first, even when uploadImage then rejects the input and
        // returns without uploading.
        mAction.setDisappear(false);
        uploadImage(filePath,pictureType,programName,episodeName,currentEpisode);
    }

    @Override
    public void showItemListByImageSearch(String filePath, PictureType pictureType, String programName, String episodeName, String currentEpisode, boolean isVertical) {
        // Orientation is set on the action before the search starts.
        mAction.setOrientation(isVertical);
        showItemListByImageSearch(filePath,pictureType,programName,episodeName,currentEpisode);
    }

    /**
     * 商品点击
     */
    @Override
    public void showItemDetail(GoodItem item) {
        // Same order as the search path: the disappear flag is cleared before the detail view is
        // requested.
        mAction.setDisappear(false);
        mAction.showGoodDetail(item);
    }

    private void uploadImage(final String filePath, final PictureType pictureType, final String programName, final String episodeName, final String currentEpisode) {
        // A null or empty path or program name, or a null picture type, only logs an error and
        // returns; no upload starts and the listener is not told.
        if (TextUtils.isEmpty(filePath) || pictureType == null || TextUtils.isEmpty(programName)) {
            Log.e(TAG, "showItemListByImageSearch errorMsg= filepath or pictureType or appKey or programName is null");
            return;
        }
        // Loading TvSearchInit by name first means that without this class the code logs "sdk no
        // tvsearch" and returns instead of reaching the static call below. Any other exception in
        // this probe also aborts the upload.
        try {
            // 避免找不到类，使用反射调用
            Class<?> clazz = Class.forName("com.yunos.tvbuyview.utils.TvSearchInit");
            Object obj = clazz.newInstance();

            mManager = (h_2) TvTaoReflectionUtil.invoke("com.yunos.tvbuyview.utils.TvSearchInit", "getUploaderManager", obj);

        } catch (ClassNotFoundException e) {
            Log.e(TAG, "sdk no tvsearch");
            return;
        } catch (Exception e){
            Log.e(TAG, "sdk tvsearch uploadImage fail");
            e.printStackTrace();
            return;
        }
        // 静态引用
        mManager = TvSearchInit.getUploaderManager();
        // Compression runs synchronously on the calling thread before the task is built. The task
        // carries the compressed path, or the original path if compression threw.
        final String compressPicPath  =  compressPic(filePath);
        String type = "";
        // JPG maps to ".jpg" and PNG to ".png". Any other constant leaves the empty string, which
        // getFileType turns into ".jpg".
        switch (pictureType) {
            case JPG:
                type = ".jpg";
                break;
            case PNG:
                type = ".png";
                break;
        }
        final String finalType = type;
        // Assigning a new task here makes callbacks from any earlier task fail the identity checks
        // from now on.
        mLastUploadTask = new j() {
            @Override
            public String getFilePath() {
                return compressPicPath;
            }

            @Override
            public String getFileType() {
                if(!TextUtils.isEmpty(finalType)) {
                    return finalType;
                }
                return ".jpg";
            }

            @Override
            public String getBizType() {
                return "zalriria";
            }

            @Override
            public Map<String, String> getMetaInfo() {
                return null;
            }
        };

        c_2 listener = new c_2() {
            @Override
            public void onWait(j iUploaderTask) {
                cancelAsync("IUploaderTask.onWait",iUploaderTask);
            }

            @Override
            public void onStart(j iUploaderTask) {
                cancelAsync("IUploaderTask.onStart",iUploaderTask);
            }

            @Override
            public void onResume(j iUploaderTask) {
                cancelAsync("IUploaderTask.onResume",iUploaderTask);
            }

            @Override
            public void onPause(j iUploaderTask) {
                cancelAsync("IUploaderTask.onPause",iUploaderTask);
            }

            // d is marked nullable by the annotation, yet it is dereferenced without a check.
            @Override
            public void onSuccess(j iUploaderTask, @Nullable d_2 d) {
                // Stale task: its result is dropped, so only the latest upload triggers a search.
                if (mLastUploadTask != iUploaderTask) {
                    return;
                }
                TvBuyLog.d(TAG, "IUploaderTask.onSuccess...");
                String tfsKey = "";
                // The key is the text after the last slash, e.g. "x/y/abc123" gives "abc123"; with
                // no slash, lastIndexOf returns -1 and the whole string is kept. If the value is
                // empty, tfsKey stays "" and the search is still sent.
                if (!TextUtils.isEmpty(d.b())) {
                    TvBuyLog.i(TAG, "  FileUrl = " + d.b());
                    final String url = d.b();
                    tfsKey = url.substring(url.lastIndexOf("/") + 1);
                    TvBuyLog.i(TAG, "图片上传成功！url = " + url + " tfskey = " + tfsKey);
                }
                pictureSearch(tfsKey, programName, episodeName, currentEpisode);
            }

            @Override
            public void onFailure(j iUploaderTask, k iUploaderError) {
                if (mLastUploadTask != iUploaderTask) {
                    return;
                }
                // Without a listener, an upload failure is neither logged nor reported.
                if (null != onInterceptListener) {
                    SearchError uploadError = new SearchError();
                    uploadError.code = "PICTURE_UPLOAD_FAIL";
                    uploadError.info = iUploaderError.c;
                    TvBuyLog.i(TAG, "uploader Image Failure code = " + iUploaderError.a + " ,info = " + iUploaderError.c);
                    onInterceptListener.onSearchFail(uploadError);
                }
            }

            @Override
            public void onCancel(j iUploaderTask) {
                if (mLastUploadTask != iUploaderTask) {
                    return;
                }
                if (null != onInterceptListener) {
                    SearchError uploadError = new SearchError();
                    uploadError.code = "PICTURE_UPLOAD_CANCEL";
                    uploadError.info = "图片取消上传";
                    TvBuyLog.i(TAG, "uploader Image Cancel");
                    onInterceptListener.onSearchFail(uploadError);
                }
            }

            @Override
            public void onProgress(j iUploaderTask, int i) {
                cancelAsync("IUploaderTask.onPause progress = " + i,iUploaderTask);
            }

            // Called from the wait, start, resume, pause and progress events. It acts only when
            // the task is not the latest one: it then logs both tasks and passes the stale task to
            // mManager.a. For the latest task it only logs.
            private void cancelAsync(String methodName, j task) {
                if (mLastUploadTask != task) {
                    TvBuyLog.i(TAG, methodName + " , mLastUploadTask!=task  mLastUploadTask = " + mLastUploadTask.toString() + " ,task = " + task.toString());
                    mManager.a(task);
                }
                TvBuyLog.i(TAG, methodName +".....");
            }
        };

        // The listener's onSuccess is the only path to pictureSearch, so nothing is searched
        // unless it runs for this same task.
        mManager.a(mLastUploadTask,listener,null);
    }

    private String compressPic(String filePath){
        try {
            // Always writes to the fixed file compressPic.jpg in the cache directory, so each call
            // overwrites the previous image. Any exception falls back to the original path.
            String compressPic_tmp = mAction.getContext().getCacheDir().getAbsolutePath() + File.separator;
            String compressPicPath = compressPic_tmp  + "compressPic.jpg";
            File file = new File(compressPicPath);
            BitmapUtil.compressBitmapToFile(filePath,file);
            return compressPicPath;
        } catch (Exception e) {
            e.printStackTrace();
            return filePath;
        }
    }


    @Override
    public void showItemList(ItemBean itemBean) {
        mAction.setDisappear(false);
        // Null input throws RuntimeException, but only after the disappear flag has already been
        // cleared.
        if (itemBean == null) {
            throw new RuntimeException("itemBean cannot be null");
        }
        if (itemBeanMap != null) {
            TvBuyLog.i(TAG, "showItemList key tfskey :" + itemBean.getFtskey() );
            // Found only for a key equal to the one given to onInterceptProcess while it is still
            // referenced. A missing entry or an empty ADVBean is reported as
            // PICTURE_RECOGNITION_ITEMS_FAIL.
            ADVBean advBean = itemBeanMap.get(itemBean);
            //没有搜索到商品
            if (advBean==null||advBean.isEmpty()){//请求商品失败
                SearchError searchError=new SearchError();
                searchError.code="PICTURE_RECOGNITION_ITEMS_FAIL";
                searchError.info="没有搜索到商品";
                if (null != onInterceptListener) {
                    onInterceptListener.onSearchFail(searchError);
                }
                return;
            }
            showGoodList(advBean);
            TvBuyLog.i(TAG, "showItemList value tfskey :" + itemBean.getFtskey() );
        }else {
            SearchError searchError=new SearchError();
            searchError.code="PICTURE_RECOGNITION_ITEMS_FAIL";
            searchError.info="没有搜索到商品";
            onInterceptListener.onSearchFail(searchError);
        }

    }



    /*图片搜索*/
    private void pictureSearch(final String tfsKey, final String programName, final String episodeName, final String currentEpisode) {
        // Sets the video info to the program name alone and records page and search analytics
        // before the request is built.
        mAction.setVideoInfo(null,programName,null);
        UTAnalyUtils.utUpdatePage(mAction.getContext(), "biankanbianmai", "tvsearch", programName, currentEpisode);
        TvBuyUT.utPictureSearch();
        AlibcMtop instance = AlibcMtop.getInstance();
        // Carries the fixed "api4etao" argument, the upload key, the action's app key and mNumber
        // as text.
        RequestTvTaoSearch request = new RequestTvTaoSearch("api4etao", tfsKey, mAction.getAppKey(),String.valueOf(mNumber));
        // A fresh ItemBean for each search serves as the cache key and is what the listener
        // receives.
        final ItemBean itemBeanKey = new ItemBean();
        itemBeanKey.setFtskey(tfsKey);
        TvBuyLog.v(TAG, "search request : "  + request.toString());
        instance.sendRequest(new NetworkClient.NetworkRequestListener() {
            @Override
            public void onSuccess(int code, NetworkResponse response) {
                TvBuyLog.v(TAG, "search response : " + response.jsonData);
                ADVBean advBean = JsonResolver.resolveADVData(response.jsonData);
                // 筛选出类型为item的商品
                final List<GoodItem> totalList = advBean.getTotalList(false);
                TvBuyLog.v(TAG, "list size  = " + (totalList ==null ? " 0 ":totalList.size()));
                if (totalList != null
                        && totalList.size() > 0) {
                        List<GoodItem> list=new ArrayList<>();
                        // Keeps only entries whose type is "item", in their original order.
                        for(int i=0;i<totalList.size();i++){
                            if (totalList.get(i).getType().equals("item")){
                                list.add(totalList.get(i));
                            }
                        }
                    // Caps the list at returnNumber: 15 item entries become the first 10 via
                    // subList, while 7 entries stay as they are.
                    if (list.size()>=returnNumber){
                        list=list.subList(0,returnNumber);
                    }
                    // The capped list goes onto the key, but the map and showGoodList receive the
                    // whole ADVBean.
                    itemBeanKey.setItemList(list);
                    itemBeanMap.put(itemBeanKey, advBean);
                } else {
                    Log.e(TAG, "tlt picSearch  : fail has no list  why ");
                    if (null != onInterceptListener) {
                        SearchError searchError=new SearchError();
                        searchError.code="PICTURE_RECOGNITION_ITEMS_FAIL";
                        searchError.info="没有搜索到商品";
                        onInterceptListener.onSearchFail(searchError);
                    }else {
                        TvBuyLog.e(TAG, " OnInterceptListener is null");
                    }
                    return;
                }

                // Only a non-empty result reaches this step and goes to onInterceptProcess or
                // showGoodList.
                if (onInterceptListener != null) {
                    // True means the listener takes over and nothing is shown here; the stored
                    // entry stays available to showItemList.
                    if (onInterceptListener.onInterceptProcess(itemBeanKey)) {
                        TvBuyLog.v(TAG, "tlt picSearch  :interceptProcess  yes ");
                    } else {
                        TvBuyLog.v(TAG, "tlt picSearch  : interceptProcess no  ");
                        //显示
                        showGoodList(advBean);
                    }

                } else {
                    TvBuyLog.v(TAG, "tlt picSearch  : interceptProcess no  ");
                    showGoodList(advBean);
                }
            }

            @Override
            public void onError(int code, NetworkResponse response) {
                // Network errors pass the response's own error code and message through unchanged,
                // unlike the fixed codes used on other paths.
                Log.e(TAG, "tlt picSearch  : fail has no list . why : " + response.errorMsg + " , code " + response.errorCode);
                if (null != onInterceptListener) {
                    SearchError searchError=new SearchError();
                    searchError.code=response.errorCode;
                    searchError.info=response.errorMsg;
                    onInterceptListener.onSearchFail(searchError);
                }else {
                    Log.e(TAG, " OnInterceptListener is null");
                }
            }
        }, request);
    }

    /**
     * Sets the static channel option to SERACH before every display, on both the direct search
     * path and the showItemList path.
     */
    private void showGoodList(ADVBean advBean){
        TvTaoSDkOptions.setTvOptionChannel(TvTaoSDkOptions.TvOptionsChannel.SERACH);
        mAction.showGoodList(advBean);
    }
}
