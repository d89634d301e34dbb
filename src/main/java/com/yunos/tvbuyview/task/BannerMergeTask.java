package com.yunos.tvbuyview.task;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.baichuan.android.trade.adapter.mtop.AlibcMtop;
import com.alibaba.baichuan.android.trade.adapter.mtop.NetworkClient;
import com.alibaba.baichuan.android.trade.adapter.mtop.NetworkResponse;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.zalriria.common.bean.GoodItem;
import com.zalriria.common.util.ImageLoaderManager;
import com.zalriria.common.util.TvBuyLog;
import com.yunos.tvbuyview.model.BannerInfoBean;
import com.yunos.tvbuyview.request.RequestBannerInfo;
import com.yunos.tvbuyview.util.BitmapUtil;
import com.yunos.tvbuyview.util.JsonResolver;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * 获取广告位图片与商品图片合并的AsyncTask
 *
 */
public class BannerMergeTask extends AsyncTask<Void, Void, Void> {

    public static final String TAG = "BannerMergeTask";

    public interface BannerMergeListener{

        /**
         * 回调
         * @param activityCode 业务id
         * @param url 如果加载图片成功则返回为合并后的图片本地路径，否则默认为广告位图片网址
         * @param bannerInfoBean 广告位图片组合信息
         */
        void onSuccess(String activityCode, String url, BannerInfoBean bannerInfoBean);

        /**
         * 业务请求失败回调
         * @param activityCode 业务id
         * @param errorMsg
         */
        void onFailed(String activityCode, String errorMsg);
    }

    private BannerMergeListener bannerMergeListener;
    private ImageLoaderManager imageLoaderManager;
    private ImageLoadingListener imageLoadingListener;
    private String filePath;
    /**
     * Set from the network response; recordBitmap ignores image reports while it is still null.
     */
    private BannerInfoBean bannerInfoBean;

    private String outerProgramId;
    private String outerProgramName;
    private String activityCode;

    /**
     * Scaled banner image, filled by recordBitmap and recycled after merging.
     */
    private Bitmap bannerBitmap;
    /**
     * Scaled goods images with corners processed by fillet, keyed by image URL and created on the
     * first goods image.
     */
    private Map<String, Bitmap> goodsBitmaps;

    /**
     *
     * @param outerProgramId 视频ID
     * @param outerProgramName 视频名称
     * @param context 上下文
     * @param bannerMergeListener 回调
     */
    public BannerMergeTask(Context context, String outerProgramId, String outerProgramName, BannerMergeListener bannerMergeListener) {
        // Program form: activityCode is passed as null.
        this(context, outerProgramId, outerProgramName, null, bannerMergeListener);
    }

    /**
     * 根据业务code加载图片组合任务
     * @param activityCode 业务的Activity
     * @param context 上下文
     * @param bannerMergeListener 回调
     */
    public BannerMergeTask(Context context, String activityCode, BannerMergeListener bannerMergeListener) {
        // Activity form: program ID and name are passed as null.
        this(context, null, null, activityCode, bannerMergeListener);
    }

    /**
     * With a null context, filePath and imageLoaderManager stay null. The response handler then
     * reports the banner URL without loading any image.
     */
    public BannerMergeTask(Context context, String outerProgramId, String outerProgramName, String activityCode, BannerMergeListener bannerMergeListener){

        if(context != null){
            // The tvBuyBanner cache folder is created if absent, and each task gets its own JPEG
            // file named from System.nanoTime().
            filePath = context.getCacheDir().getAbsolutePath() + File.separator + "tvBuyBanner";
            File file = new File(filePath);

            if(!file.exists()){
                file.mkdirs();
            }
            filePath = filePath + File.separator + System.nanoTime() + ".jpg";

            imageLoaderManager = ImageLoaderManager.getImageLoaderManager(context);
        }

        this.outerProgramId = outerProgramId;
        this.outerProgramName = outerProgramName;
        this.activityCode = activityCode;
        this.bannerMergeListener = bannerMergeListener;
    }


    @Override
    protected Void doInBackground(Void... params) {

        // doInBackground ends once the request is handed to mtop; results arrive later through the
        // mtop callbacks, and the task's own result is unused.
        requestBannerInfo();
        return null;
    }

    @Override
    protected void onCancelled(Void aVoid) {
        // Cancellation is reported through onFailed with a fixed message.
        super.onCancelled(aVoid);

        if(bannerMergeListener != null){
            bannerMergeListener.onFailed(activityCode, "BannerMergeTask cancelled");
        }
    }

