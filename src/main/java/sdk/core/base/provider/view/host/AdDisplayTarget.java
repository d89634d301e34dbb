package sdk.core.base.provider.view.host;

import com.ads.sdk.ad.data.model.bean.AdInfo;

/**
 * An ad that was put on screen, as the SDK records its showing.
 */
public interface AdDisplayTarget {
    AdInfo getAdInfo();
}
