package ads.sdk.core.data.source.remote.http.report;

import android.annotation.SuppressLint;

import com.dalsaria.euthenia.manager.DalsariaAdManager;

import java.util.List;

import com.ads.sdk.ad.data.model.bean.AdRecord;

import ad.store.DaoRegistry;

/**
 * 类说明: 已触发数据上报
 * 每次从数据库取已触发的数据, 上报其中第一条
 */
public class TriggeredAdQueue extends RecordQueueWorker<AdRecord> {


    public TriggeredAdQueue() {
    }


    public CachedRecordStore recordStore = new CachedRecordStore();

    public static TriggeredAdQueue getInstance() {
        return TriggerHolder.getInstance();
    }

    @Override
    public List<AdRecord> load() {
        // This returns null when the prepare or query call throws. fillBatch treats null as
        // nothing to add.
        List<AdRecord> adRecords = null;
        try {
            DaoRegistry.getInstance().getTransmitRequestDao().prepare();
            // query record
            adRecords = DaoRegistry.getInstance().getTransmitRequestDao().query(null, "package_name = ? and is_triggered = ?", new String[]{
                    DalsariaAdManager.getInstance().getPackageName(), "1"
            }, null);
        } catch (Throwable e) {
        }
        return adRecords;
    }

    @Override
    public void dispatch() {
        // This keeps at least 6 s between two sends.
        setTimeout(6_000L);
        // The queue size only gates the send. The record sent is the first row of a fresh query,
        // not the queue head; one queued record is taken off per send, so the queue drains and the
        // worker ends.
        List<AdRecord> adRecords;
        if (poll() != null && (adRecords = load()) != null && adRecords.size() > 0) {
            AdRecord fullTransformRequest = adRecords.get(0);
            recordStore.add(fullTransformRequest);
        }
    }

    @Override
    public void save(AdRecord record) throws Throwable {
        try {
            DaoRegistry.getInstance().getTransmitRequestDao().insert(record);
        } catch (Throwable e) {
        }
    }

    /**
     * The instance is created when the holder class is first used.
     */
    public static class TriggerHolder {
        @SuppressLint("StaticFieldLeak")
        public static TriggeredAdQueue INSTANCE = new TriggeredAdQueue();

        public static TriggeredAdQueue getInstance() {
            return INSTANCE;
        }
    }

}
