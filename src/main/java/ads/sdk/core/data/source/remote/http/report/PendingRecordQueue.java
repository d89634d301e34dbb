/*
 * Reports monitor records one at a time. load queries every monitor record stored for this
 * package, and each dispatch takes the head of the queue and hands it to RecordStore, with 100 ms
 * between sends. Records are stored through save before they are queued, and one shared instance
 * is reached through getInstance.
 */
package ads.sdk.core.data.source.remote.http.report;

import android.annotation.SuppressLint;

import com.dalsaria.euthenia.manager.DalsariaAdManager;

import java.util.List;

import com.ads.sdk.ad.data.model.bean.MonitorRecord;

import ad.dao.MonitorCacheDao;

import ad.store.DaoRegistry;

/**
 * 类说明: 获取数据库所有数据集合
 *          一条一条上报数据
 */
public class PendingRecordQueue extends RecordQueueWorker<MonitorRecord> {

    public PendingRecordQueue() {
    }

    public RecordStore recordStore = new RecordStore();

    public static PendingRecordQueue getInstance() {
        return PendingHolder.getInstance();
    }

    @Override
    public List<MonitorRecord> load() {
        try {
            return DaoRegistry.getInstance().getMonitorCacheDao().query(null, "package_name = ? ", new String[]{DalsariaAdManager.getInstance().getPackageName()}, null);
        } catch (Throwable throwable) {
        }
        // A failed query returns null, so fillBatch adds nothing.
        return null;
    }

    @Override
    public void dispatch() {
        MonitorRecord record = poll();
        if (record == null) {
            return;
        }
        // The 100 ms gap is set only after a record is taken, so an empty poll leaves the previous
        // timeout in place.
        setTimeout(100L);
        recordStore.add(record);
    }

    @Override
    public void save(MonitorRecord record) throws Throwable {
        MonitorCacheDao dao = DaoRegistry.getInstance().getMonitorCacheDao();
        try {
            dao.insert(record);
        } catch (Throwable throwable) {
        }
    }

    public static class PendingHolder {
        @SuppressLint("StaticFieldLeak")
        public static PendingRecordQueue INSTANCE = new PendingRecordQueue();

        public static PendingRecordQueue getInstance() {
            return INSTANCE;
        }
    }
}
