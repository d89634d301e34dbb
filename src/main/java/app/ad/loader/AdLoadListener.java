package app.ad.loader;

import com.ads.sdk.ad.data.model.bean.AdInfo;
import adkit.media.engine.provider.display.response.AdResponse;

/**
 * AdLoader posts onLoaded to the main thread but calls onError on whichever thread runs the
 * loader.
 */
public interface AdLoadListener<F extends AdInfo, M extends AdResponse<F>> {

    /**
     * Notify the delegate on next AdResponse available.
     * 通知listener数据加载成功，可以展示
     */
    void onLoaded(M response);

    /**
     * Notify the delegate on error aroused.
     * 通知listener加载出现异常
     */
    void onError(Throwable error);
}
