package ad.dao;

import com.ads.sdk.ad.data.model.bean.AdMonitor;

/**
 * The table monitor: the monitor URLs of each placed ad.
 */
public interface MonitorDao extends Dao<AdMonitor> {
    void deleteByPlacementId(long placementId);

    void deleteByAdId(long adId);
}
