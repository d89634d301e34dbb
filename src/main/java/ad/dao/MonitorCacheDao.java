package ad.dao;

import com.ads.sdk.ad.data.model.bean.MonitorRecord;

/**
 * The table monitor_cache: monitor URLs waiting to be pinged.
 */
public interface MonitorCacheDao extends Dao<MonitorRecord> {
}
