package ad.dao;

import com.ads.sdk.ad.data.model.bean.AdContent;

/**
 * The table ad_content: the material of each ad.
 */
public interface ContentDao extends Dao<AdContent> {
    void deleteByAdid(long adid);
}
