/*
 * Callback pair that reports either a loaded AdInfo or the error that stopped loading.
 */
package app.ad.callback;

import com.ads.sdk.ad.data.model.bean.AdInfo;

/**
 * 广告结果回调接口
 */
public interface AdResultListener {

    void onSuccess(AdInfo adInfo);
    void onFailure(Throwable error);
}
