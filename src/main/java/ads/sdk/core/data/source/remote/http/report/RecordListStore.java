/*
 * Uploads a list of ad records in one call through an AdRecordUploader created in the constructor.
 * Any error the upload throws is discarded, so the caller cannot tell whether the batch was sent.
 */
package ads.sdk.core.data.source.remote.http.report;

import java.util.List;

import com.ads.sdk.ad.data.model.bean.AdRecord;

import app.ad.upload.AdRecordUploader;

import ad.presenter.BaseAdPresenter;

/**
 * 类说明: 批量上报数据
 *
 */
public class RecordListStore extends BaseAdPresenter {

    public AdRecordUploader store;

    public RecordListStore() {
        this.store = new AdRecordUploader();
    }

    public void addAll(List<AdRecord> records) {
        try {
            store.uploadRecords(records);
        } catch (Throwable throwable) {
        }
    }
}