    private void requestBannerInfo() {

        // Every outcome is delivered through the listener, so without one nothing is sent.
        if(bannerMergeListener == null){
            TvBuyLog.i(TAG, "bannerMergeListener  is null");
            return;
        }

        // One image listener is shared by all loads of this task, so every load outcome reports
        // into recordBitmap.
        if(imageLoadingListener == null){
            initImageLoadingListener();
        }

        final AlibcMtop mtop = AlibcMtop.getInstance();
        RequestBannerInfo request = new RequestBannerInfo(outerProgramId, outerProgramName, null, activityCode);
        TvBuyLog.v(TAG, "getBusinessByActivityCode.request = " + request.toString());


        mtop.sendRequest(new NetworkClient.NetworkRequestListener() {
            @Override
            public void onSuccess(int requestType, NetworkResponse response) {

                String outJSON = response.jsonData;
                TvBuyLog.i(TAG, "getBusinessByActivityCode response :" + outJSON);

                bannerInfoBean = JsonResolver.resolveBannerInfo(outJSON);
                if (bannerInfoBean != null) {

                    // No context means no file path and no image loader, so the banner URL is
                    // reported as it is.
                    if(TextUtils.isEmpty(filePath)){
                        bannerMergeListener.onSuccess(activityCode, bannerInfoBean.getPic(), bannerInfoBean);

                    }else{
                        loadImageCount = 0;
                        // One load per goods coordinate plus one for the banner: two coordinates
                        // give needLoadImageNum 3.
                        needLoadImageNum = bannerInfoBean.getCoordinateSize()+1;
                        // Below 3, that is with fewer than two coordinates, no image is loaded and
                        // the banner URL is reported.
                        if(needLoadImageNum < 3){

                            //确保goodItem的坐标存在
                            bannerMergeListener.onSuccess(activityCode, bannerInfoBean.getPic(), bannerInfoBean);

                        }else{

                            // recordBitmap tells the banner apart from goods images by URL, not by
                            // the order in which callbacks arrive.
                            imageLoaderManager.loadImage(bannerInfoBean.getPic(), imageLoadingListener);

                            if(needLoadImageNum > 1 && bannerInfoBean.getGoodItems() != null && bannerInfoBean.getUiInfoBean() != null){
                                // Goods images are loaded for the first getCoordinateSize()
                                // entries of getGoodItems().
                                for(int i = 0; i < bannerInfoBean.getCoordinateSize(); i++){
                                    GoodItem item = bannerInfoBean.getGoodItems().get(i);
                                    imageLoaderManager.loadImage(item.getPicUrl(), imageLoadingListener);
                                }
                            }
                        }
                    }
                }
                else {
                    TvBuyLog.e(TAG, "getBusiness error : response data = " + outJSON);
                    bannerMergeListener.onFailed(activityCode, "获取数据异常");
                }
            }

            @Override
            public void onError(int requestType, NetworkResponse response) {
                // The network response's error message is passed straight to the listener.
                bannerMergeListener.onFailed(activityCode, response.errorMsg);
                TvBuyLog.e(TAG, "getBusiness  error: errorMsg : "+response.errorMsg+", errorCode :"+response.errorCode);

            }
        }, request);
    }

    private void initImageLoadingListener(){

        if(imageLoadingListener != null){
            return;
        }

        imageLoadingListener = new ImageLoadingListener() {

            @Override
            public void onLoadingCancelled(String imageUri, View view) {

                recordBitmap(null, imageUri);

            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

                recordBitmap(loadedImage, imageUri);
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                recordBitmap(null, imageUri);
            }

            @Override
            public void onLoadingStarted(String imageUri, View view) {

            }
        };
    }

    /**
     * Reports received so far and reports expected; both are reset when a response arrives, and
     * recordBitmap compares them to decide when to finish.
     */
    private int loadImageCount;
    private int needLoadImageNum;

