package ad.dao;

import com.ads.sdk.ad.data.model.bean.AdDisplayConfig;

/**
 * The table advertisement: how each ad is shown.
 */
public interface AdvertisementDao extends Dao<AdDisplayConfig> {
    void deleteExpired();
}
