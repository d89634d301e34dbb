/*
 * Sets up the game module's libraries at startup: debug flags, the log tag, an image loader with
 * its default configuration, the trade SDK, analytics debug mode and device info. Each step runs
 * in turn on the calling thread except the trade SDK, which initialises asynchronously.
 */
package com.zalriria.tvgame.utils;

import android.content.Context;
import android.util.Log;

import com.alibaba.baichuan.android.trade.AlibcTradeSDK;
import com.alibaba.baichuan.android.trade.callback.AlibcTradeInitCallback;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.zalriria.common.util.DeviceJudge;
import com.ut.mini.UTAnalytics;

import f.c.b.q;

public class TvGameInit {
	private static String TAG = "TvGameInit";

	public static void init(Context context,String appKey,boolean isDebug) {
        q.a(isDebug);
        q.b(false);
        TvGameLog.setTAG(isDebug);
        
        
        // ImageLoader must be initialised once before any image is loaded through it.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(context));
        // asyncInit returns before setup completes; failure is only logged, so init carries on and
        // returns either way.
        AlibcTradeSDK.asyncInit(context, new AlibcTradeInitCallback(){

			@Override
			public void onFailure(int errorCode, String errorMsg) {
				Log.e(TAG,"初始化失败 错误码 = " + errorCode + " / 错误消息=" + errorMsg);
			}

			@Override
			public void onSuccess() {
				Log.v(TAG,"初始化成功");
			}
     
       });
        
		if(isDebug){
			UTAnalytics.getInstance().turnOnDebug();
		}
		DeviceJudge.initSystemInfo(context);
	}
}
