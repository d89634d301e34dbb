package ad.dao;

import com.ads.sdk.ad.data.model.bean.AdFrequency;

/**
 * The table freq_control: how often each ad may be shown, and was.
 */
public interface FreqControlDao extends Dao<AdFrequency> {
    void deleteByAdId(Long adId);
}
