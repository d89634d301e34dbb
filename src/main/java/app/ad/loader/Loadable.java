package app.ad.loader;

import com.ads.sdk.ad.data.model.bean.AdInfo;
import adkit.media.engine.provider.display.response.AdResponse;

/**
 * 广告加载器的标记接口
 */
public interface Loadable<F extends AdInfo, M extends AdResponse<F>> {

}
