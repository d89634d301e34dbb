/*
 * Initializes the library's dependencies in one call: log switches, the image loader, the app key,
 * the asynchronous trade SDK start, debug modes, device information, an optional search module and
 * the banner directory cleanup. The trade SDK result arrives later through a listener. That
 * listener logs the result and forwards it to the caller's callback when one is given, while the
 * rest of init continues at once.
 */
package com.yunos.tvbuyview.util;

import android.content.Context;
import android.util.Log;

import com.ali.auth.third.core.MemberSDK;
import com.alibaba.baichuan.android.trade.AlibcTradeSDK;
import com.alibaba.baichuan.android.trade.callback.AlibcTradeInitCallback;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.zalriria.common.util.CommonConstans;
import com.zalriria.common.util.DeviceJudge;
import com.zalriria.common.util.TvBuyLog;
import com.zalriria.common.util.TvTaoReflectionUtil;
import com.zalriria.tvgame.utils.TvGameLog;
import com.ut.mini.UTAnalytics;

import f.c.b.q;

/**
 * @Describe 手机淘宝初始化
 */

public class TvBuyInit {
    private static String TAG = "TvBuyInit";

    /**
     * TvBuyInit 初始化
     * @param context
     * @param appKey
     * @param logAble
     */
    public static void init(Context context, String appKey, boolean logAble) {
        // Same as the full init, without a result callback.
        init(context, appKey, logAble,null);
    }

    /**
     * TvBuyInit 初始化
     * @param context
     * @param appKey
     * @param logAble
     * @param alibcTradeInitCallback
     */
    public static void init(Context context, String appKey, boolean logAble,final AlibcTradeInitCallback alibcTradeInitCallback) {
        q.a(logAble);
        q.b(false);
        q.a(logAble);
        TvBuyLog.setTAG(logAble);
        TvGameLog.setTAG(logAble);
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(context));
        CommonConstans.appkey = appKey;
        // Returns before the trade SDK is ready; the caller's callback may be null and is checked
        // in both branches.
        AlibcTradeSDK.asyncInit(context, new AlibcTradeInitCallback() {
            @Override
            public void onSuccess() {
                Log.v(TAG, "初始化成功");
                if(alibcTradeInitCallback!=null){
                    alibcTradeInitCallback.onSuccess();
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                Log.e(TAG, "初始化失败 错误码 = " + code + " / " + "错误消息="
                        + msg);
                if(alibcTradeInitCallback!=null){
                    alibcTradeInitCallback.onFailure(code,msg);
                }
            }
        });
        // Analytics and member debug modes follow the same logAble flag as logging.
        if (logAble) {
            UTAnalytics.getInstance().turnOnDebug();
            MemberSDK.turnOnDebug();
        }
        DeviceJudge.initSystemInfo(context);
        initTvSearch(context, appKey);
        CommonConstans.clearBannerDir(context);
    }

    /**
     * Optional module, loaded by class name. If the class is absent, init logs and carries on.
     * When the class is present, it needs a no-argument constructor, and its init(Context, String)
     * is invoked on a new instance with the same context and app key. Any other failure is logged
     * without stopping init.
     */
    private static void initTvSearch(Context context, String appKey) {
        try {
            Class<?> clazz = Class.forName("com.yunos.tvbuyview.utils.TvSearchInit");
            TvTaoReflectionUtil.invoke("com.yunos.tvbuyview.utils.TvSearchInit", "init"
                    , new String[]{Context.class.getName(), String.class.getName()}, clazz.newInstance(), new Object[]{context, appKey});
        } catch (ClassNotFoundException e) {
            Log.e(TAG, "sdk no tvsearch");
        } catch (Exception e) {
            Log.e(TAG, "sdk tvsearch init fail");
            e.printStackTrace();
        }

    }

}