    /**
     * Called once per image outcome. Cancelled or failed loads count with a null bitmap, so the
     * total can still reach needLoadImageNum.
     */
    private void recordBitmap(Bitmap bitmap, String url){

        // The lock serialises reports from the image loader while the count, the banner bitmap and
        // the goods map are updated.
        synchronized (this){

            TvBuyLog.i(TAG, "needLoadImageNum : "+needLoadImageNum + "  loadImageCount : "+loadImageCount+"  url : "+url);
            // Reports that arrive before a response has set bannerInfoBean are dropped without
            // being counted.
            if(bannerInfoBean == null){
                return;
            }

            loadImageCount++;
            // An image is the banner when its URL equals getPic(); any other URL with a bitmap is
            // treated as a goods image.
            if(url.equals(bannerInfoBean.getPic()) && bitmap != null){

                int width = 0;
                int height = 0;

                // height is only read when width could be parsed
                try {
                    width = Integer.parseInt(bannerInfoBean.getWidth());
                    height = Integer.parseInt(bannerInfoBean.getHeight());

                } catch (Exception e) {
                }
                // A size that fails to parse stays 0: width "720" with height "abc" gives 720 and
                // 0.
                bannerBitmap = BitmapUtil.changeByDesignSize(bitmap, width, height, -1);

            }else if(bitmap != null && bannerInfoBean.getUiInfoBean() != null){

                // Goods images are kept only when the banner has UI info, which also gives their
                // target size.
                if(goodsBitmaps == null){
                    goodsBitmaps = new HashMap<>();
                }

                int width = 0;
                int height = 0;

                // height is only read when width could be parsed
                try {
                    width = Integer.parseInt(bannerInfoBean.getUiInfoBean().getWidth());
                    height = Integer.parseInt(bannerInfoBean.getUiInfoBean().getHeight());

                } catch (Exception e) {
                }

                // Goods images are scaled to the UI info size and then passed through fillet with
                // 6; the result is stored only if both calls return non-null.
                bitmap = BitmapUtil.changeByDesignSize(bitmap, width, height, -1);
                if (bitmap != null) {
                    Bitmap bitmapTmp = null;

                    bitmapTmp = BitmapUtil.fillet(bitmap, 6);

                    if (bitmapTmp != null) {
                        // Keyed by URL, so two goods items with the same picture URL share one
                        // entry.
                        goodsBitmaps.put(url, bitmapTmp);
                    }
                }
            }


            // The result is reported only once every expected load has reported.
            if(loadImageCount != 0 && loadImageCount == needLoadImageNum){

                // Without a banner image there is nothing to draw on, so the plain banner URL is
                // reported.
                if(bannerBitmap == null){
                    bannerMergeListener.onSuccess(activityCode, bannerInfoBean.getPic(), bannerInfoBean);
                    return;
                }

                // At least two goods images are needed to merge; with fewer, the banner URL is
                // reported.
                if(goodsBitmaps == null || goodsBitmaps.size() <2){
                    bannerMergeListener.onSuccess(activityCode, bannerInfoBean.getPic(), bannerInfoBean);
                    return;
                }

                //合并多张图片
                Bitmap[] bitmaps = new Bitmap[3];

                // Slots are filled in HashMap iteration order, not goods list order, so the image
                // placed at each coordinate follows that order; with two images the third slot
                // stays null.
                Set<Map.Entry<String, Bitmap>> entrySet = goodsBitmaps.entrySet();
                int i = 0;
                for(Map.Entry<String, Bitmap> entry : entrySet){
                    bitmaps[i] = entry.getValue();
                    i++;
                }

                BannerInfoBean.UiInfoBean uiInfoBean = bannerInfoBean.getUiInfoBean();

                // Each goods image is drawn at the left and top that the UI info derives from
                // coordinates 1, 2 and 3.
                Bitmap temp = BitmapUtil.mergeBitmap(bannerBitmap, bitmaps[0],
                        uiInfoBean.getCoordinateLeft(uiInfoBean.getCoordinate_1()), uiInfoBean.getCoordinateTop(uiInfoBean.getCoordinate_1()),
                        bitmaps[1], uiInfoBean.getCoordinateLeft(uiInfoBean.getCoordinate_2()), uiInfoBean.getCoordinateTop(uiInfoBean.getCoordinate_2()),
                        bitmaps[2], uiInfoBean.getCoordinateLeft(uiInfoBean.getCoordinate_3()), uiInfoBean.getCoordinateTop(uiInfoBean.getCoordinate_3()));

                int bitmapSize = bitmaps.length;
                Bitmap bitmapTmp = null;
                // The source bitmaps are recycled once merged, so only temp may be used after this
                // loop.
                for(int r = 0 ; r < bitmapSize ; r++){
                    bitmapTmp = bitmaps[r];
                    if(bitmapTmp!=null && !bitmapTmp.isRecycled()){
                        bitmapTmp.recycle();
                    }
                }

                bannerBitmap.recycle();

                // Clearing the map drops references to the recycled goods bitmaps.
                goodsBitmaps.clear();

                TvBuyLog.e(TAG, "filePath = "+filePath);

                if(BitmapUtil.saveBitmap(temp, filePath)){
                    TvBuyLog.i(TAG, "save bitmap suc, path : "+filePath);
                    bannerMergeListener.onSuccess(activityCode, "file://" + filePath, bannerInfoBean);

                }else{

                    TvBuyLog.i(TAG, "save bitmap error, return url : "+bannerInfoBean.getPic());
                    bannerMergeListener.onSuccess(activityCode, bannerInfoBean.getPic(), bannerInfoBean);
                }

            }else if(needLoadImageNum == 1){

                if(bannerBitmap != null && bannerBitmap.isRecycled()){
                    bannerBitmap.recycle();
                    bannerBitmap = null;
                }

                // Reached only when needLoadImageNum is 1 and the count is not 1, so on reports
                // after the first.
                bannerMergeListener.onSuccess(activityCode, bannerInfoBean.getPic(), bannerInfoBean);

            }
        }
    }

}
