/*
 * Reports untriggered ad records in batches. load queries the records for this package whose
 * triggered flag is "0". Each dispatch takes up to three queued records sharing one label and
 * hands them to RecordListStore as a single upload. New records are stored through save before
 * they are queued, and one shared instance is reached through getInstance.
 */
package ads.sdk.core.data.source.remote.http.report;

import android.annotation.SuppressLint;

import com.dalsaria.euthenia.manager.DalsariaAdManager;

import java.util.ArrayList;
import java.util.List;

import com.ads.sdk.ad.data.model.bean.AdRecord;

import ad.store.DaoRegistry;

/**
 * 类说明: 批量数据库数据上报
 * 1. 只取未触发数据库数据
 * 2. 每次最多上报3条标签相同的数据
 */
public class BatchRecordQueue extends RecordQueueWorker<AdRecord> {

    public BatchRecordQueue() {
    }

    public RecordListStore recordStore = new RecordListStore();

    /**
     * 从队列中取出最多3条标签相同的数据
     */
    private List<AdRecord> takeBatch() {
        List<AdRecord> fillList = new ArrayList<AdRecord>();
        if (isEmpty()) {
            return fillList;
        }

        // The label starts as the sentinel "default", and the first record taken sets it. After
        // that, only records with the same label join. Example: with labels A, B, A, A, A, the
        // first, third and fourth records are taken.
        String batchLabel = "default";
        int totalSize = this.size();
        for (int i = 0; i < totalSize; i++) {
            if (fillList.size() >= 3) {
                break;
            }

            if ("default".equals(batchLabel) || batchLabel.equals(queue.get(i).getLabel())) {
                batchLabel = queue.get(i).getLabel();
                fillList.add(queue.get(i));
            }
        }
        // Taken records leave the queue so the next dispatch works on the rest, for example the B
        // record and the last A above.
        queue.removeAll(fillList);
        return fillList;
    }

    public static BatchRecordQueue getInstance() {
        return BatchHolder.getInstance();
    }

    @Override
    public List<AdRecord> load() {
        List<AdRecord> adRecords = null;
        try {
            DaoRegistry.getInstance().getTransmitRequestDao().prepare();
            // query record
            adRecords = DaoRegistry.getInstance().getTransmitRequestDao().query(null, "package_name = ? and is_triggered = ?", new String[]{
                    DalsariaAdManager.getInstance().getPackageName(), "0"
            }, null);
        } catch (Throwable e) {
        }
        // Stays null if the query throws, which fillBatch treats as nothing to add.
        return adRecords;
    }

    @Override
    public void dispatch() {
        // Six seconds between batch uploads, which run applies before the next dispatch.
        setTimeout(6_000L);
        List<AdRecord> transformRequests = takeBatch();
        // RecordListStore swallows upload errors, so a batch whose upload throws is not put back
        // in the queue.
        recordStore.addAll(transformRequests);
    }

    @Override
    public void save(AdRecord record) throws Throwable {
        try {
            DaoRegistry.getInstance().getTransmitRequestDao().insert(record);
        } catch (Throwable e) {
        }
    }

    /**
     * The instance is created when this holder class is first initialized.
     */
    public static class BatchHolder {
        @SuppressLint("StaticFieldLeak")
        public static BatchRecordQueue INSTANCE = new BatchRecordQueue();

        public static BatchRecordQueue getInstance() {
            return INSTANCE;
        }
    }
}
