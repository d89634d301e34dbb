package app.ad.loader;

import lib.ad.base.provider.data.entity.ad.AdInfo;
import lib.ad.base.provider.remote.response.AdResponse;

/**
 * 广告加载器的标记接口
 */
public interface Loadable<F extends AdInfo, M extends AdResponse<F>> {

}
