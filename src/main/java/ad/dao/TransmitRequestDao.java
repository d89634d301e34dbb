package ad.dao;

import com.ads.sdk.ad.data.model.bean.AdRecord;

/**
 * The table transmit_request: showings of ads waiting to be reported.
 */
public interface TransmitRequestDao extends Dao<AdRecord> {
    void deleteExpired();
}
