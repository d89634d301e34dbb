package app.ad.callback;

import lib.ad.base.provider.data.entity.ad.AdInfo;

/**
 * 广告结果回调接口
 */
public interface AdResultListener {

    /**
     * Called with the loaded ad; onFailure receives the error instead.
     */
    void onSuccess(AdInfo adInfo);
    void onFailure(Throwable error);
}
