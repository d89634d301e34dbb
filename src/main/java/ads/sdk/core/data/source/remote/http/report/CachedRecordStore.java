/*
 * Passes triggered ad records and jump events to an AdClickReporter created in the constructor.
 * Errors from click reports are swallowed, while reportJump lets the reporter's exceptions reach
 * the caller.
 */
package ads.sdk.core.data.source.remote.http.report;

import com.ads.sdk.ad.data.model.bean.AdRecord;

import app.ad.upload.AdClickReporter;

import ad.presenter.BaseAdPresenter;

/**
 * 类说明: 点击与跳转上报
 */
public class CachedRecordStore extends BaseAdPresenter {

    public AdClickReporter store;

    public CachedRecordStore() {
        this.store = new AdClickReporter();
    }

    public void add(AdRecord adRecord) {
        try {
            store.reportAdClick(adRecord);
        } catch (Throwable throwable) {
        }
    }

    public void reportJump(long adId, String uuid, int jumpType) {
        store.reportJump(adId, uuid, jumpType);
    }
}
