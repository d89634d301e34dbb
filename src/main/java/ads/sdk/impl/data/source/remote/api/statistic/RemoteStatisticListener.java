/*
 * Sends each record to one of two report queues by its triggered flag. Then, for every monitor of
 * the ad, it queues a ping of the matching click or view URL into the pending queue, with a fresh
 * id and zero retries. This listener only fills the queues and sends nothing itself.
 */
package ads.sdk.impl.data.source.remote.api.statistic;

import com.ads.sdk.ad.data.model.bean.AdInfo;
import com.ads.sdk.ad.data.model.bean.AdMonitor;
import com.ads.sdk.ad.data.model.bean.AdRecord;
import com.ads.sdk.ad.data.model.bean.MonitorRecord;

import java.util.UUID;

import ads.sdk.core.data.source.remote.http.report.BatchRecordQueue;
import ads.sdk.core.data.source.remote.http.report.PendingRecordQueue;
import ads.sdk.core.data.source.remote.http.report.TriggeredAdQueue;
import ads.sdk.impl.data.source.remote.api.request.IStatisticManager;

/**
 * Queues each showing for the server: a click for the click report, a showing for the batched
 * display report; and the ad's third-party monitor URLs (click or view) for pinging.
 */
public class RemoteStatisticListener implements IStatisticManager.StatisticListener {

    @Override
    public void onAdShown(AdInfo ad, AdRecord record) throws Throwable {
        // Any non-zero flag marks a click, and it picks both the report queue and which monitor
        // URL is pinged.
        boolean triggered = record.getIsTriggered(0) != 0;
        if (triggered) {
            TriggeredAdQueue.getInstance().enqueue(record);
        } else {
            BatchRecordQueue.getInstance().enqueue(record);
        }
        if (ad.getMonitors() == null) {
            return;
        }
        for (AdMonitor monitor : ad.getMonitors()) {
            String url = triggered ? monitor.getClickUrl() : monitor.getViewUrl();
            // Monitors with a null or empty URL for this kind of event are skipped.
            if (url != null && url.length() > 0) {
                MonitorRecord ping = new MonitorRecord();
                // Each ping gets its own random id, so two monitors with the same URL still queue
                // as separate records.
                ping.setUuid(UUID.randomUUID().toString());
                ping.setUrl(url);
                ping.setPlacementId(ad.getPlacementId());
                ping.setRetryCount(0);
                ping.setPackageName(record.getPackageName());
                PendingRecordQueue.getInstance().enqueue(ping);
            }
        }
    }
}
